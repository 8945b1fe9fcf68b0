/*
 * Each request follows one path: build a params map, where put turns null strings into "". The map
 * is then signed unless the server already gave a sign, posted as a Task through HttpUtil, and
 * answered on the Handler from the UrlRequestCallBack. payOrderRequest uses the caller's
 * PayRequest and config. The advance and card requests take appId, partnerId and config from the
 * HuiZhi_GameCenter singleton, which must already hold this order's request. Signing errors send
 * PAY_ERROR; a task with no parsed object sends PAY_FAIL; a server ret other than 0 sends
 * PAY_RESULT_MSG with that code.
 */
package com.pellaria.zjh.pay.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.PayMsgs.PayRequestLogicMsg;
import com.pellaria.zjh.pay.UrlRequestCallBack;
import com.pellaria.zjh.utils.Md5;
import com.pellaria.zjh.utils.ParameterUtil;
import com.pellaria.zjh.utils.RSASignature;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.PaymentResult;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.pellaria.zjh.vo.json.attr.SZFPaymentResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 下单与预支付请求：参数签名后经HttpUtil发往支付服务器(地址取自JNIClinet.getRequestUrl)，
 * 结果以PayMsgs消息交给支付页面的Handler
 */
public class RequestLogic {

	/**
	 * Created eagerly; the class keeps no instance fields, so requests share no state here.
	 */
	private static RequestLogic mRequestLogic = new RequestLogic();

	public static RequestLogic getInstance() {
		return mRequestLogic;
	}

