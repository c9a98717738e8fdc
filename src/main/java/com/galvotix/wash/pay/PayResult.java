/*
 * Splits Alipay's raw result string on semicolons and keeps the resultStatus and result values,
 * dropping any other part such as memo.
 */
package com.galvotix.wash.pay;

// Alipay's answer: resultStatus={..};result={..};memo={..}
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			// resultStatus must be tested first: it also starts with "result", so the reverse
			// order would store it as result.
			if (param.startsWith("resultStatus")) {
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}". For "resultStatus={9000}" that gives
		// 9000.
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
