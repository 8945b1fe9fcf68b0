/*
 * Adapts the SMSPurchase SDK to IPayProxy. initPay must run first: it reads appid and appkey from
 * the extension map, sets the app info and starts SDK init with this object as the listener.
 * startPay then orders the pay code from its params, and onBillingFinish reports the outcome to
 * the callback and channel id saved by the latest startPay.
 */
package com.bralaza.pay.mm;

import android.app.Activity;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMPayProxy implements IPayProxy, OnSMSPurchaseListener {

	private String appId;
	private String appKey;
	private String os;
	private String payCode;
	private SMSPurchase purchase;
	private Activity context;
	private PayCallBack callback;
	private long channelId;

	private boolean initSDKFromMap(HashMap<String, Object> params) {
		if (params != null && params.containsKey("appid") && params.containsKey("appkey")) {
			appId = (String) params.get("appid");
			appKey = (String) params.get("appkey");
			return true;
		} else {
			return false;
		}
	}

	private boolean initPayArgsFormMap(HashMap<String, Object> params) {
		if (params != null && params.containsKey("os") && params.containsKey("paycode")) {
			os = (String) params.get("os");
			payCode = (String) params.get("paycode");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> extension) {
		this.context = context;
		// If appid or appkey is missing, purchase stays null, and every later startPay reports
		// that MM payment is not initialized.
		boolean isInitSDKok = initSDKFromMap(extension);
		if (isInitSDKok) {
			purchase = SMSPurchase.getInstance();
			purchase.setAppInfo(appId, appKey, 1); // 初始化申报信息
			purchase.smsInit(context, this);
		}
	}

	/**
	 * The init result code is ignored; startPay checks only that purchase was created, not that
	 * init has finished.
	 */
	@Override
	public void onInitFinish(int code) {
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> params,
			PayCallBack callback) {
		this.context = context;
		this.callback = callback;
		this.channelId = channelId;
		boolean isInitOk = initPayArgsFormMap(params);
		// Parameters are checked before initialization, so a bad params map reports the parameter
		// error even when initPay failed.
		if (isInitOk) {
			if (purchase == null) {
				callback.onPayResult(1, channelId, "MM支付还没有初始化", null);
				return;
			}
			purchase.smsOrder(context, payCode, this, os);
		} else {
			callback.onPayResult(1, channelId, "MM支付参数错误", null);
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		// Only code 1001 counts as success (result 0); every other code becomes result 1, and the
		// info map is not passed on.
		if (code == 1001) {
			callback.onPayResult(0, channelId, "商品购买成功", null);
		} else {
			callback.onPayResult(1, channelId, "商品购买失败", null);
		}
	}
}
