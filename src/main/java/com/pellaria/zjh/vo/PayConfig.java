/*
 * Holds payment settings as plain strings, with one getter and setter per field and no checks or
 * defaults. Every field starts null and each setter stores exactly what it is given. Nothing here
 * ties signType to the key fields, so a config can name one signing method while holding only the
 * other method's key.
 */
package com.pellaria.zjh.vo;

/**
 * 支付配置，读自 assets/bralazaPay.properties
 *
 */
public class PayConfig {
	private String appId;// 应用ID
	private String appName;// 应用名称
	private String partnerId;// 合作商户号
	private String qn;// 渠道号
	private String payVersion;// 计费点版本号
	/**
	 * Stored as given: no code here restricts it to the two named methods or normalises case, so
	 * "MD5" and "md5" stay distinct values.
	 */
	private String signType;// 签名方式 md5/RSA
	private String mmAppId;// 移动MM应用ID
	private String mmAppKey;// 移动MM应用KEY
	private String unionAppId;// 联通应用ID
	private String publicKey;// 公钥
	private String privateKey;// 私钥
	private String secretKey;// MD5密钥

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getQn() {
		return qn;
	}

	public void setQn(String qn) {
		this.qn = qn;
	}

	public String getPayVersion() {
		return payVersion;
	}

	public void setPayVersion(String payVersion) {
		this.payVersion = payVersion;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getMmAppId() {
		return mmAppId;
	}

	public void setMmAppId(String mmAppId) {
		this.mmAppId = mmAppId;
	}

	public String getMmAppKey() {
		return mmAppKey;
	}

	public void setMmAppKey(String mmAppKey) {
		this.mmAppKey = mmAppKey;
	}

	public String getUnionAppId() {
		return unionAppId;
	}

	public void setUnionAppId(String unionAppId) {
		this.unionAppId = unionAppId;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
