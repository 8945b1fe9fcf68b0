package com.bralaza.gamesdk.json.attr;

import com.bralaza.gamesdk.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Built for task ids 112 and 114; keeps the "data" object only as raw text.
 */
public class UserRank extends ParseBaseVo implements Serializable {
	private static final long serialVersionUID = 5342364058516681944L;
	private String jObjectStr;

	@Override
	public void parseJson(JSONObject response) throws Exception {
		// Throws if "data" is not an object, for example an array.
		JSONObject jObject = response.getJSONObject("data");
		if (jObject != null) {
			setjObjectStr(jObject.toString());
		}
	}

	/**
	 * @return the jObjectStr
	 */
	public String getjObjectStr() {
		return jObjectStr;
	}

	/**
	 * @param jObjectStr
	 *            the jObjectStr to set
	 */
	public void setjObjectStr(String jObjectStr) {
		this.jObjectStr = jObjectStr;
	}
}
