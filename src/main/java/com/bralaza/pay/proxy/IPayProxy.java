package com.bralaza.pay.proxy;

import android.app.Activity;

import java.util.HashMap;

/**
 * PayProxyCenter creates implementations via newInstance, so each needs a public no-argument
 * constructor.
 */
public interface IPayProxy {
	
	/**
	 * 初始化SDK
	 * @param context
	 * @param args 初始化参数
	 */
	public void initPay(Activity context, HashMap<String, Object> args);
	/**
	 * 启动支付
	 * @param context
	 * @param channelId 支付渠道ID
	 * @param args 支付参数
	 * @param callback 支付的回调
	 */
	public void startPay(Activity context, long channelId, HashMap<String, Object> args, PayCallBack callback);
	
}
