/*
 * Builds a PhoneInfoVo from the telephony service. The device id, subscriber id and Build.MODEL
 * are copied as returned, and then the subscriber id's prefix picks the operator code.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pellaria.zjh.vo.PhoneInfoVo;

/**
 * 手机信息工具类
 *
 */
public class PhoneUtil {

	/**
	 * 获取手机信息; 没有电话服务时返回 null
	 */
	public static PhoneInfoVo getPhoneInfoVo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return null;
		}
		PhoneInfoVo phoneInfoVo = new PhoneInfoVo();
		phoneInfoVo.setImei(tm.getDeviceId());
		String imsi = tm.getSubscriberId();
		phoneInfoVo.setImsi(imsi);
		phoneInfoVo.setPhoneModel(Build.MODEL);
		// 运营商按 IMSI 前缀判断
		if (imsi != null) {
			// Prefixes 46000 and 46002 give 1, 46001 gives 2 and 46003 gives 3. A null id or any
			// other prefix leaves spType at its default of 0.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				phoneInfoVo.setSpType(1);
			} else if (imsi.startsWith("46001")) {
				phoneInfoVo.setSpType(2);
			} else if (imsi.startsWith("46003")) {
				phoneInfoVo.setSpType(3);
			}
		}
		return phoneInfoVo;
	}
}
