/*
 * Keeps the access token of a login result; parseJson throws when access_token is missing, leaving
 * the field as it was.
 */
package com.bralaza.gamesdk.json.attr;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录结果中的 tokenInfo
 */
public class TokenInfo implements Serializable {
	private static final long serialVersionUID = -2290466440367358046L;
	private String accessToken;

	public void parseJson(JSONObject jObject) throws Exception {
		accessToken = jObject.getString("access_token");
	}

	public String getAccessToken() {
		return accessToken;
	}
}
