/*
 * Starts a payment through the provider's service helper and turns the returned status code into a
 * callback result. startPay copies bargainor, caller, token and apkpath from the payload map into
 * fields. If the service is not installed, it only offers the install; otherwise it hands token,
 * bargainor and caller to the helper, whose reply reaches mHandler with what 100, the value passed
 * to pay. The handler reads statusCode from the reply JSON and maps it to a result code and
 * message.
 */
package com.bralaza.pay.other.tenpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenPayManager implements IPayProxy {

	private Activity context;
	private String bargainor;
	private String token;
	private String apkPath;
	private String caller;
	private long channelId;
	private PayCallBack callback;
	/**
	 * Created at field initialisation, so it is bound to the Looper of the thread that constructs
	 * the manager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
					case 100:
					{
						String strRet = (String) msg.obj;
						String statusCode = null;
						try {
							// A reply that is not JSON or lacks statusCode leaves statusCode null,
							// which falls through to code 1 with the generic failure text.
							statusCode = new JSONObject(strRet).getString("statusCode");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						int payResCode = 1;
						String payResDesc = "支付失败";
						if (statusCode != null && !TextUtils.isEmpty(statusCode)) {
							if("0".equals(statusCode)){
								payResCode = 0;
								payResDesc = "支付成功";
							}else if(statusCode.equals("66200000")){
								payResCode = 66200000;
								payResDesc = "请确认您的网络是否异常";
							}else if(statusCode.equals("66200001")){
								payResCode = 66200001;
								payResDesc = "财付通服务端系统繁忙,请稍后";
							}else if(statusCode.equals("66200002")){
								payResCode = 66200002;
								payResDesc = "共享登录商户身份验证失败";
							}else if(statusCode.equals("66200003")){
								payResCode = 66200003;
								payResDesc = "用户主动放弃本次支付操作";
							}else if(statusCode.equals("66200004")){
								payResCode = 66200004;
								payResDesc = "内存访问出错";
							}else if(statusCode.equals("66210013")){
								payResCode = 66210013;
								payResDesc = "查询订单信息出错";
							}else if(statusCode.equals("66210020")){
								payResCode = 66210020;
								payResDesc = "暂不支持此支付类型";
							}else if(statusCode.equals("66210035")){
								payResCode = 66210035;
								payResDesc = "此订单已支付成功，请勿重复支付";
							}
						}
						callback.onPayResult(payResCode, channelId, payResDesc, null);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "财付通订单支付失败Exception:"+e.getMessage());
			}
		}

	};

	/**
	 * Requires all four keys, and each value is cast to String.
	 */
	private boolean initPayArgsFromMap(HashMap<String, Object> payMap) {
		boolean isInitOk = false;
		if (payMap != null && payMap.containsKey("bargainor") 
				&& payMap.containsKey("caller") && payMap.containsKey("token") 
				&& payMap.containsKey("apkpath")) {
			bargainor = (String) payMap.get("bargainor");
			caller = (String) payMap.get("caller");
			token = (String) payMap.get("token");
			apkPath = (String) payMap.get("apkpath");
			isInitOk = true;
		}
		return isInitOk;
	}
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> map) {
		
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> payMap, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(payMap);
		Log.d("startPay", "caller = "+caller);
		if (isInitOk) {
			try {
				TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(context);
				tenpayHelper.setLogEnabled(true);
				// In this branch no payment is started, and the callback fires only when the
				// install dialog is cancelled, with code 1.
				if(!tenpayHelper.isTenpayServiceInstalled(9)){
					tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							TenPayManager.this.callback.onPayResult(1, TenPayManager.this.channelId, "为了保证您的支付安全,请安装财付通安全支付服务应用", null);
						}
					}, apkPath);
				}else{
					HashMap<String, String> payInfo = new HashMap<String, String>();
					payInfo.put("token_id", token);
					payInfo.put("bargainor_id", bargainor);
					payInfo.put("caller", caller);
					tenpayHelper.pay(payInfo, mHandler, 100);
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onPayResult(1, channelId, "支付异常", null);
			}
		} else {
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

}
