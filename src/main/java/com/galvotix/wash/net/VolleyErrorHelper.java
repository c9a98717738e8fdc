/*
 * Turns a Volley error into a short user-facing message by checking its class. A timeout, a
 * network failure, and a server or authorization failure each get their own text; any other error
 * gets a general request-failed message.
 */
package com.galvotix.wash.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

	/**
	 * 按错误类型给出提示
	 */
	public static String getMessage(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后再试";
		} else if (error instanceof NetworkError) {
			return "网络连接失败，请检查网络";
		} else if (error instanceof ServerError || error instanceof AuthFailureError) {
			return "服务器异常，请稍后再试";
		}
		// A null error passes no instanceof test and also ends here.
		return "请求失败，请稍后再试";
	}

}
