/*
 * Reads the avatar value from a change-avatar response shaped as data, then user, then avatar.
 */
package com.bralaza.gamesdk.json.attr;

import com.bralaza.gamesdk.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

public class UserAvatar extends ParseBaseVo implements Serializable {
	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public void parseJson(JSONObject response) throws Exception {
		// Each level is checked with has, so a missing key leaves avatar null instead of throwing;
		// a value that is present but not an object still throws from getJSONObject.
		if (response != null && response.has("data")) {
			JSONObject jObject = response.getJSONObject("data");
			if (jObject != null && jObject.has("user")) {
				JSONObject user = jObject.getJSONObject("user");
				if (user != null) {
					if (user.has("avatar")) {
						setAvatar(user.getString("avatar"));
					}
				}
			}
		}
	}

}
