/*
 * Stores the login callback on the shared game center, then opens LoginActivity by class name. Any
 * exception, for example when the activity cannot be started, is printed and swallowed, so the
 * caller gets no error from this method.
 */
package com.bralaza.gamesdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.bralaza.gamesdk.callback.IUserCheckCallBack;

public class HuiZhi_UserStateCheck {

	/**
	 * 用户登陆方法
	 * 
	 * @param context
	 */
	public static void sdkChooseLogin(Activity context, IUserCheckCallBack callback) {
		try {
			// The callback is registered before the activity starts, so it is already in place
			// when the login screen runs.
			HuiZhi_UserCenter.getInstance().getGameCenter()
					.setCallback(callback);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context,
					"com.bralaza.gamesdk.LoginActivity"));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
