package com.bralaza.gamesdk.json;

import com.bralaza.gamesdk.json.attr.PersonInfo;
import com.bralaza.gamesdk.json.attr.SdkLoginInfo;
import com.bralaza.gamesdk.json.attr.UserAvatar;
import com.bralaza.gamesdk.json.attr.UserRank;

public class AttrFactory {
	/**
	 * Returns a new parser for the given id; ids not listed here return null, so no data object is
	 * built.
	 */
	public static ParseBaseVo creater(int taskId) {
		ParseBaseVo baseParse = null;
		switch (taskId) {
		case 108:
		case 109:
		case 111:
		case 113:
			baseParse = new SdkLoginInfo();
			break;
		case 112:
		case 114:
			baseParse = new UserRank();
			break;
		case 200:
			baseParse = new UserAvatar();
			break;
		case 301:
			baseParse = new PersonInfo();
			break;
		default:
			break;
		}
		return baseParse;
	}
}
