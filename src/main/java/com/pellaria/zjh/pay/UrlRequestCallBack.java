/*
 * Base for HTTP request callbacks: it shows and hides a loading dialog through the Handler and
 * leaves the result to the subclass's doResult. Dialog messages are sent only for tasks whose
 * showDialogId is 0 or more. On an exception it dismisses the dialog and sends PAY_ERROR, without
 * calling doResult.
 */
package com.pellaria.zjh.pay;

import android.os.Handler;

import com.pellaria.zjh.http.IUrlRequestCallBack;
import com.pellaria.zjh.http.Task;

/**
 * 充值回调
 */
public abstract class UrlRequestCallBack implements IUrlRequestCallBack {

	private Handler mHandler;

	public UrlRequestCallBack(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void urlRequestStart(Task task) {
		if (task != null && task.getShowDialogId() >= 0) {
			mHandler.sendEmptyMessage(PayMsgs.SendLoadingMsg.SHOW);
		}
	}

	@Override
	public void urlRequestEnd(Task task) {
		if (task != null && task.getShowDialogId() >= 0) {
			mHandler.sendEmptyMessage(PayMsgs.SendLoadingMsg.DISMISS);
		}
		// Called even when task is null, so doResult implementations must handle null.
		doResult(task);
	}

	/**
	 * 处理结果
	 * 
	 * @param task
	 */
	public abstract void doResult(Task task);

	@Override
	public void urlRequestException(Task task) {
		if (task != null && task.getShowDialogId() >= 0) {
			mHandler.sendEmptyMessage(PayMsgs.SendLoadingMsg.DISMISS);
		}
		mHandler.sendEmptyMessage(PayMsgs.PayRequestLogicMsg.PAY_ERROR);
	}
}
