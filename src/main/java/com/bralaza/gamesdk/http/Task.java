/*
 * Mutable carrier for one HTTP request and its outcome. Callers fill in the id, URL, params and
 * optional file bytes, and HttpRequestAsyncTask reads them to choose multipart or plain posting.
 * The parsed object and error code are then written back into the same instance, which is the
 * object every callback receives.
 */
package com.bralaza.gamesdk.http;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Task {

	/**
	 * HttpUtil uses this as the duplicate-request key, so two tasks with the same id cannot be in
	 * flight at once.
	 */
	private int mTaskId;
	private String mTaskUrl;
	private Map<String, Object> mTaskParams;
	private Object mTaskObject;
	private String msg;
	/**
	 * Starts at -1, and callers treat a request as successful only when this is 0, so a task whose
	 * ret is never set reads as failed.
	 */
	private int ret = -1;
	private Context context;

	/**
	 * Defaults to 1; the login, ranking and friends requests all pass -1.
	 */
	private int showDialog = 1;

	private HashMap<String, byte[]> mFileBytes;
	/**
	 * When true, HttpRequestAsyncTask sends mTaskParams together with mFileBytes through the
	 * multipart post instead of postByString.
	 */
	private boolean isMultipart = false;

	/**
	 * 0 means no error. HttpRequestAsyncTask sets 2 for an empty response, and any non-zero value
	 * routes the task to urlRequestException.
	 */
	private int mTaskHashException;


	public Task(Context context, int mTaskId, String mTaskUrl) {
		super();
		this.context = context;
		this.mTaskId = mTaskId;
		this.mTaskUrl = mTaskUrl;
	}

	public Task(Context context, int mTaskId, String mTaskUrl,
			Map<String, Object> mTaskParams) {
		this(context, mTaskId, mTaskUrl);
		this.mTaskParams = mTaskParams;
	}

	public Task(Context context, int mTaskId, String mTaskUrl,
			Map<String, Object> mTaskParams, int showDialog) {
		this(context, mTaskId, mTaskUrl);
		this.mTaskParams = mTaskParams;
		this.showDialog = showDialog;
	}

	/**
	 * Only this constructor sets the file bytes and the multipart flag; the raw HashMap is stored
	 * unchecked as the parameter map.
	 */
	public Task(Activity context, int mTaskId, String mTaskUrl,
			HashMap mTaskParams, HashMap<String, byte[]> files,
			boolean isMultipart) {
		this(context, mTaskId, mTaskUrl);
		this.mTaskParams = mTaskParams;
		this.mFileBytes = files;
		this.isMultipart = isMultipart;
	}

	public boolean isMultipart() {
		return isMultipart;
	}

	public void setMultipart(boolean isMultipart) {
		this.isMultipart = isMultipart;
	}

	public HashMap<String, byte[]> getmFileBytes() {
		return mFileBytes;
	}

	public void setmFileBytes(HashMap<String, byte[]> mFileBytes) {
		this.mFileBytes = mFileBytes;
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

	public int getShowDialog() {
		return showDialog;
	}

	public void setShowDialog(int showDialog) {
		this.showDialog = showDialog;
	}

	public int getmTaskHashException() {
		return mTaskHashException;
	}

	public void setmTaskHashException(int mTaskHashException) {
		this.mTaskHashException = mTaskHashException;
	}

}
