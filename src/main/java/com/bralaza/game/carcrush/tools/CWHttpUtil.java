/*
 * Runs HTTP POST requests described by CWTask objects on an AsyncTask and reports start, success
 * or failure through ICWUrlRequestCallBack. getInstance lazily creates the shared instance and the
 * static id map, so it must be called before doPostTask, which reads that map. A task id is
 * recorded before its request starts and removed in onPostExecute, so a second post with the same
 * id is dropped until the first finishes. Results come back in the same CWTask object: backString
 * on a non-empty response, or exception code 2 otherwise.
 */
package com.bralaza.game.carcrush.tools;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CWHttpUtil {

	private static CWHttpUtil instance = null;
	/**
	 * Keys are task ids as strings; a key present means a request with that id is still running.
	 */
	private static Map<String, Object> taskMap = null;

	/**
	 * 获得CWHttpUtil单例对象
	 * 
	 * @return Http单例对象
	 */
	public static CWHttpUtil getInstance() {
		if (instance == null) {
			instance = new CWHttpUtil();
		}
		// The map is created here, so doPostTask relies on getInstance having run first.
		if (taskMap == null) {
			taskMap = new HashMap<String, Object>();
		}
		return instance;
	}

	public void doPostTask(final CWTask task, final ICWUrlRequestCallBack callback) {
		// Example: posting task 5 twice before the first finishes finds "5" already present, and
		// the second call returns with no request and no callback.
		if (!taskMap.containsKey(String.valueOf(task.getmTaskId()))) {
			taskMap.put(String.valueOf(task.getmTaskId()), task.getmTaskId());
			new HttpRequestAsyncTask(task, callback).execute(task.getmTaskUrl());
		}
	}

	class HttpRequestAsyncTask extends AsyncTask<String, Integer, CWTask> {

		private CWTask taskResult;
		private ICWUrlRequestCallBack callback;
		private Activity activity;

		/**
		 * Sets only activity; task and callback stay null, and doPostTask uses the other
		 * constructor.
		 */
		public HttpRequestAsyncTask(Activity activity) {
			this.activity = activity;
		}

		public HttpRequestAsyncTask(CWTask task, ICWUrlRequestCallBack callback) {
			this.taskResult = task;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the start callback
			// fires before the network call.
			callback.urlRequestStart(taskResult);
		}

		@Override
		protected CWTask doInBackground(String... params) {
			String strResult = null;
			if (taskResult.isMultipart()) { // 如果要post的内容里面有文件内容，就需要看本方法
				try {
					// If post throws, the trace is printed and strResult stays null, which leads
					// into the empty-result branch below.
					strResult = CWCustomerHttpClient.post(taskResult.getmTaskUrl(), taskResult.getmTaskParams(), taskResult.getmFileBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				strResult = CWCustomerHttpClient.postByString(taskResult);
			}
			// Null or empty response sets exception code 2; onPostExecute treats any non-zero code
			// as failure.
			if (TextUtils.isEmpty(strResult)) {
				taskResult.setmTaskHashException(2);
			} else {
				taskResult.setBackString(strResult);
			}
			return taskResult;
		}

		@Override
		protected void onPostExecute(CWTask result) {
			// Removing the id here, on the UI thread after the request, is what lets the same id
			// be posted again.
			getTaskMap().remove(String.valueOf(result.getmTaskId()));
			if (callback != null) {
				// taskResult is the same object as result, since doInBackground returns it.
				if (taskResult.getmTaskHashException() != 0)
					callback.urlRequestException(result);
				else
					callback.urlRequestEnd(result);
			}
		}
	}

	public static Map<String, Object> getTaskMap() {
		return taskMap;
	}

}
