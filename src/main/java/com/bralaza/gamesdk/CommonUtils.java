/*
 * Checks user-centre input against fixed regular expressions, and every method returns false for
 * null. The three validators need the whole string to match, while compileExChar is true as soon
 * as any one listed character occurs anywhere.
 */
package com.bralaza.gamesdk;

import java.util.regex.Pattern;

/**
 * 用户中心输入校验
 */
public class CommonUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 密码: 6-16 位字母、数字或下划线 */
	private static final Pattern PWD = Pattern.compile("^\\w{6,16}$");
	/** 昵称: 2-16 位汉字、字母、数字或下划线 */
	private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5\\w]{2,16}$");
	/** 个性签名里不允许的特殊字符 */
	private static final Pattern EX_CHAR = Pattern.compile("[<>&'\"\\\\/|`^~{}\\[\\]#$%*=@]");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean validatePwd(String pwd) {
		return pwd != null && PWD.matcher(pwd).matches();
	}

	/**
	 * Without UNICODE_CHARACTER_CLASS, \w means only ASCII letters, digits and underscore, so
	 * other scripts fail unless in the CJK range given.
	 */
	public static boolean validateNickName(String nickName) {
		return nickName != null && NICK_NAME.matcher(nickName).matches();
	}

	/**
	 * @return 含有特殊字符时为 true
	 */
	public static boolean compileExChar(String str) {
		return str != null && EX_CHAR.matcher(str).find();
	}
}
