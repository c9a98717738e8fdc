/*
 * Forwards debug and info messages to android.util.Log, using the tag "wash" when none is given.
 */
package com.galvotix.wash.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
	private static final String TAG = "wash";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

}
