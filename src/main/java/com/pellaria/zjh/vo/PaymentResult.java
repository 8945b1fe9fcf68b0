/*
 * Plain holder of a billing return code, channel id and message.
 */
package com.pellaria.zjh.vo;

/**
 * 计费结果
 */
public class PaymentResult {
	public int retCode;
	/** 计费点 */
	public long channelId;
	/** 返回的消息 */
	public String desc;
}