	/**
	 * 创建订单(101)。任务带上支付请求，服务器结果须通过签名校验(ParseBaseVo)
	 */
	public void payOrderRequest(Activity context, PayConfig config, HuiZhi_PayRequest payRequest,
			PhoneInfoVo phoneInfoVo, PaySettingVo paySettingVo, final Handler mHandler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		put(params, "appId", payRequest.getAppId());
		put(params, "partnerId", payRequest.getPartnerId());
		put(params, "qn", payRequest.getQn());
		put(params, "payVersion", payRequest.getPayVersion());
		put(params, "tradeId", payRequest.getTradeId());
		put(params, "tradeName", payRequest.getTradeName());
		put(params, "tradeDesc", payRequest.getTradeDesc());
		put(params, "itemId", payRequest.getItemId());
		put(params, "payCode", payRequest.getPayCode());
		put(params, "reqFee", payRequest.getReqFee());
		put(params, "backEndUrl", payRequest.getBackEndUrl());
		put(params, "payerId", payRequest.getPayerId());
		put(params, "extInfo", payRequest.getExtInfo());
		// Added directly rather than through put, so payMode and sp skip the null-to-""
		// conversion.
		params.put("payMode", payRequest.getPayMode());
		put(params, "imei", phoneInfoVo.getImei());
		put(params, "imsi", phoneInfoVo.getImsi());
		put(params, "phoneModel", phoneInfoVo.getPhoneModel());
		params.put("sp", phoneInfoVo.getSpType());
		put(params, "channleIds", paySettingVo.getChannleIds());
		// Signing must come after the last parameter, since the sign covers the whole map; on
		// failure PAY_ERROR has already been sent.
		if (!sign(params, config, mHandler)) {
			return;
		}
		Task task = new Task(context, HttpContants.PAY_PURCHASE_TASKID, JNIClinet.getRequestUrl("purchase"), params);
		task.setPayRequest(payRequest);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {
			@Override
			public void doResult(Task task) {
				PurchaseResult result = (PurchaseResult) task.getmTaskObject();
				if (result == null) {
					// 无结果或签名校验未通过
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				} else if (result.getRet() == 0) {
					mHandler.sendMessage(mHandler.obtainMessage(PayRequestLogicMsg.PAY_ORDER_SUCCESS, result));
				} else {
					// Reported with channelId 0, as this call has no payment channel.
					sendPayResult(mHandler, result.getRet(), 0, result.getMessage());
				}
			}
		});
	}

	/**
	 * 支付宝预支付(102)，成功时交出支付串
	 */
	public void AliPayOrderRequest(Context context, String invoice, String payAmt, Handler mHandler) {
		// Alipay, UnionPay and HuiPay differ only in task id, URL name, success message and
		// channel id; all three are signed here.
		advanceRequest(context, HttpContants.ALIPAY_ADVANCE_TASKID, "aliPayAdvance", advanceParams(invoice, payAmt),
				true, PayRequestLogicMsg.ALI_PAY_ORDER_SUCCESS, PayChannelId.PAY_CHANNEL_ALIPAY, mHandler);
	}

	/**
	 * 银联预支付(103)，成功时交出交易流水号
	 */
	public void UnionPayOrderRequest(Context context, String invoice, String payAmt, Handler mHandler) {
		advanceRequest(context, HttpContants.UNIONPAY_ADVANCE_TASKID, "unionPayAdvance", advanceParams(invoice, payAmt),
				true, PayRequestLogicMsg.UNION_PAY_ORDER_SUCCESS, PayChannelId.PAY_CHANNEL_UNION, mHandler);
	}

	/**
	 * 财付通预支付(108)：带订单结果里服务器给的sign，不另行签名
	 */
	public void TenPayOrderRequest(Context context, String invoice, String payAmt, String sign, String qn, Handler mHandler) {
		// qn and sign are added and signed is false, so the server-given sign goes out unchanged
		// and no signType is added.
		HashMap<String, Object> params = advanceParams(invoice, payAmt);
		put(params, "qn", qn);
		put(params, "sign", sign);
		advanceRequest(context, HttpContants.TENPAY_ADVANCE_TASKID, "tenPayAdvance", params,
				false, PayRequestLogicMsg.TEN_PAY_ORDER_SUCCESS, PayChannelId.PAY_CHANNEL_TENPAY, mHandler);
	}

	/**
	 * 汇付宝预支付(115)，成功时交出交易token
	 */
	public void HuiPayOrderRequest(Context context, String invoice, String payAmt, Handler mHandler) {
		advanceRequest(context, HttpContants.URL_HUI_TASKID, "huiPayAdvance", advanceParams(invoice, payAmt),
				true, PayRequestLogicMsg.HUI_PAY_ORDER_SUCCESS, PayChannelId.PAY_CHANNEL_HUIFUBAOPAY, mHandler);
	}

	/**
	 * 移动MM下单(113)，成功时交出MM计费参数
	 */
	public void MMPayOrderRequest(Activity context, String invoice, String payCode, Handler mHandler) {
		// fee is the stored PayRequest's reqFee, not a caller value.
		HashMap<String, Object> params = advanceParams(invoice, HuiZhi_GameCenter.getInstance().getPayRequest().getReqFee());
		put(params, "payCode", payCode);
		advanceRequest(context, HttpContants.MM_ADVANCE_TASKID, "mmPayAdvance", params,
				true, PayRequestLogicMsg.MM_PAY_ORDER_SUCCESS, PayChannelId.PAY_CHANNEL_MM, mHandler);
	}

	/**
	 * 充值卡支付(104)，卡类型 0 移动 1 联通 2 电信；结果作为支付结果交出
	 */
	public void CardPayOrderRequest(Context context, String invoice, String cardMoney, String cardSN, String cardPwd,
			int cardType, final Handler mHandler) {
		HashMap<String, Object> params = advanceParams(invoice, cardMoney);
		put(params, "cardNo", cardSN);
		put(params, "cardPwd", cardPwd);
		// Put as an Integer, bypassing put.
		params.put("cardType", cardType);
		if (!sign(params, HuiZhi_GameCenter.getInstance().getConfig(), mHandler)) {
			return;
		}
		// Each card type gets its own channel id in steps of 1000000, e.g. cardType 2 gives
		// PAY_CHANNEL_SZF_CMCC + 2000000; the long factor keeps the product in long arithmetic.
		final long channelId = PayChannelId.PAY_CHANNEL_SZF_CMCC + cardType * 1000000L;
		Task task = new Task(context, HttpContants.SZFPAY_ADVANCE_TASKID, JNIClinet.getRequestUrl("szfPayAdvance"), params);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {
			@Override
			public void doResult(Task task) {
				SZFPaymentResult result = (SZFPaymentResult) task.getmTaskObject();
				if (result == null) {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				} else {
					// Any parsed result, ret 0 included, goes out as a payment result with the
					// card channel; there is no separate success message.
					sendPayResult(mHandler, result.getRet(), channelId, result.getMessage());
				}
			}
		});
	}

	/**
	 * appId and partnerId come from the game center's current PayRequest, and payAmt is sent as
	 * fee.
	 */
	private HashMap<String, Object> advanceParams(String invoice, String payAmt) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		HuiZhi_PayRequest payRequest = HuiZhi_GameCenter.getInstance().getPayRequest();
		put(params, "appId", payRequest.getAppId());
		put(params, "partnerId", payRequest.getPartnerId());
		put(params, "invoice", invoice);
		put(params, "fee", payAmt);
		return params;
	}

	/**
	 * 预支付：服务器 data.ret 为0时以successWhat交出解析结果(汇付宝为token)，否则按支付结果交出状态码与描述
	 */
	private void advanceRequest(Context context, int taskId, String payType, HashMap<String, Object> params,
			boolean signed, final int successWhat, final long channelId, final Handler mHandler) {
		if (signed && !sign(params, HuiZhi_GameCenter.getInstance().getConfig(), mHandler)) {
			return;
		}
		// payType is the name JNIClinet turns into the endpoint URL, e.g. aliPayAdvance.
		Task task = new Task(context, taskId, JNIClinet.getRequestUrl(payType), params);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {
			@Override
			public void doResult(Task task) {
				// A null parsed object counts as failure before the raw text is read.
				if (task.getmTaskObject() == null) {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					return;
				}
				// Starts empty, so a body that is not JSON or lacks data falls through to ret 1
				// and the default failure message.
				JSONObject data = new JSONObject();
				try {
					data = new JSONObject(task.getBackString()).getJSONObject("data");
				} catch (Exception e) {
				}
				// Default 1 makes a missing ret count as failure.
				int ret = data.optInt("ret", 1);
				if (ret != 0) {
					sendPayResult(mHandler, ret, channelId, data.optString("message", "下单失败"));
				} else if (successWhat == PayRequestLogicMsg.HUI_PAY_ORDER_SUCCESS) {
					// HuiPay's success carries the data.token_id string, "" when absent; the other
					// channels carry the parsed task object.
					mHandler.sendMessage(mHandler.obtainMessage(successWhat, data.optString("token_id")));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(successWhat, task.getmTaskObject()));
				}
			}
		});
	}

	/**
	 * 参数签名：按键排序的待签名串，md5方式拼接密钥取MD5，其他方式用公钥加密；签名失败时发出请求异常
	 */
	private boolean sign(HashMap<String, Object> params, PayConfig config, Handler mHandler) {
		try {
			// signType is in the map before getSignData runs, so the sign string includes it.
			params.put("signType", config.getSignType());
			String content = ParameterUtil.getSignData(params);
			// Case is ignored, so MD5 and md5 both take the digest path; any other value, null
			// included, uses the public key.
			if ("md5".equalsIgnoreCase(config.getSignType())) {
				// e.g. content X with secret key K hashes the string X&K.
				params.put("sign", Md5.md5(content + "&" + PayLogic.getInstance().getSecretKey()));
			} else {
				params.put("sign", RSASignature.encryptByPublicKey(content, PayLogic.getInstance().getPublicKey()));
			}
			return true;
		} catch (Exception e) {
			// Callers return on false without posting, so PAY_ERROR is the only answer for this
			// request.
			mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_ERROR);
			return false;
		}
	}

	/**
	 * Wraps code, channel and text in a PaymentResult so server failures and card results reach
	 * the page as one message type.
	 */
	private static void sendPayResult(Handler mHandler, int retCode, long channelId, String desc) {
		PaymentResult result = new PaymentResult();
		result.retCode = retCode;
		result.channelId = channelId;
		result.desc = desc;
		mHandler.sendMessage(mHandler.obtainMessage(PayRequestLogicMsg.PAY_RESULT_MSG, result));
	}

	/** 空值以空串参与签名与提交 */
	private static void put(HashMap<String, Object> params, String key, String value) {
		params.put(key, StringUtil.getStr(value, ""));
	}
}
