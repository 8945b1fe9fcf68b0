package com.bralaza.gamesdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 登录请求中 imei 的 DES 编码(DES/ECB/PKCS5Padding, 结果为 Base64)
 */
public class DESCoder {

	/** 本构建自定的 8 字节 DES 密钥, 用于 imei 字段 */
	private static final String KEY = "ebotong0";

	/**
	 * @return 编码后的文本; data 为空时返回 ""
	 */
	public static String ebotongEncrypto(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
