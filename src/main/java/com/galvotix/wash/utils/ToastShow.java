/*
 * Shows a short toast with the given text on the given context.
 */
package com.galvotix.wash.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {
	public static void showShort(Context t, String s) {
		Toast.makeText(t, s, Toast.LENGTH_SHORT).show();
	}

}
