/*
 * Adapts the BasePay SDK to IPayProxy. initPay must come first: it keeps the activity and calls
 * BasePay.init only when app name, company name and phone are all in extension. startPay reads
 * billing index and invoice and starts BasePay.pay with this object as listener. onResult maps the
 * SDK code onto the callback as 0 success, -999 cancel, 1 failure.
 */
package com.bralaza.pay.mmbase;

import android.app.Activity;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.MMBasePayPassValue;

import java.util.HashMap;

import mm.base.paysdk.BasePay;
import mm.base.paysdk.BasePayListener;

/**
 * MM基地支付。Also the SDK's result listener, reporting with the latest startPay's channel and
 * callback.
 */
public class MMBasePayProxy implements IPayProxy, BasePayListener {

	private String appName;
	private String companyName;
	private String telphone;
	private String billingIndex;
	private String invoice;
	private Activity context;
	private PayCallBack callback;
	private long channelId;

	/**
	 * Only containsKey is checked: a key mapped to null passes, and a value that is not a String
	 * throws ClassCastException.
	 */
	private boolean initSDKFromMap(HashMap<String, Object> params) {
		if (params != null && params.containsKey(MMBasePayPassValue.KEY_APPNAME)
				&& params.containsKey(MMBasePayPassValue.KEY_COMPANYNAME)
				&& params.containsKey(MMBasePayPassValue.KEY_TELPHONE)) {
			appName = (String) params.get(MMBasePayPassValue.KEY_APPNAME);
			companyName = (String) params.get(MMBasePayPassValue.KEY_COMPANYNAME);
			telphone = (String) params.get(MMBasePayPassValue.KEY_TELPHONE);
			return true;
		} else {
			return false;
		}
	}

	private boolean initPayArgsFormMap(HashMap<String, Object> params) {
		if (params != null && params.containsKey(MMBasePayPassValue.KEY_BILLINGINDEX)
				&& params.containsKey(MMBasePayPassValue.KEY_INVOICE)) {
			billingIndex = (String) params.get(MMBasePayPassValue.KEY_BILLINGINDEX);
			invoice = (String) params.get(MMBasePayPassValue.KEY_INVOICE);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> extension) {
		this.context = context;
		// Missing SDK keys skip init without any report.
		if (initSDKFromMap(extension)) {
			BasePay.init(context, appName, companyName, telphone);
		}
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> params,
			PayCallBack callback) {
		this.context = context;
		this.callback = callback;
		// Stored before paying because onResult reads callback and channelId when the SDK answers.
		this.channelId = channelId;
		if (initPayArgsFormMap(params)) {
			BasePay.pay(context, billingIndex, invoice, this);
		} else {
			// Missing billing index or invoice reports code 1 at once, without calling the SDK.
			callback.onPayResult(1, channelId, "MM基地支付参数错误", null);
		}
	}

	@Override
	public void onResult(int code, String billingIndex) {
		Log.d("startPay", "result : code = " + code + " ; billingIndex = " + billingIndex);
		if (code == BasePay.PAY_SUCCESS) {
			callback.onPayResult(0, channelId, "支付成功", null);
		} else if (code == BasePay.PAY_CANCEL) {
			callback.onPayResult(-999, channelId, "用户取消支付", null);
		} else {
			// Every code other than success or cancel is reported as 1.
			callback.onPayResult(1, channelId, "支付失败", null);
		}
	}
}
