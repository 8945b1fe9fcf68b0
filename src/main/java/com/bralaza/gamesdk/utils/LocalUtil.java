/*
 * getLocalUserInfo returns a new UserInfo on each call without reading the context, and
 * setSdkLoginInfo does nothing with its arguments.
 */
package com.bralaza.gamesdk.utils;

import android.content.Context;

import com.bralaza.gamesdk.json.attr.SdkLoginInfo;
import com.bralaza.gamesdk.json.attr.UserInfo;

public class LocalUtil {

	public static UserInfo getLocalUserInfo(Context mContext) {
		return new UserInfo();
	}

	public static void setSdkLoginInfo(Context mContext, SdkLoginInfo skdLoginInfo) {
	}
}
