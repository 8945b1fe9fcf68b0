/*
 * parseJson needs data, data.user and a numeric user.userId, and throws without them; the other
 * user fields and data.recommends may be absent. gender falls back to 0 through optInt. Each
 * recommends element becomes a RecommendInfo, which reuses this class's package-private optString
 * for its own text fields.
 */
package com.bralaza.gamesdk.json.attr;

import com.bralaza.gamesdk.json.ParseBaseVo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for task id 301 (个人信息), built by AttrFactory. Reads data.user and the
 * recommended users in data.recommends. Keys that are absent or null leave their field null.
 */
public class PersonInfo extends ParseBaseVo implements Serializable {
	private static final long serialVersionUID = 3301519386265310913L;
	private long userId;
	private String username;
	private int gender;
	private String avatar;
	private String city;
	private String email;
	private String intro;
	/**
	 * Created with the object and only appended to, so calling parseJson twice on one object lists
	 * the recommends twice.
	 */
	private ArrayList<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();

	@Override
	public void parseJson(JSONObject response) throws Exception {
		JSONObject jObject = response.getJSONObject("data");
		JSONObject user = jObject.getJSONObject("user");
		userId = user.getLong("userId");
		// optInt gives 0 when gender is missing or not a number.
		gender = user.optInt("gender");
		username = optString(user, "username");
		avatar = optString(user, "avatar");
		city = optString(user, "city");
		email = optString(user, "email");
		intro = optString(user, "intro");
		JSONArray recommends = jObject.optJSONArray("recommends");
		if (recommends != null) {
			for (int i = 0; i < recommends.length(); i++) {
				recommendInfos.add(new RecommendInfo(recommends.getJSONObject(i)));
			}
		}
	}

	/**
	 * has and isNull together make both a missing key and a JSON null come back as Java null
	 * rather than throwing.
	 */
	static String optString(JSONObject obj, String key) throws Exception {
		return obj.has(key) && !obj.isNull(key) ? obj.getString(key) : null;
	}

	public long getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Returns the list itself, so changes by the caller show in this object.
	 */
	public ArrayList<RecommendInfo> getRecommendInfos() {
		return recommendInfos;
	}
}
