/*
 * Mutable holder for one POST request and its outcome, passed from the caller through CWHttpUtil's
 * background task to the callbacks. The request side is an id, a URL, parameters and, for
 * multipart posts, named file bytes; the response side is backString, ret, msg and an exception
 * code. Every constructor chains to the id-and-URL one and then adds parameters, a dialog flag or
 * files.
 */
package com.bralaza.game.carcrush.tools;

import java.util.HashMap;
import java.util.Map;

public class CWTask {
	/**
	 * Stays 1 unless the four-argument constructor or setShowDialog changes it.
	 */
	private int showDialog = 1; // 默认是显示Dialog
	/**
	 * -1 until something sets it with setRet.
	 */
	private int ret = -1;
	private String msg;
	private String backString = null;

	/**
	 * Starts at 0; CWHttpUtil sets 2 on an empty response and calls urlRequestException for any
	 * non-zero value.
	 */
	private int mTaskHashException;

	/**
	 * Also the de-duplication key in CWHttpUtil, as String.valueOf(mTaskId).
	 */
	private int mTaskId;
	private String mTaskUrl;
	private Map<String, Object> mTaskParams;
	private HashMap<String, byte[]> mFileBytes;
	private Object mTaskObject;
	/**
	 * When true, CWHttpUtil sends mTaskParams plus mFileBytes through CWCustomerHttpClient.post
	 * instead of postByString.
	 */
	private boolean isMultipart = false; // 默认是false

	public CWTask(int mTaskId, String mTaskUrl) {
		super();
		this.mTaskId = mTaskId;
		this.mTaskUrl = mTaskUrl;
	}

	public CWTask(int mTaskId, String mTaskUrl, Map<String, Object> mTaskParams) {
		this(mTaskId, mTaskUrl);
		this.mTaskParams = mTaskParams;
	}

	public CWTask(int mTaskId, String mTaskUrl, Map<String, Object> mTaskParams, int showDialog) {
		this(mTaskId, mTaskUrl);
		this.mTaskParams = mTaskParams;
		this.showDialog = showDialog;
	}

	/**
	 * Only constructor that sets files and the multipart flag; the others leave mFileBytes null
	 * and isMultipart false.
	 */
	public CWTask(int mTaskId, String mTaskUrl, HashMap mTaskParams, HashMap<String, byte[]> mFileBytes, boolean isMultipart) {
		this(mTaskId, mTaskUrl);
		this.mTaskParams = mTaskParams;
		this.mFileBytes = mFileBytes;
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

	/**
	 * Takes a HashMap while the getter and constructors use Map, so callers holding a plain Map
	 * must use a constructor instead.
	 */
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

	public String getBackString() {
		return backString;
	}

	public void setBackString(String backString) {
		this.backString = backString;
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
