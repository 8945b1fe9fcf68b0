/*
 * Reads a login result's userId and optional password; parseJson throws when userId is absent or
 * not a number, before password is read.
 */
package com.bralaza.gamesdk.json.attr;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录结果中的 userInfo: 账号id和密码(保存到本地账号列表)
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 4412868391507373523L;
	private long userId;
	private String password;

	public void parseJson(JSONObject jObject) throws Exception {
		userId = jObject.getLong("userId");
		// 密码不在结果中时保留 null
		password = jObject.optString("password", null);
	}

	public long getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
