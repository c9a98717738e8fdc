/*
 * Thin helpers that build a toast and show it at once; the short and long variants only choose the
 * platform's duration constant.
 */
package com.galvotix.wash.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}

}
