/*
 * Holds payment settings from task id 99: reporting switches, a channel id list and a display
 * title. parseJson copies them from data.result only when data.ret is 0. Otherwise every field
 * keeps its initial value, so getters always return something usable.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付配置参数
 */
public class PaySettingVo extends ParseBaseVo implements Serializable{
	
	private static final long serialVersionUID = -5185820209096363458L;
	/**
	 * Empty string rather than null when the server sends no channel list.
	 */
	private String channleIds="";
	/**
	 * Each reporting switch stays 1 when its key is absent or the settings are rejected.
	 */
	private int callbackDataReported = 1;
	private int crashLogsReported = 1;
	private int payLogsReported = 1;
	private int pushMessage = 1;
	/**
	 * parseJson never sets this; only setMarqueeTitle changes it.
	 */
	private String marqueeTitle = "支付中心";
	
	@Override
	public void parseJson(JSONObject jObject) throws Exception{
		JSONObject obj = jObject.getJSONObject("data");
		// For example, ret 1 or a missing ret skips the whole block and keeps all defaults.
		if (obj!=null && obj.has("ret") && obj.getInt("ret") == 0) {
			// A bad value, such as a non-numeric "crashLogsReported", silently ends this block.
			// Keys read before it keep their new values, and the later switches stay at their
			// defaults.
			try {
				JSONObject result = obj.getJSONObject("result");
				if (result != null) {
					if(result.has("callbackDataReported")){
						setCallbackDataReported(result.getInt("callbackDataReported"));
					}
					if(result.has("channleIds")){
						setChannleIds(result.getString("channleIds"));
					}
					if(result.has("crashLogsReported")){
						setCrashLogsReported(result.getInt("crashLogsReported"));
					}
					if(result.has("payLogsReported")){
						setPayLogsReported(result.getInt("payLogsReported"));
					}
					if(result.has("pushMessage")){
						setPushMessage(result.getInt("pushMessage"));
					}
				}				
			} catch (Exception e) {			
			}
		}
	}
	
	public int getCallbackDataReported() {
		return callbackDataReported;
	}

	public void setCallbackDataReported(int callbackDataReported) {
		this.callbackDataReported = callbackDataReported;
	}

	public String getChannleIds() {
		return channleIds;
	}

	public void setChannleIds(String channleIds) {
		this.channleIds = channleIds;
	}

	public int getCrashLogsReported() {
		return crashLogsReported;
	}

	public void setCrashLogsReported(int crashLogsReported) {
		this.crashLogsReported = crashLogsReported;
	}

	public int getPayLogsReported() {
		return payLogsReported;
	}

	public void setPayLogsReported(int payLogsReported) {
		this.payLogsReported = payLogsReported;
	}

	public int getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(int pushMessage) {
		this.pushMessage = pushMessage;
	}

	public String getMarqueeTitle() {
		return marqueeTitle;
	}

	public void setMarqueeTitle(String marqueeTitle) {
		this.marqueeTitle = marqueeTitle;
	}

}
