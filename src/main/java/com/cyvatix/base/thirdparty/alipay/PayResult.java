/*
 * Splits a raw result string on semicolons and keeps the resultStatus, memo and result values; a
 * null string or an absent key leaves that field null, and toString rebuilds the same key={value}
 * form.
 */
package com.cyvatix.base.thirdparty.alipay;

/**
 * 支付宝支付结果, 由结果串 "resultStatus={9000};memo={...};result={...}" 解析而来.
 * resultStatus: 9000 成功, 8000 确认中, 6001 取消, 其他为失败.
 */
public class PayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus="))
				resultStatus = getValue(param);
			else if (param.startsWith("memo="))
				memo = getValue(param);
			else if (param.startsWith("result="))
				result = getValue(param);
		}
	}

	/**
	 * "key={value}" gives value.
	 */
	private String getValue(String param) {
		// For "memo={ok}", indexOf gives 4, so start is 6 and end is 8, which yields "ok"; without
		// "={" start is 1 and "" is returned.
		int start = param.indexOf("={") + 2;
		int end = param.lastIndexOf("}");
		return start < 2 || end < start ? "" : param.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
