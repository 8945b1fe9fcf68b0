package com.bralaza.gamesdk.http;

public interface IUrlRequestCallBack {

	/**
	 * 开始请求
	 * 
	 * @param result
	 */
	public void urlRequestStart(Task result);

	/**
	 * 请求结束
	 * 
	 * @param task
	 */
	public void urlRequestEnd(Task task);

	/**
	 * 请求异常
	 * 
	 * @param result
	 */
	public void urlRequestException(Task result);

}
