/*
 * Adapts the EgamePay payment SDK to IPayProxy. initPay initializes the SDK. startPay copies four
 * string arguments from the params map and starts a payment with this object as the listener. The
 * three listener methods then report the outcome to the PayCallBack saved by startPay, together
 * with its channel id. Each startPay overwrites the callback and channel id, so results go to the
 * latest caller.
 */
package com.bralaza.pay.ai;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;

import java.util.HashMap;
import java.util.Map;

public class AiPayProxy implements IPayProxy ,EgamePayListener{
	
	private Activity context;
	private PayCallBack callback;
	private String reqfee;
	private String tradedesc;
	private String invoice;
	private String priority;
	private long channelId;
	
	/**
	 * All four keys must be present, or nothing is copied and false is returned; values are cast
	 * to String, so a non-String value throws ClassCastException.
	 */
	private boolean initPayArgsFormMap(HashMap<String, Object> params){
		if (params != null && params.containsKey("invoice") && params.containsKey("priority")
				&& params.containsKey("reqfee") && params.containsKey("tradedesc")) {
			reqfee = (String) params.get("reqfee");
			tradedesc = (String) params.get("tradedesc");
			invoice = (String) params.get("invoice");
			priority = (String) params.get("priority");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> extension) {
		this.context = context;
		EgamePay.init(context);
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> params,
			PayCallBack callback) {
		boolean isInitOk = initPayArgsFormMap(params);
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		if (isInitOk) {
			HashMap<String, String> payParams = new HashMap<String, String>();
			Log.d("startPay", "reqfee = " + reqfee + "; tradedesc" + tradedesc + "; invoice = "
					+ invoice + " ; priority = " + priority);
			// Keys are renamed to the names the SDK expects: reqfee becomes toolsPrice, tradedesc
			// becomes toolsDesc, and invoice becomes cpParams.
			payParams.put("toolsPrice", reqfee);
			payParams.put("toolsDesc", tradedesc);

			// 开发者需要传入根据AppKey和基础支付代码生成的cpParams
			payParams.put("cpParams", invoice);

			// priority：设置充值面板的默认支付渠道
			payParams.put("priority", priority);

			EgamePay.pay(context, payParams, this);
			
		} else {
			// Missing arguments are reported at once with code 1, and the SDK is not called.
			callback.onPayResult(1, channelId, "电信支付参数错误", null);
		}
	}

	@Override
	public void payCancel(Map<String, String> params) {
		// Cancel is reported with code -999, distinct from failure code 1 and success code 0.
		callback.onPayResult(-999, channelId, "用户取消支付", null);
	}

	@Override
	public void payFailed(Map<String, String> params, int errCode) {
		String msg = "支付失败";
		int retcode = 1;
		// Four known SDK error codes replace the generic message, but the result code sent is 1 in
		// every case, so callers tell these failures apart only by the message text.
		switch (errCode) {
		case -101:
			msg = "feeInfo.dat计费文件未找到或者数据读取异常";
			break;
		case -102:
			msg = "无法读取当前应用信息";
			break;
		case -103:
			msg = "应用校验失败，申报信息和当前产品不一致";
			break;
		case -104:
			// 当前用户不属于电信用户
			msg = "非电信用户";
			break;
		default:
			break;
		}
		Log.d("startPay", "result : code = " + errCode + " ; desc = " + msg);
		callback.onPayResult(retcode, channelId,msg, null);
	}

	@Override
	public void paySuccess(Map<String, String> params) {
		callback.onPayResult(0, channelId, "支付成功", null);
	}
}
