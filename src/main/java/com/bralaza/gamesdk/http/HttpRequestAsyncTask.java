/*
 * Runs one Task's HTTP POST off the main thread and reports back through an IUrlRequestCallBack.
 * onPreExecute signals the start, and doInBackground sends either a multipart upload or a plain
 * post, then stores the parsed result on the same Task. onPostExecute clears the task's in-flight
 * entry in HttpUtil's map before it calls the end or exception callback.
 */
package com.bralaza.gamesdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bralaza.gamesdk.json.ParseBaseVo;

class HttpRequestAsyncTask extends AsyncTask<String, Integer, Task> {

	// 请求事件封装对象
	private Task taskResult;
	// 请求回调函数
	private IUrlRequestCallBack callback;
	private Activity activity;

	public HttpRequestAsyncTask(Activity activity) {
		this.activity = activity;
	}

	public HttpRequestAsyncTask(Task task, IUrlRequestCallBack callback) {
		this.taskResult = task;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.urlRequestStart(taskResult);
	}

	@Override
	protected Task doInBackground(String... params) {
		String jsonStr = null;
		// If the multipart post throws, jsonStr stays null, so it reaches the empty-response case
		// below instead of propagating.
		if (taskResult.isMultipart()) {
			try {
				jsonStr = CustomerHttpClient.post(taskResult.getmTaskUrl(),
						taskResult.getmTaskParams(), taskResult.getmFileBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			jsonStr = CustomerHttpClient.postByString(taskResult);
		}
		if (TextUtils.isEmpty(jsonStr)) {
			// 2: empty response
			taskResult.setmTaskHashException(2);
		} else {
			taskResult.setmTaskObject(ParseBaseVo.parseJesonByUrl(jsonStr,
					taskResult));
		}
		return taskResult;
	}

	@Override
	protected void onPostExecute(Task result) {
		// The entry is removed before the callback runs, so a callback that retries with the same
		// task id is not dropped by HttpUtil's duplicate check.
		HttpUtil.getTaskMap().remove(String.valueOf(result.getmTaskId()));
		if (callback != null) {
			// Any non-zero code goes to urlRequestException, not only the 2 set above.
			if (taskResult.getmTaskHashException() != 0) {
				callback.urlRequestException(result);
			} else {
				callback.urlRequestEnd(result);
			}
		}
	}

	protected Context getActivity() {
		return activity;
	}

}
