/*
 * Starts a payment through the UPPayAssistEx SDK using a transaction number read from the args map
 * under "tn". startPay first saves the context, channel and callback, then checks the args, then
 * launches the SDK. Bad arguments and thrown exceptions are reported to the caller's PayCallBack.
 */
package com.bralaza.pay.other.unionpay;

import android.app.Activity;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

public class UnionPayManager implements IPayProxy {
	private long channelId;
	private Activity context;
	private String tn;
	private PayCallBack callback;

	public UnionPayManager() {
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> args) {

	}

	@Override
	public void startPay(Activity context, long channelId,
			HashMap<String, Object> args, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;

		// A false result leaves the SDK untouched and sends code 1 with null data instead.
		boolean isInitOk = initPayArgsFromMap(args);

		if (isInitOk) {
			try {
				UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null,
						tn, "00");
			} catch (Exception e) {
				e.printStackTrace();
				// The exception path reports PAY_EXCEPTION_ERROR, which is 65536 + 1 = 65537, with
				// the exception message appended to the detail text.
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId,
						"支付失败",
						"银联支付出现异常Exception:" + e.getMessage());
			}
		} else {
			callback.onPayResult(1, channelId, "支付参数错误", null);

		}

	}

	/**
	 * Returns true only when args is non-null and contains "tn". The value is cast to String, so a
	 * non-String value throws ClassCastException out of startPay, because the call sits before the
	 * try block.
	 */
	private boolean initPayArgsFromMap(HashMap<String, Object> args) {
		boolean result = true;

		if (args != null && args.containsKey("tn")) {
			tn = (String) args.get("tn");
		} else {
			result = false;
		}

		return result;
	}
}
