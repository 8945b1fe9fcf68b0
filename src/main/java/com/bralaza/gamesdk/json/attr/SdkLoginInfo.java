/*
 * Holds the result of login, register and token-login responses: the raw data object as text, plus
 * optional token and user sections that are each parsed by their own class.
 */
package com.bralaza.gamesdk.json.attr;

import com.bralaza.gamesdk.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

public class SdkLoginInfo extends ParseBaseVo implements Serializable {
	private static final long serialVersionUID = 6279677253758916077L;
	private TokenInfo tokenInfo;
	private UserInfo userInfo;
	private String jObjectStr;

	@Override
	public void parseJson(JSONObject response) throws Exception {
		// getJSONObject throws when data is absent or not an object; parseJesonByUrl checks for
		// the key first and turns any throw into a null result.
		JSONObject jObject = response.getJSONObject("data");
		if (jObject != null) {
			// The full data text is stored first, so fields beyond tokenInfo and userInfo stay
			// reachable through getjObjectStr.
			setjObjectStr(jObject.toString());
			// Each section is optional; when it is absent its field stays null, so readers of
			// getTokenInfo and getUserInfo must check for null.
			if (jObject.has("tokenInfo")) {
				setTokenInfo(new TokenInfo());
				getTokenInfo().parseJson(jObject.getJSONObject("tokenInfo"));
			}
			if (jObject.has("userInfo")) {
				setUserInfo(new UserInfo());
				getUserInfo().parseJson(jObject.getJSONObject("userInfo"));
			}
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

	/**
	 * @return the tokenInfo
	 */
	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}

	/**
	 * @param tokenInfo
	 *            the tokenInfo to set
	 */
	public void setTokenInfo(TokenInfo tokenInfo) {
		this.tokenInfo = tokenInfo;
	}

	/**
	 * @return the userInfo
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo
	 *            the userInfo to set
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
