/*
 * Sends a map of form parameters through Volley and hands the response body back as a string.
 * Volley calls getParams to build the body for methods that carry one, parseNetworkResponse on a
 * worker thread to decode the bytes, and deliverResponse on the main thread to pass the text to
 * the listener.
 */
package com.galvotix.wash.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以表单参数提交的请求，返回字符串
 */
public class PrameReqest extends Request<String> {

	private Listener<String> mListener;
	private Map<String, String> mParams;

	public PrameReqest(int method, String url, Listener<String> listener, ErrorListener errorListener,
			Map<String, String> params) {
		super(method, url, errorListener);
		mListener = listener;
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The body is decoded as UTF-8 whatever charset the response declares; the
			// platform-default fallback runs only if UTF-8 is unsupported.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// The cache entry is built from the response headers, so Volley's cache follows what the
		// server's caching headers say.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

}
