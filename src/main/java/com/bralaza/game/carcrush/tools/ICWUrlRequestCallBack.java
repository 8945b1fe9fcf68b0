package com.bralaza.game.carcrush.tools;

/**
 * Receives CWHttpUtil's start, success and failure notices for a CWTask, all on the UI thread.
 */
public interface ICWUrlRequestCallBack
{
	public void urlRequestStart(CWTask result);// 开始发起请求
	
	public void urlRequestEnd(CWTask result);// 请求成功返回结果
	
	public void urlRequestException(CWTask result);// 请求失败异常处理
}
