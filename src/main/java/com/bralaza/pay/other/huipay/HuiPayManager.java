/*
 * Runs a two-step payment through the provider's service helper, and both steps are answered on
 * mHandler. startPay reads tid, aid and bn from the payload map and asks the helper whether the
 * service is installed. The handler's installed message then triggers startHeepayService, and the
 * later result message carries JSON whose bill_status is mapped to a callback code. The activity,
 * channel id and callback are kept in fields between these asynchronous steps.
 */
package com.bralaza.pay.other.huipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.junnet.heepay.service.HeepayServiceHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class HuiPayManager implements IPayProxy {

	private Activity context;
	private String tid;
	private String aid;
	private String bn;
	private long channelId;
	private PayCallBack callback;
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> map) {
		
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> payMap, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFormMap(payMap);
		Log.d("startPay", "tid = "+tid +";aid = "+aid+"bn = "+bn);
		if(isInitOk){
			HeepayServiceHelper heepayHelper = new HeepayServiceHelper(context);
			heepayHelper.isHeepayServiceInstalled(mHandler);
		}else{
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

	/**
	 * 启动支付
	 */
	private void startHeepayService(){
		HeepayServiceHelper heepayHelper = new HeepayServiceHelper(context);
		Bundle bundle = new Bundle();
		bundle.putString("tid", tid);
		// aid is sent as an int, so it must hold a decimal integer string or parseInt throws
		// NumberFormatException.
		bundle.putInt("aid", Integer.parseInt(aid));
		bundle.putString("bn", bn);
		heepayHelper.pay(bundle, mHandler, 1048578);
	}
	
	private boolean initPayArgsFormMap(HashMap<String, Object> payMap){
		boolean isInitOk = false;
		// All three keys must be present, and each value is cast to String, so a non-String value
		// throws ClassCastException.
		if (payMap != null && payMap.containsKey("aid") && payMap.containsKey("bn") && payMap.containsKey("tid")) {
			tid = (String) payMap.get("tid");
			aid = (String) payMap.get("aid");
			bn = (String) payMap.get("bn");
			isInitOk = true;
		}
		return isInitOk;
	}
	
	/**
	 * Bound at field initialisation to the Looper of the thread that constructs the manager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// 汇付宝服务已安装，开始支付
				case 1048581:
					startHeepayService();
					break;
				// 支付结果
				case 1048579:
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						// Maps bill_status 1 to 0, 0 to 4, -2 to 999 and any other value to 1. If
						// the reply has no bill_status key, no callback is made at all.
						if (object.has("bill_status")) {
							int status = object.getInt("bill_status");
							if(status == 1){
								callback.onPayResult(0, channelId, "支付成功", null);
							}else if(status == 0){
								callback.onPayResult(4, channelId, "订单正在处理中", null);
							}else if(status == -2){
								callback.onPayResult(999, channelId, "用户取消支付", null);
							}else{
								callback.onPayResult(1, channelId, "订单支付失败", null);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "汇付宝订单支付失败Exception:"+e.getMessage());
					}
					break;
			}
		}
	};
}
