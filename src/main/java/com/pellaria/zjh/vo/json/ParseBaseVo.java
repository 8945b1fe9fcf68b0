/*
 * Turns a response body into a filled result object. The task's id picks the subclass through
 * AttrFactory, and the top-level keys decide whether the body is accepted. The subclass's
 * parseJson then reads its own fields. A body carrying "result" for a task that has a pay request
 * must first pass a signature check, while a body with only "data" is parsed without one. Failures
 * return null, and exceptions are reported through MobileUtil.postErrorLog rather than thrown.
 */
package com.pellaria.zjh.vo.json;

import android.text.TextUtils;

import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.logic.PayLogic;
import com.pellaria.zjh.utils.Md5;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.RSASignature;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析阶段decode抽象对象<br>
 */
public abstract class ParseBaseVo {

	/**
	 * 解析json格式数据
	 *
	 * @return 解析成功的对象，否则为null
	 */
	public static Object parseJesonByUrl(String json, Task task) {
		ParseBaseVo vo = null;
		// Empty input, or text not starting with "{" such as "[1]" or "<html>", skips parsing and
		// returns null without logging.
		if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
			try {
				JSONObject jObject = new JSONObject(json);
				ParseBaseVo parse = AttrFactory.creater(task.getmTaskId());
				// 只有返回server端支付结果时才做校验
				if (jObject.has("result") && task.getPayRequest() != null) {
					if (!jObject.has("sign")) {
						return vo;
					}
					// The signature covers this exact string, which PurchaseResult.parseJson later
					// parses again as JSON.
					String dest = jObject.getString("result");
					// 签名验证
					// 获取签名串值
					String sign = null;
					try {
						sign = URLDecoder.decode(jObject.getString("sign"),
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						MobileUtil.postErrorLog(task.getContext(),
								"URLDecoder.decode异常:" + e.getMessage(),
								"com.pellaria.zjh_error", null, null);
						// Falls back to the raw sign value when decoding throws.
						sign = jObject.getString("sign");
					}
					HuiZhi_PayRequest payRequest = task.getPayRequest();
					if (payRequest.getSignType() != null
							&& "md5".equalsIgnoreCase(payRequest
									.getSignType())) {//md5
						// For example, result "abc" with secret key k must match md5("abc&k"), and
						// the comparison ignores case.
						String validateSignStr = Md5.md5(dest + "&"
								+ PayLogic.getInstance().getSecretKey());
						if (!sign.equalsIgnoreCase(validateSignStr)) {
							return vo;
						}
					} else {							
						boolean verifiedFlag = RSASignature.doCheck(dest, sign,
								PayLogic.getInstance().getPrivateKey(), "");
						if (!verifiedFlag) {
							return vo;
						}
					}
					parse.parseJson(jObject);
					vo = parse;
				} else if (jObject.has("data")) {
					parse.parseJson(jObject);
					vo = parse;
				}
			} catch (JSONException jsone) {
				MobileUtil.postErrorLog(task.getContext(), "转换json格式异常JSONException:"
						+ jsone.getMessage(), "com.pellaria.zjh_error", null,
						null);
			} catch (Exception e) {
				MobileUtil.postErrorLog(task.getContext(), "解析json格式异常Exception:"
						+ e.getMessage(), "com.pellaria.zjh_error", null,
						null);
			}
		}
		return vo;
	}

	/**
	 * 子类json 解析实现
	 *
	 * @param jsonObjects
	 */
	public abstract void parseJson(JSONObject jsonObjects) throws Exception;

}
