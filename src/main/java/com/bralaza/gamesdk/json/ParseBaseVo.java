/*
 * Turns a JSON response body into a typed result: the status fields go onto the Task, then the
 * subclass picked by AttrFactory fills itself from the whole object through parseJson.
 */
package com.bralaza.gamesdk.json;

import android.text.TextUtils;

import com.bralaza.gamesdk.http.Task;
import com.pellaria.zjh.utils.Mlog;

import org.json.JSONObject;

public abstract class ParseBaseVo {
	public static Object parseJesonByUrl(String response, Task task) {
		ParseBaseVo vo = null;
		// An empty or null body yields null without touching the task.
		if (TextUtils.isEmpty(response)) {
			return vo;
		}
		try {
			JSONObject jObject = new JSONObject(response);
			if (jObject != null) {
				if (jObject.has("ret")) {
					task.setRet(jObject.getInt("ret"));
				}
				if (jObject.has("msg")) {
					task.setMsg(jObject.getString("msg"));
				}
				// ret and msg are already stored on the task here, so callers can read a status
				// even when this returns null for lack of a parser or a data key.
				ParseBaseVo baseParse = AttrFactory.creater(task.getmTaskId());
				if (baseParse != null) {
					if (jObject.has("data")) {// 有数据
						baseParse.parseJson(jObject);
						vo = baseParse;
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a throwing parseJson is logged, and null is returned.
			if (e != null)
				Mlog.e("com.bralaza.iboxwan.json.BaseParse", e.getLocalizedMessage());
		}
		return vo;
	}

	public abstract void parseJson(JSONObject jsonObject) throws Exception;
}
