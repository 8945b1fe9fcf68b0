/*
 * Wraps PayProxyCenter for the game's payment channels. initSDK gives each payment proxy its setup
 * map. Each start method builds a string-keyed parameter map for one channel and starts payment
 * with a new PaymentCallback, so the result reaches the caller's Handler as PAY_RESULT_MSG. The
 * key getters and checkApk go to JNIClinet when HuiZhi_GameCenter reports its own app, and
 * otherwise to the game's config.
 */
package com.pellaria.zjh.pay.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.PaymentCallback;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.vo.PayConfig;

import java.util.HashMap;

/**
 * 充值与支付的相关业务
 */
public class PayLogic {

	/**
	 * Created eagerly at class load, so getInstance never returns null and needs no locking; the
	 * class holds no other state.
	 */
	private static PayLogic mPayLogic = new PayLogic();

	public static PayLogic getInstance() {
		return mPayLogic;
	}

	/**
	 * 对SDK中的各个渠道进行初始化
	 * 
	 * @param context
	 *            Activity
	 * @param config
	 *            支付配置
	 */
	public void initSDK(Activity context, PayConfig config) {
		// Proxies given a null map are set up with no parameters of their own.
		PayProxyCenter.getInstance().initPay(context, PayProxyKey.PAY_PROXY_AI_YOU, null);

		HashMap<String, Object> mmVal = new HashMap<String, Object>();
		mmVal.put("appid", config.getMmAppId());
		mmVal.put("appkey", config.getMmAppKey());
		// Only the MM setup is guarded: its failure is logged and setup goes on to the remaining
		// proxies. An exception from any other initPay propagates and skips the proxies after it.
		try {
			PayProxyCenter.getInstance().initPay(context, PayProxyKey.PAY_PROXY_MM, mmVal);
		} catch (Exception e) {
			// No phone info or pay request is passed, since this error log is posted during setup
			// and not for a particular order.
			MobileUtil.postErrorLog(context, "移动MM初始化Exception:" + e.getMessage(), "com.pellaria.zjh_error", null, null);
		}
		HashMap<String, Object> wowVal = new HashMap<String, Object>();
		// The unicom proxy takes its app ID and name from config, and the company and contact
		// fields from the literal values below.
		wowVal.put("unionappid", config.getUnionAppId());
		wowVal.put("unionappname", config.getAppName());
		wowVal.put("unioncompanyname", "Example Co.");
		wowVal.put("unioncpcode", "YOUR_UNION_CP_CODE");
		wowVal.put("unioncpid", "YOUR_UNION_CP_ID");
		wowVal.put("uniontelphone", "400-000-0000");
		PayProxyCenter.getInstance().initPay(context, PayProxyKey.PAY_PROXY_UNICOM, wowVal);

		HashMap<String, Object> mmBaseVal = new HashMap<String, Object>();
		mmBaseVal.put("appname", config.getAppName());
		mmBaseVal.put("companyname", "Example Co.");
		mmBaseVal.put("telphone", "400-000-0000");
		PayProxyCenter.getInstance().initPay(context, PayProxyKey.PAY_PROXY_MM_BASE, mmBaseVal);

		PayProxyCenter.getInstance().initPay(context, PayProxyKey.PAY_PROXY_OTHER, null);
	}

