/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters. A null input surfaces as IllegalStateException.
 */
package com.pellaria.zjh.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 *
 */
public class Md5 {

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
				// "ff" and not as a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 与 UTF-8 总是存在
			throw new IllegalStateException(e);
		}
	}
}
