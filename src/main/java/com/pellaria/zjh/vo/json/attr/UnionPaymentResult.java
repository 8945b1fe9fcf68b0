/*
 * Reads the tn string from the response's nested data object. Without data, getJSONObject throws
 * JSONException; without tn, getTn returns null.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * 银联预支付结果
 *
 */
public class UnionPaymentResult extends ParseBaseVo {

	private String tn;// 银联交易流水号

	@Override
	public void parseJson(JSONObject jsonObjects) throws Exception {
		JSONObject jsonObject = jsonObjects.getJSONObject("data");
		if (jsonObject.has("tn")) {
			tn = jsonObject.getString("tn");
		}
	}

	public String getTn() {
		return tn;
	}

}
