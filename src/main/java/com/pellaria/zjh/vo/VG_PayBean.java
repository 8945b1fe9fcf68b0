/*
 * Pair of response code and description that stay null until set. No code here checks their
 * values.
 */
package com.pellaria.zjh.vo;

/**
 * 返回给游戏的支付结果
 *
 */
public class VG_PayBean {
	private String respCode;// 状态码
	private String respDesc;// 描述

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
