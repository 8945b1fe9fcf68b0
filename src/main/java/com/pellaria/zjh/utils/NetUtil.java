/*
 * Reports whether the device has a connected active network. It answers false when the
 * connectivity service or an active network is absent.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 *
 */
public class NetUtil {

	/**
	 * 检查网络是否连接
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
