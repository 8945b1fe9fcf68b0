/*
 * Pulls fields out of an Alipay result string by plain text search. Call parseResult before
 * reading the public fields. getContent finds key={ and returns the text up to the next }, e.g.
 * resultStatus={42};memo={} gives resultStatus 42 and an empty resultDesc. A value that itself
 * holds } is cut there.
 */
package com.bralaza.pay.other.alipay;

/**
 * 支付宝返回结果: "resultStatus={..};memo={..};result={..}"
 */
public class Result {
	private String rawResult;
	public String resultStatus;
	public String resultDesc;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * A null or unreadable string leaves resultStatus null.
	 */
	public void parseResult() {
		resultStatus = getContent("resultStatus");
		resultDesc = getContent("memo");
	}

	private String getContent(String key) {
		if (rawResult == null) {
			return null;
		}
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = rawResult.indexOf("}", start);
		return end < 0 ? null : rawResult.substring(start, end);
	}
}
