/*
 * Adapts a billing SDK, reached through the Utils singleton, to IPayProxy. initPay reads six setup
 * values and initialises the SDK. startPay reads seven order values, sets the request URL and
 * starts a single-mode payment with this object as listener. PayResult turns the SDK flag into a
 * PayCallBack result. Arguments land in fields, so each call overwrites the values from the
 * previous one.
 */
package com.bralaza.pay.unicom;

import android.app.Activity;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.UnicomPayPassValue;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

public class UnicomPayProxy implements IPayProxy, Utils.UnipayPayResultListener {

	private String unionAppId;
	private String unionAppName;
	private String unionCompanyName;
	private String unionCpCode;
	private String unionCpId;
	private String unionTelphone;

	private String vacCode;
	private String requestUrl;
	private String customCode;
	private String tradeName;
	private String reqFee;
	private String invoice;
	private String payerID;

	private Activity context;
	private PayCallBack callback;

	private long channelId;

	/**
	 * The public no-argument constructor lets PayProxyCenter create this class by reflection from
	 * its registered class name.
	 */
	public UnicomPayProxy() {

	}

	/**
	 * All six keys are checked before any field is written, so on failure the earlier values stay.
	 * A key present with a null value gives a null field, and a non-String value throws
	 * ClassCastException.
	 */
	private boolean initSDKFromMap(HashMap<String, Object> args) {
		boolean result = true;

		if (args != null
				&& args.containsKey(UnicomPayPassValue.KEY_UNIONAPPID)
				&& args.containsKey(UnicomPayPassValue.KEY_UNIONAPPNAME)
				&& args.containsKey(UnicomPayPassValue.KEY_UNIONCOMPANYNAME)
				&& args.containsKey(UnicomPayPassValue.KEY_UNIONCPCODE)
				&& args.containsKey(UnicomPayPassValue.KEY_UNIONCPID)
				&& args.containsKey(UnicomPayPassValue.KEY_UNIONTELPHONE)) {
			// 读取初始化参数
			unionAppId = (String) args.get(UnicomPayPassValue.KEY_UNIONAPPID);
			unionAppName = (String) args
					.get(UnicomPayPassValue.KEY_UNIONAPPNAME);
			unionCompanyName = (String) args
					.get(UnicomPayPassValue.KEY_UNIONCOMPANYNAME);
			unionCpCode = (String) args.get(UnicomPayPassValue.KEY_UNIONCPCODE);
			unionCpId = (String) args.get(UnicomPayPassValue.KEY_UNIONCPID);
			unionTelphone = (String) args
					.get(UnicomPayPassValue.KEY_UNIONTELPHONE);

		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Uses the same all-or-nothing rule as initSDKFromMap, applied to the seven order keys.
	 */
	private boolean initPayArgsMap(HashMap<String, Object> args) {
		boolean result = true;
		if (args != null && args.containsKey(UnicomPayPassValue.KEY_VACCODE)
				&& args.containsKey(UnicomPayPassValue.KEY_REQUESTURL)
				&& args.containsKey(UnicomPayPassValue.KEY_CUSTOMCODE)
				&& args.containsKey(UnicomPayPassValue.KEY_TRADENAME)
				&& args.containsKey(UnicomPayPassValue.KEY_REQFEE)
				&& args.containsKey(UnicomPayPassValue.KEY_INVOICE)
				&& args.containsKey(UnicomPayPassValue.KEY_PAYERID)) {
			// 获取支付参数
			vacCode = (String) args.get(UnicomPayPassValue.KEY_VACCODE);
			requestUrl = (String) args.get(UnicomPayPassValue.KEY_REQUESTURL);
			customCode = (String) args.get(UnicomPayPassValue.KEY_CUSTOMCODE);
			tradeName = (String) args.get(UnicomPayPassValue.KEY_TRADENAME);
			reqFee = (String) args.get(UnicomPayPassValue.KEY_REQFEE);
			invoice = (String) args.get(UnicomPayPassValue.KEY_INVOICE);
			payerID = (String) args.get(UnicomPayPassValue.KEY_PAYERID);
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> args) {
		this.context = context;
		boolean isInitSDKok = initSDKFromMap(args);
		// Missing setup keys skip SDK init without any report, since initPay has no callback.
		if (isInitSDKok) {
			Utils.getInstances().init(context, unionAppId, unionCpCode, unionCpId, unionCompanyName, unionTelphone,
					unionAppName, null);
		}
	}

	@Override
	public void startPay(Activity context, long channelId,
			HashMap<String, Object> args, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitPayArgsOk = initPayArgsMap(args);

		// startPay never calls init itself; only initPay does.
		if (isInitPayArgsOk) {
			Utils.getInstances().setBaseInfo(context, true, false, requestUrl);
			Utils.getInstances().pay(context, vacCode, customCode, tradeName, reqFee, invoice, payerID, Utils.VacMode.single, this);
		} else {
			callback.onPayResult(1, channelId, "Unicom支付参数错误", null);
		}

	}

	/**
	 * Reports through the callback and channelId saved by the latest startPay, so a newer startPay
	 * redirects a pending result. Flag 21 or 23 gives code 0 with that flag as data; for example,
	 * flag 23 sends (0, channelId, success text, 23). Flag 3 gives -999 and any other flag gives
	 * 1, both with null data. The code and subFlag arguments are not read.
	 */
	@Override
	public void PayResult(String code, int flag, int subFlag, String error) {
		 Log.d("startPay", "result : " + error);
		 // payCode stays null unless the flag is 21 or 23, so only successful results carry data.
		 Integer payCode = null;
		 if (flag == 21 || flag == 23) {
		 payCode = flag;
		 }
		 if (flag == 21 || flag == 23) {
			 callback.onPayResult(0, channelId, "支付成功", payCode);
		 } else if (flag == 3) {
			 callback.onPayResult(-999, channelId, "用户取消支付", payCode);
		 } else {
			 callback.onPayResult(1, channelId, "支付失败", payCode);
		 }

	}

}
