/*
 * Holds the pay-settings query endpoint and the integer task ids that identify each kind of
 * request.
 */
package com.pellaria.zjh.config;

public class HttpContants {
	/**
	 * 获取支付渠道配置参数
	 */
	public static final String GET_PAYSETTING = "https://pay.example/service/setting/query";
	
	
	//每个请求任务的唯一ID
	public static final int PAY_REPORTED_LOG = 98;
	/**
	 * HttpUtil keys running tasks by these ids, so two requests sharing an id cannot run at the
	 * same time.
	 */
	public static final int GET_PAYSETTING_TASKID = 99;
	public static final int SEND_ERROR_TASKID = 100;
	public static final int PAY_PURCHASE_TASKID = 101;
	public static final int ALIPAY_ADVANCE_TASKID = 102;//支付宝预支付
	public static final int UNIONPAY_ADVANCE_TASKID = 103;//银联
	public static final int SZFPAY_ADVANCE_TASKID = 104;//神州付
	public static final int TENPAY_ADVANCE_TASKID = 108;//微信
	public static final int MM_ADVANCE_TASKID = 113;//MM
	public static final int WOW_ADVANCE_TASKID = 114;//联通wo支付
	public static final int URL_HUI_TASKID = 115;//返回url
	
}
