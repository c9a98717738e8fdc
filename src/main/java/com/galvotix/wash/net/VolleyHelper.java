/*
 * Keeps one shared helper owning a Volley RequestQueue, created on first use from the application
 * context, and queues requests with a timeout and retry policy.
 */
package com.galvotix.wash.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {

	private static VolleyHelper vh;
	private Context mContext;
	private RequestQueue mRequestQueue;
	JsonObjectRequest jsb;
	private static int DEFAULT_TIMEOUT = 30000;// 30秒

	public VolleyHelper(Context ctx) {
		this.mContext = ctx;
	}

	public static VolleyHelper getInstance(Context ctx) {
		// Only the first caller's context is kept; later ctx arguments are ignored.
		if (vh == null) {
			vh = new VolleyHelper(ctx);
		}
		return vh;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley
					.newRequestQueue(mContext.getApplicationContext());
		}
		return mRequestQueue;
	}

	public void addRequst(@SuppressWarnings("rawtypes") Request jsb) {
		addRequst(jsb, DEFAULT_TIMEOUT);
	}

	public void addRequst(@SuppressWarnings("rawtypes") Request jsb, int outtime) {
		RequestQueue rq = this.getRequestQueue();
		// One retry, and a backoff multiplier of 1.0 adds the current timeout again, so with the
		// 30,000 ms default the retry waits 60,000 ms.
		jsb.setRetryPolicy(new DefaultRetryPolicy(outtime,
				1,
				1.0F));
		rq.add(jsb);
	}

}
