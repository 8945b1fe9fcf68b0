/*
 * Chooses which response parser handles a request, keyed by the task id stored on the request's
 * Task; ParseBaseVo.parseJesonByUrl calls it after reading ret and msg.
 */
package com.bralaza.gamesdk.json;

import com.bralaza.gamesdk.config.HttpContants;
import com.bralaza.gamesdk.json.attr.PersonInfo;
import com.bralaza.gamesdk.json.attr.SdkLoginInfo;
import com.bralaza.gamesdk.json.attr.UserAvatar;
import com.bralaza.gamesdk.json.attr.UserRank;

public class AttrFactory {
	/**
	 * Returns a new instance on each call, so parsers share no state. The four login-type ids
	 * share SdkLoginInfo, and the ranking and friends ids share UserRank. Unknown ids fall to
	 * default and return null, which makes the caller skip data parsing.
	 */
	public static ParseBaseVo creater(int taskId) {
		ParseBaseVo baseParse = null;
		switch (taskId) {
		case HttpContants.GET_USER_LOGIN_TASKID:
		case HttpContants.GET_USER_REGISTER_TASKID:
		case HttpContants.GET_TOKEN_LOGIN_TASKID:
		case HttpContants.GET_UNTOKEN_LOGIN_TASKID:
			baseParse = new SdkLoginInfo();
			break;
		case HttpContants.GET_USER_TOP_TASKID:
		case HttpContants.GET_FRIENDS_LIST_TASKID:
			baseParse = new UserRank();
			break;
		case HttpContants.GET_CHANGE_AVATAR_TASKID:
			baseParse = new UserAvatar();
			break;
		case HttpContants.GET_PRESON_INFO_TASKID:
			baseParse = new PersonInfo();
			break;
		default:
			break;
		}
		return baseParse;
	}
}
