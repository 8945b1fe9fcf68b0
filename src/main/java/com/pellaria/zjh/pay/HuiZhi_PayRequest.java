/*
 * Holds the fields of one payment order, set through its setters and read by the payment paths,
 * such as PayLogic building channel maps and PaymentCallback reporting results. Most fields start
 * as null, while payerId starts as "0" and payMode as 2. payMode has no setter, so it stays 2.
 * getTradeId is the only accessor with logic: it fills an empty trade ID on first read and keeps
 * it, so later reads return the same value.
 */
package com.pellaria.zjh.pay;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用于封装支付请求
 */
public class HuiZhi_PayRequest implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class; changing it makes streams written before fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3702482039546057153L;
	private String tradeId;// 交易ID
	private String customCode;
	private String vacCode;
	private String backEndUrl;// 回调地址
	private String reqFee;// 充值金额
	private String appId;// 应用ID
	private String tradeName;// 商品展示名称
	private String tradeDesc;// 商品描述
	private String payCode;// 计费点
	private String payVersion;//计费点版本号
	private String itemId;// 商品ID
	private String signType;// 签名方式
	private String qn;
	private String partnerId;// 渠道ID
	/**
	 * Defaults to "0" so a request without a player ID still reports one; setPayerId(null)
	 * replaces the default with null.
	 */
	private String payerId = "0";// 玩家ID
	private String invoice;
	private String tokenid;
	private String os;
	private String extInfo;
	/**
	 * With no setter, every instance reports 2 from getPayMode.
	 */
	private int payMode = 2;// 表单支付提交方式

	public String getPayVersion() {
		return payVersion;
	}

	public void setPayVersion(String payVersion) {
		this.payVersion = payVersion;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getTokenid() {
		return tokenid;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getCustomCode() {
		return customCode;
	}

	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}

	public String getVacCode() {
		return vacCode;
	}

	public void setVacCode(String vacCode) {
		this.vacCode = vacCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBackEndUrl() {
		return backEndUrl;
	}

	public void setBackEndUrl(String backEndUrl) {
		this.backEndUrl = backEndUrl;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}

	public String getReqFee() {
		return reqFee;
	}

	public void setReqFee(String reqFee) {
		this.reqFee = reqFee;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getQn() {
		return qn;
	}

	public void setQn(String qn) {
		this.qn = qn;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPayerId() {
		return payerId;
	}

	public void setPayerId(String payerId) {
		this.payerId = payerId;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public int getPayMode() {
		return payMode;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public String getTradeId() {
		// TextUtils.isEmpty treats both null and "" as unset, so setTradeId("") or
		// setTradeId(null) makes the next read generate a fresh ID.
		if (TextUtils.isEmpty(tradeId)) {
			// The getter writes the field, so the generated ID is stored; for example, a clock
			// reading of 1234567890123 ms gives "1234567890123", and every later call returns that
			// same string.
			tradeId = System.currentTimeMillis() + "";
		}
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}
