/*
 * Reads the url string from the response's nested data object. A missing data object makes
 * getJSONObject throw JSONException, while a data object without url leaves getUrl returning null.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * 支付宝预支付结果
 *
 */
public class AliPaymentResult extends ParseBaseVo {

	private String url;// 支付宝支付串

	@Override
	public void parseJson(JSONObject jsonObjects) throws Exception {
		JSONObject jsonObject = jsonObjects.getJSONObject("data");
		if (jsonObject.has("url")) {
			url = jsonObject.getString("url");
		}
	}

	public String getUrl() {
		return url;
	}

}
