/*
 * Two null-aware string helpers. getStr substitutes the default only for null, so an empty string
 * passes through, while isNotBlank treats whitespace-only text as blank.
 */
package com.pellaria.zjh.utils;

/**
 * 字符串工具类
 *
 */
public class StringUtil {

	/**
	 * 取字符串，为null时返回默认值
	 */
	public static String getStr(String str, String defaultStr) {
		return str == null ? defaultStr : str;
	}

	/**
	 * 非null且去掉空白后不为空
	 */
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
