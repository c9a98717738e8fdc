package com.alipay.sdk.app;

import android.app.Activity;

// Stand-in for Alipay's billing SDK: no payment is made. pay() answers unpaid (user cancelled)
// unless a test's own call has set a paid answer through setNextResult; that answer is used once.
public class PayTask {

	private static String nextResult;

	public PayTask(Activity activity) {
	}

	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			String result = nextResult;
			nextResult = null;
			if (result != null) {
				return result;
			}
		}
		return "resultStatus={6001};result={};memo={stand-in: no payment made}";
	}
}
