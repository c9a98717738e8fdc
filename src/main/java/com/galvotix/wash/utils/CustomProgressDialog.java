/*
 * Provides a title-less waiting dialog built from the custom_progress_dialog layout. createDialog
 * must be used rather than the bare constructor, because setMessage looks up a message view that
 * exists only after setContentView has run.
 */
package com.galvotix.wash.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.shengda.guangfaszcarwash.R;

/**
 * 等待对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// Android accepts requestWindowFeature only before content is set, so this call comes
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}

	public void setMessage(String message) {
		TextView tv = (TextView) findViewById(R.id.progress_dialog_message);
		tv.setText(message);
	}

}
