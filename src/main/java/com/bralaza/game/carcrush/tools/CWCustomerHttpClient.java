/*
 * Routes game requests through the user-centre client. post passes its arguments on unchanged;
 * postByString copies a CWTask's id, URL and params into a Task with a null context and returns
 * that client's answer.
 */
package com.bralaza.game.carcrush.tools;

import com.bralaza.gamesdk.http.CustomerHttpClient;
import com.bralaza.gamesdk.http.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏端的请求交给用户中心的同一个客户端发送
 */
public class CWCustomerHttpClient {

	public static String post(String url, Map<String, Object> params, HashMap<String, byte[]> files)
			throws Exception {
		return CustomerHttpClient.post(url, params, files);
	}

	public static String postByString(CWTask task) {
		return CustomerHttpClient.postByString(new Task(null, task.getmTaskId(), task.getmTaskUrl(),
				task.getmTaskParams()));
	}
}
