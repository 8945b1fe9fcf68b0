/*
 * Reads and writes strings in one private SharedPreferences file; setStringLocalValue uses commit,
 * which writes to disk before it returns.
 */
package com.bralaza.gamesdk.utils;

import android.content.Context;

/**
 * 全局变量(access_token 等)的本地保存, 文件名见 ShareLocal.SHARE_OVERALL_SITUATION_NAME
 */
public class ShareUtil {

	/**
	 * 读取本地保存的值, 没有时返回 ""
	 */
	public static String getStringLocalValue(Context context, String key) {
		return context.getSharedPreferences(ShareLocal.SHARE_OVERALL_SITUATION_NAME,
				Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setStringLocalValue(Context context, String key, String value) {
		context.getSharedPreferences(ShareLocal.SHARE_OVERALL_SITUATION_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}
}
