/*
 * Sends Tasks: it checks connectivity, then starts an HttpRequestAsyncTask unless a task with the
 * same id is already in flight. In-flight tasks are tracked in a static map keyed by the id as a
 * string.
 */
package com.bralaza.gamesdk.http;

import android.widget.Toast;

import com.pellaria.zjh.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {


	private static HttpUtil instance;
	private static Map<String, Object> taskMap;

	public static HttpUtil getInstance() {
		if (null == instance) {
			instance = new HttpUtil();
		}
		// taskMap is only created here, so getTaskMap returns null until getInstance has run at
		// least once.
		if (taskMap == null) {
			taskMap = new HashMap<String, Object>();
		}
		return instance;
	}

	public void doPostTask(Task task, IUrlRequestCallBack callback) {
		if (task.getContext() != null) {
			if (!NetUtil.checkNet(task.getContext())) {
				Toast.makeText(task.getContext(), "网络未连接", Toast.LENGTH_LONG)
						.show();
				callback.urlRequestException(task);
				return;
			}
		}

		// A second request whose id is already in the map is dropped, and none of its callbacks
		// are ever called.
		if (!taskMap.containsKey(String.valueOf(task.getmTaskId()))) {
			taskMap.put(String.valueOf(task.getmTaskId()), task.getmTaskId());
			new HttpRequestAsyncTask(task, callback).execute(task.getmTaskUrl());
		}
	}

	public static Map<String, Object> getTaskMap() {
		return taskMap;
	}

}
