/*
 * Reads a token id and a bargainor id from the response's "data" object, mapping its snake_case
 * keys to camelCase fields.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * 财付通
 *
 */
public class TenPayResult extends ParseBaseVo {

	private String tokenId;
	private String bargainorId;
	
	@Override
	public void parseJson(JSONObject jsonObjects) throws Exception {
		// A missing "data" makes getJSONObject throw, and the exception propagates to the caller.
		// Each inner key is optional, and an absent one leaves its field null.
		JSONObject jsonObject = jsonObjects.getJSONObject("data");
		if(jsonObject != null){
			if(jsonObject.has("token_id")){
				setTokenId(jsonObject.getString("token_id"));
			}
			if(jsonObject.has("bargainor_id")){
				setBargainorId(jsonObject.getString("bargainor_id"));
			}
		}
		
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getBargainorId() {
		return bargainorId;
	}

	public void setBargainorId(String bargainorId) {
		this.bargainorId = bargainorId;
	}

}
