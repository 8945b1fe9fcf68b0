/*
 * Starts a provider payment from a single "payrul" entry in the payload map and reports the
 * outcome through the callback. startPay stores the activity, channel id and callback in fields.
 * It then runs the pay call, which returns a result string, on a new thread and posts that string
 * to mHandler. Parsing and the callback therefore run on the thread whose Looper the handler was
 * bound to, not on the worker thread.
 */
package com.bralaza.pay.other.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;

import java.util.HashMap;

public class AliPayManager implements IPayProxy {
	private static final int RQF_PAY = 1;
	private String payUrl;
	private Activity mContext;
	private long channelId;
	private PayCallBack callback;

	/**
	 * Succeeds whenever the "payrul" key is present, even if its value is null.
	 */
	private boolean initPayArgsFromMap(HashMap<String, Object> payMap){
		boolean isInitOk = false;
		if (payMap != null && payMap.containsKey("payrul")) {
			payUrl = (String) payMap.get("payrul");
			isInitOk = true;
		}
		return isInitOk;
	}
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> map) {

	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> payMap, PayCallBack callback) {
		mContext = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(payMap);
		if(isInitOk){
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(mContext, mHandler);
					String result = alipay.pay(payUrl);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}

			}.start();
		}else{
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

	/**
	 * Only messages whose what is RQF_PAY produce a callback; any other what value is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Result result = new Result((String) msg.obj);
			try {
				switch (msg.what) {
				case RQF_PAY:
					// 返回码
					result.parseResult();
					String tradeStatus = result.resultStatus;
					if (tradeStatus != null) {
						// Status "9000" is reported as code 0, and any other status is passed
						// through as its integer value. A non-numeric status makes parseInt throw,
						// which ends in the catch below as PAY_EXCEPTION_ERROR.
						if ("9000".equals(tradeStatus)) {
							callback.onPayResult(0, channelId, "支付成功", null);
						} else {
							callback.onPayResult(Integer.parseInt(tradeStatus),channelId, result.resultDesc, null);
						}
					}else{
						callback.onPayResult(1, channelId, "支付返回结果为空", null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "支付宝订单支付失败Exception:"+e.getMessage());
			}
		}
	};
}
