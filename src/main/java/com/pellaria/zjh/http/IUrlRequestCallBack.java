package com.pellaria.zjh.http;

/**
 * 请求结果回调
 *
 */
public interface IUrlRequestCallBack {

	/**
	 * 请求结束回调处理
	 * @param task
	 */
	public void urlRequestEnd(Task task);

	/**
	 * 请求开始
	 * @param task
	 */
	public void urlRequestStart(Task task);
	/**
	 * 请求异常，用于异常情况，校验接口方做异常处理
	 * @param task
	 */
	public void urlRequestException(Task task);

}
