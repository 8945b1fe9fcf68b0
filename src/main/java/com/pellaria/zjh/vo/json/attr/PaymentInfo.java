/*
 * Reads an invoice and a sign string from the object it is given, which PurchaseResult passes as
 * its "payment" entry.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * 渠道返回支付信息
 *
 */
public class PaymentInfo extends ParseBaseVo {

	private String invoice;
	private String sign;

	@Override
	public void parseJson(JSONObject jsonObjects) throws Exception {
		// Each key is optional, and a null object leaves both fields null.
		if (jsonObjects != null) {
			if (jsonObjects.has("invoice")) {
				setInvoice(jsonObjects.getString("invoice"));
			}
			if (jsonObjects.has("sign")) {
				setSign(jsonObjects.getString("sign"));
			}
		}
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
