package com.bralaza.gamesdk.json.attr;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One recommended user of the 301 answer. relation: 0 none, 1 followed by me, 2 follows me,
 * 3 both ways; 1 and 3 show the follow button as done.
 */
public class RecommendInfo implements Serializable {
	private static final long serialVersionUID = -2408173406251947742L;
	private long id;
	private String username;
	private String avatar;
	private String intro;
	private int relation;

	public RecommendInfo(JSONObject obj) throws Exception {
		id = obj.getLong("id");
		username = PersonInfo.optString(obj, "username");
		avatar = PersonInfo.optString(obj, "avatar");
		intro = PersonInfo.optString(obj, "intro");
		relation = obj.optInt("relation");
	}

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIntro() {
		return intro;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}
}
