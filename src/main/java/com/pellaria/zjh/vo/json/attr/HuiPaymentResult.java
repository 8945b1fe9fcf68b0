/*
 * Result type for task id 115; its parse reads nothing and leaves the instance empty.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * 汇智计费结果
 *
 */
public class HuiPaymentResult extends ParseBaseVo {

	@Override
	public void parseJson(JSONObject jsonObjects) throws Exception {
		
	}

}
