/*
 * Builds the purchase response for task id 101 from the "result" string that ParseBaseVo has
 * already verified. The return code is read first. The invoices, codes, channel id, channel list
 * and nested payment info are filled only when that code is 0. While "payChannels" is read, some
 * entries are expanded or replaced, so the list can be longer than the array received. Any
 * exception is printed and swallowed, which leaves whatever was set before it.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.utils.Mlog;
import com.pellaria.zjh.vo.json.ParseBaseVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计费完成执行计费 计费参数vo
 *
 */
public class PurchaseResult extends ParseBaseVo implements Serializable {

	private static final long serialVersionUID = -6865278664730229546L;
	private String sign;
	private String invoice;
	private String shortInvoice;
	/**
	 * These two invoices default to an empty string, while invoice and shortInvoice stay null when
	 * omitted.
	 */
	private String wmCtInvoice = "";
	private String weakInvoice = "";
	/**
	 * Stays -1 when "result" or its "ret" is absent, so a missing code is not mistaken for
	 * success.
	 */
	private int ret = -1;// 当前返回状态，0成功
	private String message;
	/**
	 * Stays -1 until a successful response supplies payMode.
	 */
	private int payMode = -1;
	private String payCode;
	private String customCode;
	private long channelId;
	private String vacCode;
	private String props;
	private String os;
	/**
	 * Stays null unless a successful response contains "payChannels"; an empty array gives an
	 * empty list.
	 */
	private List<PayChannelInfo> payChannelInfos;
	/**
	 * Null unless a successful response has a "payment" object.
	 */
	private PaymentInfo paymentInfo;

	public String getShortInvoice() {
		return shortInvoice;
	}

	public void setShortInvoice(String shortInvoice) {
		this.shortInvoice = shortInvoice;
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

	public String getProps() {
		return props;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	@Override
	public void parseJson(JSONObject obj) {
		try {
			JSONObject jsonObject = null;
			if (obj != null) {
				if (obj.has("result")) {
					// getString yields text even when "result" is an inline object, so both an
					// escaped JSON string and a nested object parse here.
					jsonObject = new JSONObject(obj.getString("result"));
					Mlog.e("==============", jsonObject.toString());
					if (jsonObject.has("ret")) {
						setRet(jsonObject.getInt("ret"));
						// Any non-zero ret, such as 1, leaves every other field at its default.
						if (ret == 0) {
							if (jsonObject.has("sign")) {
								setSign(jsonObject.getString("sign"));
							}
							if (jsonObject.has("invoice")) {
								setInvoice(jsonObject.getString("invoice"));
							}
							if (jsonObject.has("shortInvoice")) {
								setShortInvoice(jsonObject
										.getString("shortInvoice"));
							}
							if (jsonObject.has("wmCtInvoice")) {
								setWmCtInvoice(jsonObject
										.getString("wmCtInvoice"));
							}
							if (jsonObject.has("weakInvoice")) {
								setWeakInvoice(jsonObject
										.getString("weakInvoice"));
							}
							if (jsonObject.has("message")) {
								setMessage(jsonObject
										.getString("message"));
							}
							if (jsonObject.has("payCode")) {
								setPayCode(jsonObject
										.getString("payCode"));
							}
							if (jsonObject.has("payMode")) {
								setPayMode(jsonObject
										.getInt("payMode"));
							}
							if (jsonObject.has("customCode")) {
								setCustomCode(jsonObject
										.getString("customCode"));
							}
							if (jsonObject.has("vacCode")) {
								setVacCode(jsonObject.getString("vacCode"));
							}
							if (jsonObject.has("props")) {
								setProps(jsonObject.getString("props"));
							}
							if (jsonObject.has("os")) {
								setOs(jsonObject.getString("os"));
							}
							if (jsonObject.has("channelId")) {
								setChannelId(jsonObject.getLong("channelId"));
							}
							if (jsonObject.has("payChannels")) {
								PayChannelInfo payChannelInfo = null;
								JSONArray arr = jsonObject
										.getJSONArray("payChannels");
								payChannelInfos = new ArrayList<PayChannelInfo>();
								int arrLength = arr.length();
								for (int i = 0; i < arrLength; i++) {
									payChannelInfo = new PayChannelInfo();
									payChannelInfo.parseJson(arr
											.getJSONObject(i));
									// The parsed element is renamed and given a new id, then two
									// fresh rows holding only a name and an id follow it. A
									// three-element array containing this id therefore yields five
									// rows.
									if (payChannelInfo.getChannelId() == 1000200070000000l) {
										payChannelInfo.setName("移动充值卡");
										payChannelInfo
												.setChannelId(1000200071000000l);
										payChannelInfos.add(payChannelInfo);
										payChannelInfo = new PayChannelInfo();
										payChannelInfo.setName("联通充值卡");
										payChannelInfo
												.setChannelId(1000200072000000l);
										payChannelInfos.add(payChannelInfo);
										payChannelInfo = new PayChannelInfo();
										payChannelInfo.setName("电信充值卡");
										payChannelInfo
												.setChannelId(1000200073000000l);
										payChannelInfos.add(payChannelInfo);
									} else if (payChannelInfo.getChannelId() == 1000200010000000l) {
										payChannelInfos.add(payChannelInfo);
										payChannelInfo = new PayChannelInfo();
										payChannelInfo.setName("信用卡");
										payChannelInfo
												.setChannelId(1000200000000000l);
										payChannelInfos.add(payChannelInfo);
									} else if (payChannelInfo.getChannelId() == 1000200016000001l) {
										payChannelInfo = new PayChannelInfo();
										payChannelInfo.setName("汇付宝");
										payChannelInfo
												.setChannelId(1000200016000001l);
										payChannelInfos.add(payChannelInfo);
									} else {
										payChannelInfos.add(payChannelInfo);
									}
								}
							}
							// A "payment" value that is not an object throws here, after the
							// earlier fields and the channel list have been set.
							if (jsonObject.has("payment")) {
								paymentInfo = new PaymentInfo();
								paymentInfo.parseJson(jsonObject
										.getJSONObject("payment"));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Because the exception is swallowed here, a malformed field stops parsing midway
			// without reaching ParseBaseVo's error log, and the caller still receives this object.
			e.printStackTrace();
		}
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<PayChannelInfo> getPayChannelInfos() {
		return payChannelInfos;
	}

	public void setPayChannelInfos(List<PayChannelInfo> payChannelInfos) {
		this.payChannelInfos = payChannelInfos;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public String getWmCtInvoice() {
		return wmCtInvoice;
	}

	public void setWmCtInvoice(String wmCtInvoice) {
		this.wmCtInvoice = wmCtInvoice;
	}

	public String getWeakInvoice() {
		return weakInvoice;
	}

	public void setWeakInvoice(String weakInvoice) {
		this.weakInvoice = weakInvoice;
	}

}
