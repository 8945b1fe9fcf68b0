/*
 * Value object filled by PhoneUtil.getPhoneInfoVo, whose string fields stay null when the
 * telephony service returns none. spType starts at 0, so an object never given an operator code
 * reads as unknown.
 */
package com.pellaria.zjh.vo;

/**
 * 手机信息
 *
 */
public class PhoneInfoVo {
	private String imei;
	private String imsi;
	private String phoneModel;
	// 运营商: 1 移动, 2 联通, 3 电信, 0 未知
	private int spType;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public int getSpType() {
		return spType;
	}

	public void setSpType(int spType) {
		this.spType = spType;
	}
}
