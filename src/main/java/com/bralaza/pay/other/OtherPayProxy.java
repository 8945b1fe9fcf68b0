/*
 * Routes a payment request to a per-provider manager chosen by channel id. A fresh manager is
 * created on every startPay call, so no payment state carries over between calls, and it receives
 * the same activity, payload map and callback; initPay does nothing here.
 */
package com.bralaza.pay.other;

import android.app.Activity;
import android.util.Log;

import com.bralaza.pay.other.alipay.AliPayManager;
import com.bralaza.pay.other.huipay.HuiPayManager;
import com.bralaza.pay.other.tenpay.TenPayManager;
import com.bralaza.pay.other.unionpay.UnionPayManager;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayChannelId;

import java.util.HashMap;

public class OtherPayProxy implements IPayProxy {

	@Override
	public void initPay(Activity context, HashMap<String, Object> map) {
		
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> payMap, PayCallBack callback) {
		IPayProxy mPayProxy = null;
		if (channelId == PayChannelId.PAY_CHANNEL_ALIPAY){//支付宝
			mPayProxy = new AliPayManager();
		}else if (channelId == PayChannelId.PAY_CHANNEL_CREDIT || channelId == PayChannelId.PAY_CHANNEL_UNION){//银联
			mPayProxy = new UnionPayManager();
		}else if (channelId == PayChannelId.PAY_CHANNEL_TENPAY){//财付通
			mPayProxy = new TenPayManager();
		}else if (channelId == PayChannelId.PAY_CHANNEL_HUIFUBAOPAY){//汇付宝
			mPayProxy = new HuiPayManager();
		}
		if (mPayProxy != null){
			Log.d("startPay", mPayProxy.getClass().getSimpleName());
			mPayProxy.startPay(context, channelId, payMap, callback);
		}else{
			// Any channel id not matched above is reported at once through the callback with code
			// 1, and no provider is started.
			callback.onPayResult(1, channelId, "不支付该支付方式", null);
		}
	}

}
