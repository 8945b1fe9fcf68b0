/*
 * Receives a payment channel's result, reports it, and passes it to a UI Handler. On each result
 * it reads the pay settings, the current request and the phone info from the HuiZhi_GameCenter
 * singleton; payRequest and phoneInfoVo are dereferenced without checks, so both must be set
 * before any result arrives. It may post an error log, always reports a pay log, and then either
 * posts signed callback data to the server and stops, or sends a PaymentResult to the Handler as
 * PAY_RESULT_MSG.
 */
package com.pellaria.zjh.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.bralaza.pay.proxy.PayCallBack;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.RSASignature;
import com.pellaria.zjh.vo.PaymentResult;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 支付回调
 */
public class PaymentCallback implements PayCallBack {

	/**
	 * PayLogic creates one instance per startPay call, bound to the Handler the caller passed in.
	 */
	private Handler mHandler;

	public PaymentCallback(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onPayResult(int retCode, long channelId, String desc, Object status) {
		Log.d("onPayResult", "retCode = " + retCode);
		// result starts as the channel's code, and only the exception branch below changes it;
		// both the pay log and the delivered PaymentResult use this value.
		int result = retCode;
		PaySettingVo paySettingVo = HuiZhi_GameCenter.getInstance().getPaySettingVo();
		HuiZhi_PayRequest payRequest = HuiZhi_GameCenter.getInstance().getPayRequest();
		PhoneInfoVo phoneInfoVo = HuiZhi_GameCenter.getInstance().getPhoneInfoVo();
		// 带附加信息的错误码：上报错误日志后按结果 1 处理
		if (retCode == PayRetCode.PAY_EXCEPTION_ERROR && status != null) {
			MobileUtil.postErrorLog(HuiZhi_GameCenter.getInstance().getContext(), status.toString(),
					"com.pellaria.zjh_error", phoneInfoVo, payRequest);
			result = 1;
		}
		// Runs after the remap, so an exception code that carries status is logged as result "1".
		MobileUtil.reportUserPayLog(HuiZhi_GameCenter.getInstance().getContext(),
				HuiZhi_GameCenter.getInstance().getPaySettingVo(), payRequest.getAppId(),
				payRequest.getQn(), String.valueOf(channelId), phoneInfoVo.getImei(),
				phoneInfoVo.getPhoneModel(), phoneInfoVo.getImsi(),
				String.valueOf(phoneInfoVo.getSpType()), payRequest.getReqFee(),
				String.valueOf(result), Constants.BRALAZA_PRODECT_CODE, desc,
				payRequest.getInvoice(), payRequest.getPayerId());

		// All four conditions must hold; a null paySettingVo or status, or any other channel,
		// skips straight to Handler delivery.
		if ((channelId == PayChannelId.PAY_CHANNEL_UNIW) && (status != null)
				&& (paySettingVo != null) && (paySettingVo.getCallbackDataReported() == 1)) {
			try {
				// split takes a regex, so the pipe is escaped; "a|b" gives ["a","b"]. Only lists
				// with at least two entries are scanned, so a single ID with no separator never
				// matches.
				String[] channleIds = paySettingVo.getChannleIds().split("\\|");
				if ((channleIds != null) && (channleIds.length > 1)) {
					for (int i = 0; i < channleIds.length; i++) {
						if (channleIds[i].equals("1000200050000000")) {
							HashMap<String, Object> parms = new HashMap<String, Object>();
							// For example, fee "600", invoice "INV1" and status "0" give
							// "fee=600&invoice=INV1&status=1&channelStatus=0"; status enters
							// through its toString.
							String content = "fee=" + payRequest.getReqFee() + "&invoice="
									+ payRequest.getInvoice() + "&status=1"
									+ "&channelStatus=" + status;
							String sign = RSASignature.encryptByPublicKey(
									content,
									"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6ssOSGa4zFRGvga9rqDrLhGNJg4M0+4EPmWiEOzhx/QD1RbBBkZecyldbmSYI1r5syqkk32KSLEX0AsryFmdm/y0CCF5wU3UgAOGU7aS3M49iZ5RKQbiZrhyRp7UqKfEmRn3Ocr9PXoLR+m4hVEYZ8lu366/PAsNnM63TBFAFyQIDAQAB");
							// URL-encodes the encrypted text as UTF-8, so characters reserved in
							// URLs survive the form post.
							parms.put("data", URLEncoder.encode(sign, "utf-8"));
							Task task = new Task(HuiZhi_GameCenter.getInstance().getContext(),
									HttpContants.WOW_ADVANCE_TASKID,
									JNIClinet.getRequestUrl("wowPayAdvance"),
									parms);
							// The null callback means this class does not handle the server's
							// reply.
							HttpUtil.getInstance().doPostTask(task, null);
							// Returning here means the Handler gets no PAY_RESULT_MSG for a
							// matched report; the loop stops at the first match.
							return;
						}
					}
				}
			} catch (Exception e) {
				// Any failure in splitting, signing, encoding or posting is only logged; the code
				// then falls through and delivers the result normally.
				Log.e("onPayResult", "callback data report", e);
			}
		}
		PaymentResult bean = new PaymentResult();
		bean.channelId = channelId;
		bean.desc = desc;
		bean.retCode = result;
		// The receiving Handler's PAY_RESULT_MSG case gets the PaymentResult in obj, with the
		// possibly remapped retCode.
		Message message = new Message();
		message.obj = bean;
		message.what = PayMsgs.PayRequestLogicMsg.PAY_RESULT_MSG;
		// sendMessage queues the message on the Handler's looper, so result handling runs on that
		// thread, whatever thread the channel called back on.
		mHandler.sendMessage(message);
	}
}
