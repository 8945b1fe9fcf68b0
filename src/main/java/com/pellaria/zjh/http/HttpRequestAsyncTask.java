/*
 * Runs one Task on a background thread. onPreExecute reports the start, doInBackground checks
 * connectivity, posts through CustomerHttpClient and parses the reply with ParseBaseVo, and
 * onPostExecute clears the task id from HttpUtil's map and reports success or failure. Only the
 * two-argument constructor sets the task and callback that these steps use.
 */
package com.pellaria.zjh.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pellaria.zjh.utils.NetUtil;
import com.pellaria.zjh.vo.json.ParseBaseVo;

/**
 * 异步处理请求
 *
 */
class HttpRequestAsyncTask extends AsyncTask<String, Integer,Task> {
	private Task taskResult;
	private Activity activity;
	private IUrlRequestCallBack callback;
	
	public HttpRequestAsyncTask(Activity activity){
		this.activity = activity;
	}
	
	public HttpRequestAsyncTask(Task taskResult, IUrlRequestCallBack callback) {
		this.taskResult = taskResult;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if(null!=callback){//请求开始
			if(null!=taskResult){
				callback.urlRequestStart(taskResult);
			}
		}
	}

	@Override
	protected Task doInBackground(String... params) {
		try{
			//首先校验网络，无网络则结束并记录网络异常状态，有网络开启连接
			if(taskResult.getContext()!=null&&NetUtil.checkNet(taskResult.getContext())){
				String json = CustomerHttpClient.postByString(taskResult);
				// Without a callback the request still runs, but the reply is neither stored nor
				// parsed.
				if(callback!=null){
					if(TextUtils.isEmpty(json)){
						taskResult.setmTaskHashException(2);
					}else{
						taskResult.setBackString(json);
						Object obj = ParseBaseVo.parseJesonByUrl(json,taskResult);
						taskResult.setmTaskObject(obj);
					}
				}
			}else{
				// Code 1 covers a missing context, no network, and any exception thrown while
				// posting or parsing.
				taskResult.setmTaskHashException(1);
			}
		}catch(Exception e){
			taskResult.setmTaskHashException(1);
		}
		return taskResult;
	}

	@Override
	protected void onPostExecute(Task result) {
		// The id is removed before the callbacks run, so a callback can resubmit the same task id.
		HttpUtil.getTaskMap().remove(String.valueOf(result.getmTaskId()));
		if(null!=callback)
		if(taskResult.getmTaskHashException()!=0){
			callback.urlRequestException(result);
		}else{
			callback.urlRequestEnd(result);	
		}
	}


	protected Context getActivity() {
		return activity;
	}
}
