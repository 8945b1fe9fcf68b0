/*
 * Reads ret and message from the response's nested data object. Because ret starts at 1, a
 * response without ret counts as unsuccessful, and a missing data object throws JSONException from
 * getJSONObject.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * 神州付(充值卡)支付结果
 *
 */
public class SZFPaymentResult extends ParseBaseVo {

	private int ret = 1;// 0 成功
	private String message;

	@Override
	public void parseJson(JSONObject jsonObjects) throws Exception {
		JSONObject jsonObject = jsonObjects.getJSONObject("data");
		if (jsonObject.has("ret")) {
			ret = jsonObject.getInt("ret");
		}
		if (jsonObject.has("message")) {
			message = jsonObject.getString("message");
		}
	}

	public int getRet() {
		return ret;
	}

	public String getMessage() {
		return message;
	}

}
