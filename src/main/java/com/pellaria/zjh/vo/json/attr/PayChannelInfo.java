/*
 * Channel entry read from the JSON object's own top-level fields, unlike the payment results,
 * which read a nested data object. A null object or an absent key leaves the field at its default
 * of 0 or null. The class is Serializable with a fixed serialVersionUID, so serialized copies keep
 * matching the class.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付渠道信息
 *
 */
public class PayChannelInfo extends ParseBaseVo implements Serializable {

	private static final long serialVersionUID = 4790132917474123566L;
	private long channelId;
	private String name;

	@Override
	public void parseJson(JSONObject jsonObject) throws Exception {
		if (jsonObject != null) {
			if (jsonObject.has("channelId")) {
				setChannelId(jsonObject.getLong("channelId"));
			}
			if (jsonObject.has("name")) {
				setName(jsonObject.getString("name"));
			}
		}
	}

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