	/**
	 * 移动MM支付
	 * 
	 * @param context
	 *            Activity
	 * @param os
	 *            系统标识
	 * @param payCode
	 *            计费点
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startMMPay(Activity context, String os, String payCode, Handler mHandler) {
		HashMap<String, Object> mmPayVal = new HashMap<String, Object>();
		mmPayVal.put("os", os);
		mmPayVal.put("paycode", payCode);
		// os and payCode go into the map unchecked, so null arguments reach the proxy as null
		// values.
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_MM, mmPayVal,
				new PaymentCallback(mHandler));
	}

	/**
	 * 沃王支付
	 * 
	 * @param context
	 *            Activity
	 * @param mPayRequest
	 *            支付请求
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startWOWPay(Activity context, HuiZhi_PayRequest mPayRequest, Handler mHandler) {
		HashMap<String, Object> wowPayVal = new HashMap<String, Object>();
		// Uses the same wowPayAdvance endpoint that PaymentCallback posts its signed report to for
		// this channel.
		wowPayVal.put("requesturl", JNIClinet.getRequestUrl("wowPayAdvance"));
		wowPayVal.put("vaccode", mPayRequest.getVacCode());
		wowPayVal.put("customcode", mPayRequest.getCustomCode());
		wowPayVal.put("tradename", mPayRequest.getTradeName());
		wowPayVal.put("reqfee", mPayRequest.getReqFee());
		wowPayVal.put("invoice", mPayRequest.getInvoice());
		// The request's payerId defaults to "0" when the caller never set it.
		wowPayVal.put("payerid", mPayRequest.getPayerId());
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_UNIW,
				wowPayVal, new PaymentCallback(mHandler));
	}

	/**
	 * Ai 渠道支付
	 * 
	 * @param context
	 *            Activity
	 * @param mPayRequest
	 *            支付请求
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startAiPay(Activity context, HuiZhi_PayRequest mPayRequest, Handler mHandler) {
		HashMap<String, Object> aiPayVal = new HashMap<String, Object>();
		aiPayVal.put("invoice", mPayRequest.getInvoice());
		aiPayVal.put("reqfee", mPayRequest.getReqFee());
		aiPayVal.put("tradedesc", mPayRequest.getTradeDesc());
		// The priority value is always the literal "other", whatever the request holds.
		aiPayVal.put("priority", "other");
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_AI_YOU, aiPayVal,
				new PaymentCallback(mHandler));
	}

	/**
	 * 阿里支付
	 * 
	 * @param context
	 *            Activity
	 * @param payrul
	 *            支付地址
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startAliPay(Activity context, String payrul, Handler mHandler) {
		HashMap<String, Object> aliPayVal = new HashMap<String, Object>();
		// The key is spelled "payrul", as is the method parameter, and maps the given payment
		// address.
		aliPayVal.put("payrul", payrul);
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_ALIPAY, aliPayVal,
				new PaymentCallback(mHandler));
	}

	/**
	 * 银联支付
	 * 
	 * @param context
	 *            Activity
	 * @param tn
	 *            银联交易流水号
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startUnionPay(Activity context, String tn, Handler mHandler) {
		HashMap<String, Object> unionPayVal = new HashMap<String, Object>();
		unionPayVal.put("tn", tn);
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_UNION, unionPayVal,
				new PaymentCallback(mHandler));
	}

	/**
	 * 财付通支付
	 * 
	 * @param context
	 *            Activity
	 * @param bargainor
	 *            商户号
	 * @param token
	 *            财付通交易流水号
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startTenPay(Activity context, String bargainor, String token, Handler mHandler) {
		HashMap<String, Object> tenPayVal = new HashMap<String, Object>();
		// The APK path comes from Constants for this context, and the caller value is fixed.
		tenPayVal.put("apkpath", Constants.getTenPayAPKPath(context));
		tenPayVal.put("bargainor", bargainor);
		tenPayVal.put("caller", "com.bralaza.gamesdk");
		tenPayVal.put("token", token);
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_TENPAY, tenPayVal,
				new PaymentCallback(mHandler));
	}

	/**
	 * 汇移支付
	 * 
	 * @param context
	 *            Activity
	 * @param token
	 *            汇移支付交易流水号
	 * @param cpInvoice
	 *            CP的交易流水号
	 * @param mHandler
	 *            处理支付结果的Handler
	 */
	public void startHuiPay(Activity context, String token, String cpInvoice, Handler mHandler) {
		HashMap<String, Object> huiPayVal = new HashMap<String, Object>();
		// aid is always "0"; bn carries the CP invoice and tid carries the channel token.
		huiPayVal.put("aid", "0");
		huiPayVal.put("bn", cpInvoice);
		huiPayVal.put("tid", token);
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_HUIFUBAOPAY, huiPayVal,
				new PaymentCallback(mHandler));
	}

	/**
	 * Starts PAY_CHANNEL_MM_BASE payment, passing the MM code as billingindex together with the
	 * invoice.
	 */
	public void startMMBasePay(Activity context, String payMmCode, String invoice, Handler mHandler) {
		HashMap<String, Object> mmBasePayVal = new HashMap<String, Object>();
		mmBasePayVal.put("billingindex", payMmCode);
		mmBasePayVal.put("invoice", invoice);
		PayProxyCenter.getInstance().startPay(context, PayChannelId.PAY_CHANNEL_MM_BASE,
				mmBasePayVal, new PaymentCallback(mHandler));
	}

	/**
	 * C++ 检查Apk
	 * 
	 * @param context
	 *            Activity
	 */
	public void checkApk(Context context, String channelId, String version,
			String partnerId) {
		// isOursApp is checked on every call; when it is false the method returns without calling
		// the native check.
		boolean inapk = HuiZhi_GameCenter.getInstance().isOursApp();
		// 非自有应用时不做检查
		if (!inapk) {
			return;
		}
		JNIClinet.checkApk(context, channelId, version, partnerId);
	}

	/**
	 * Returns the private key from native code for the game's own app and from the game config
	 * otherwise; the choice is made on each call.
	 */
	public String getPrivateKey() {
		boolean inapk = HuiZhi_GameCenter.getInstance().isOursApp();
		if (inapk) {
			return JNIClinet.getPrivateKey();
		} else {
			return HuiZhi_GameCenter.getInstance().getConfig().getPrivateKey();
		}
	}

	/**
	 * Chooses the source on each call in the same way as getPrivateKey.
	 */
	public String getSecretKey() {
		boolean inapk = HuiZhi_GameCenter.getInstance().isOursApp();
		if (inapk) {
			return JNIClinet.getSecretKey();
		} else {
			return HuiZhi_GameCenter.getInstance().getConfig().getSecretKey();
		}
	}

	/**
	 * Chooses the source on each call in the same way as getPrivateKey.
	 */
	public String getPublicKey() {
		boolean inapk = HuiZhi_GameCenter.getInstance().isOursApp();
		if (inapk) {
			return JNIClinet.getPublicKey();
		} else {
			return HuiZhi_GameCenter.getInstance().getConfig().getPublicKey();
		}
	}
}
