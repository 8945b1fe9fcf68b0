/*
 * Stand-in for the Alipay SDK that AliPayManager calls on a worker thread. The real pay call shows
 * the pay screen and returns when the user leaves it; no payment can be made here, so it returns
 * status 6001 (user cancelled) unless a test sets paid (9000), and 4001 for an empty order. The
 * returned string reads "resultStatus={code};memo={text};result={order}", which Result parses.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

public class AliPay {
	/** Set only by tests: the user completes the payment. */
	public static boolean paid;

	/** The stand-in shows no screen, so it needs neither the activity nor the handler. */
	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		String status = "6001";
		String memo = "用户中途取消";
		String result = "";
		if (TextUtils.isEmpty(orderInfo)) {
			status = "4001";
			memo = "订单信息为空";
		} else if (paid) {
			status = "9000";
			memo = "支付成功";
			result = orderInfo;
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
