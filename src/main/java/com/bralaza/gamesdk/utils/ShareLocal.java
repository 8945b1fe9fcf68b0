/*
 * Constant names for shared storage: the file name and the keys for the user id and access token
 * entries.
 */
package com.bralaza.gamesdk.utils;

public class ShareLocal {

	/**
	 * 程序的全局变量的文件名 。
	 */
	public final static String SHARE_OVERALL_SITUATION_NAME = "com.bralaza.gamesdk.share";
	/**
	 * 文件中全局变量的键，这里的是用户登陆账号id的 key
	 */
	public final static String KEY_USER_Id = "user_id";
	/**
	 * 访问牌代码token.
	 */
	public final static String KEY_ACCESS_TOKEN = "access_token";

}
