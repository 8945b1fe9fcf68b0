/*
 * Carries one HTTP request and its outcome between HttpUtil, HttpRequestAsyncTask and the caller's
 * callback. The context, id, url and form params go in, and the raw reply, parsed object and
 * exception code are filled in while it runs. A mTaskHashException of 0 means success. The request
 * code sets 1 for no network or a general failure, 2 for an empty reply or I/O failure, and 3 for
 * a protocol error.
 */
package com.pellaria.zjh.http;

import android.content.Context;

import com.pellaria.zjh.pay.HuiZhi_PayRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求任务详细类
 *
 */
public class Task {
	/**
	 * 上下文环境
	 */
	private Context context;
	/**
	 * 任务id
	 */
	private int mTaskId;
	/**
	 * 任务的url
	 */
	private String mTaskUrl;
	/**
	 * url的参数
	 */
	private Map<String, Object> mTaskParams;
	
	/**
	 * Result of ParseBaseVo.parseJesonByUrl, set only when a non-empty reply came back and a
	 * callback was given.
	 */
	private Object mTaskObject;
	
	private String msg;
	/**
	 * 请求码，请求接口返回的状态码
	 */
	private int ret = -1;
	/**
	 * 异常 ，0代表默认无异常，其他代表异常
	 */
	private int mTaskHashException;
	

	private HuiZhi_PayRequest payRequest;
	

	/**
	 * Raw response text, stored just before it is parsed.
	 */
	private String backString;
	

	/**
	 * 是否显示对话框 默认无对话框
	 */
	private int showDialogId=0;
	
	/**
	 * Params stay null with this constructor, so the POST is sent with no body.
	 */
	public Task(Context context,int taskId, String url,int showDialogId) {
		this.context=context;
		this.mTaskId = taskId;
		this.mTaskUrl = url;
		this.showDialogId=showDialogId;
	}
	
	
	
	public String getBackString() {
		return backString;
	}

	public void setBackString(String backString) {
		this.backString = backString;
	}


	/**
	 * Chains through the five-argument constructor with dialog id 0, meaning no loading dialog.
	 */
	public Task(Context context,int taskId, String url, Map<String, Object> urlParams){
		this(context,taskId,url, urlParams, 0);
	}
	
	public Task(Context context,int taskId, String url, Map<String, Object> urlParams, int showDialogId) {
		this(context,taskId,url,showDialogId);
		mTaskParams = urlParams;
	}



	public Context getContext() {
		return context;
	}



	public void setContext(Context context) {
		this.context = context;
	}



	public int getmTaskId() {
		return mTaskId;
	}



	public void setmTaskId(int mTaskId) {
		this.mTaskId = mTaskId;
	}



	public String getmTaskUrl() {
		return mTaskUrl;
	}



	public void setmTaskUrl(String mTaskUrl) {
		this.mTaskUrl = mTaskUrl;
	}



	public Map<String, Object> getmTaskParams() {
		return mTaskParams;
	}



	public void setmTaskParams(HashMap<String, Object> mTaskParams) {
		this.mTaskParams = mTaskParams;
	}



	public Object getmTaskObject() {
		return mTaskObject;
	}



	public void setmTaskObject(Object mTaskObject) {
		this.mTaskObject = mTaskObject;
	}



	public String getMsg() {
		return msg;
	}



	public void setMsg(String msg) {
		this.msg = msg;
	}



	public int getRet() {
		return ret;
	}



	public void setRet(int ret) {
		this.ret = ret;
	}



	public int getmTaskHashException() {
		return mTaskHashException;
	}



	public void setmTaskHashException(int mTaskHashException) {
		this.mTaskHashException = mTaskHashException;
	}
	
	public HuiZhi_PayRequest getPayRequest() {
		return payRequest;
	}

	public void setPayRequest(HuiZhi_PayRequest payRequest) {
		this.payRequest = payRequest;
	}


	/**
	 * 得到对话框ID,为0表示不显示加载对话框
	 * @return
	 */
	public int getShowDialogId() {
		return showDialogId;
	}

	/**
	 * @param showDialogId
	 * 设置是否显示对话框。
	 */
	public void setShowDialogId(int showDialogId) {
		this.showDialogId = showDialogId;
	}

}
