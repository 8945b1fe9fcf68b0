/*
 * Routes each payment request to a proxy chosen by channel ID. The channel is mapped to a proxy
 * key and the key to a class name. That class is loaded by reflection once and cached as an
 * IPayProxy in an eagerly created singleton. initPay also records the Activity that getContext
 * returns.
 */
package com.bralaza.pay.proxy;

import android.app.Activity;
import android.util.Log;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;

import java.util.HashMap;

public class PayProxyCenter {

	private static PayProxyCenter mPayProxyCenter = new PayProxyCenter();

	public static PayProxyCenter getInstance() {
		return mPayProxyCenter;
	}

	/**
	 * Classes are created reflectively, so each listed class needs a public no-argument
	 * constructor and must implement IPayProxy.
	 */
	private HashMap<Integer, String> mProxyPathMap = new HashMap<Integer, String>();
	private HashMap<Integer, IPayProxy> mPayProxyMap = new HashMap<Integer, IPayProxy>();

	private Activity context;

	public Activity getContext() {
		return context;
	}

	private PayProxyCenter() {
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_AI_YOU,
				"com.bralaza.pay.ai.AiPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_MM,
				"com.bralaza.pay.mm.MMPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_MM_BASE,
				"com.bralaza.pay.mmbase.MMBasePayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_OTHER,
				"com.bralaza.pay.other.OtherPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_UNICOM,
				"com.bralaza.pay.unicom.UnicomPayProxy");

	}

	private int getProxyKey(long channelId) {

		if (channelId == PayChannelId.PAY_CHANNEL_AI_YOU) {
			return PayProxyKey.PAY_PROXY_AI_YOU;
		} else if (channelId == PayChannelId.PAY_CHANNEL_MM
				|| channelId == PayChannelId.PAY_CHANNEL_MM_WEAKNET) {
			return PayProxyKey.PAY_PROXY_MM;
		} else if (channelId == PayChannelId.PAY_CHANNEL_MM_BASE) {
			return PayProxyKey.PAY_PROXY_MM_BASE;
		} else if (channelId == PayChannelId.PAY_CHANNEL_UNIW) {
			return PayProxyKey.PAY_PROXY_UNICOM;
		} else {
			return PayProxyKey.PAY_PROXY_OTHER;
		}

	}

	/**
	 * Returns the cached instance if present, otherwise loads and caches it. Any failure is
	 * printed and yields null without caching, so the next call retries. This includes a key with
	 * no class name, where Class.forName(null) throws NullPointerException.
	 */
	private IPayProxy getPayProxy(int proxyKey) {
		IPayProxy mPayProxy = null;
		if (mPayProxyMap.containsKey(proxyKey)) {
			mPayProxy = mPayProxyMap.get(proxyKey);
		} else {
			try {
				String className = mProxyPathMap.get(proxyKey);
				Class<? extends IPayProxy> mPayProxyClazz = (Class<? extends IPayProxy>) Class
						.forName(className);
				mPayProxy = mPayProxyClazz.newInstance();
				mPayProxyMap.put(proxyKey, mPayProxy);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mPayProxy;
	}

	public void initPay(Activity context, int proxyKey,
			HashMap<String, Object> args) {
		// Only initPay sets the stored context, and startPay leaves it unchanged.
		this.context = context;
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		if (mPayProxy != null) {
			Log.d("initPay", mPayProxy.getClass().getSimpleName());
			mPayProxy.initPay(context, args);
		}
	}

	public void startPay(Activity context, long channelId,
			HashMap<String, Object> args, PayCallBack callback) {
		IPayProxy mPayProxy = getPayProxy(getProxyKey(channelId));
		if (mPayProxy != null) {
			Log.d("startPay", mPayProxy.getClass().getSimpleName());
			mPayProxy.startPay(context, channelId, args, callback);
		} else {
			// This branch is reached only when the proxy could not be created, and it reports code
			// 1 with no data.
			callback.onPayResult(1, channelId, "不支付该支付方式！", null);
		}

	}

}
