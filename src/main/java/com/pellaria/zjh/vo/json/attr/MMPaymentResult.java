/*
 * Copies optional values from the response's nested "data" object into plain fields with getters.
 * A key that is absent leaves its field at the default.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * MM计费结果
 *
 */
public class MMPaymentResult extends ParseBaseVo {

	private String appId;
	private String appKey;
	private String payCode;
	private String os;
	private int ret;
	/**
	 * Count defaults to 1 when the response omits "num", while ret falls back to 0.
	 */
	private int num = 1;

	@Override
	public void parseJson(JSONObject obj) throws Exception {
		// A missing or non-object "data" makes getJSONObject throw, and the exception propagates
		// out of parseJson to the caller's handler.
		JSONObject jObject = obj.getJSONObject("data");
		if (jObject != null) {
			if (jObject.has("appId")) {
				setAppId(jObject.getString("appId"));
			}
			if (jObject.has("appKey")) {
				setAppKey(jObject.getString("appKey"));
			}
			if (jObject.has("payCode")) {
				setPayCode(jObject.getString("payCode"));
			}
			if (jObject.has("os")) {
				setOs(jObject.getString("os"));
			}
			if (jObject.has("ret")) {
				// getInt also accepts a numeric string such as "0". A non-numeric value throws and
				// stops the keys after it from being read.
				setRet(jObject.getInt("ret"));
			}
			if (jObject.has("num")) {
				setNum(jObject.getInt("num"));
			}
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
