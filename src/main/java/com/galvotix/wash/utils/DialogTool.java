/*
 * Builds Android dialogs from layout resources and manages one shared progress dialog. Every
 * dialog comes from newDialog, which shows it and sizes it to the display width.
 * createDialog(context, type) then picks a layout, and the text-and-button overload fills the
 * title, content and buttons. The createToast overloads narrow to a one-button dialog whose button
 * reads the close string. startProgressDialog and stopProgressDialog share the static
 * progressDialog field, so they must be called in pairs.
 */
package com.galvotix.wash.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class DialogTool {

	/**
	 * Shared between start and stop; non-null means a progress dialog is held and will be reused.
	 */
	private static CustomProgressDialog	progressDialog	= null;

	private static Dialog newDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.Text_CurRoadName);
		// The dialog is shown here, so every caller receives a dialog already on screen before its
		// content view is set.
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp;
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		window.setGravity(Gravity.BOTTOM);
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		lp = dialog.getWindow().getAttributes();
		// Width becomes the display's full pixel width, on top of the FILL_PARENT layout set
		// above.
		lp.width = d.getWidth();
		dialog.getWindow().setAttributes(lp);

		window.setWindowAnimations(R.style.RGAnimationMenu);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		// Outside touches close the dialog by default; the download type turns this off again.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 创建Toast
	 * 
	 * @param context
	 * @param content
	 * @return toast
	 */
	public static Dialog createToast(Context context, String content) {
		Dialog toast = null;
		// Null content returns null with no dialog; empty content still builds a dialog with empty
		// text, and other text is parsed as HTML.
		if (content != null) {
			if (content.length() > 0) {
				Spanned result = Html.fromHtml(content);
				toast = createToast(context, result);
			} else {
				toast = createToast(context, Html.fromHtml(""));
			}
		}
		return toast;
	}

	/**
	 * 创建Toast
	 * 
	 * @param context
	 * @param result
	 * @return toast
	 */
	public static Dialog createToast(Context context, Spanned result) {
		// Icon 0 and normal font: in createDialog icon 0 clears the button's drawables and sets
		// zero padding.
		return createToast(context, result, 0, false);
	}

	/**
	 * 创建Toast
	 * 
	 * @param context
	 * @param result
	 * @param buttonIconId
	 * @param isSmallFont
	 * @return toast
	 */
	public static Dialog createToast(Context context, Spanned result, int buttonIconId, boolean isSmallFont) {
		// Button text comes from the app's string resources, and the null title leaves the title
		// view untouched.
		String buttonText = context.getResources().getString(com.shengda.guangfaszcarwash.R.string.btn_str_close);
		return createToast(context, null, result, buttonIconId, buttonText, isSmallFont);

	}

	/**
	 * 创建Toast
	 * 
	 * @param context
	 * @param title
	 * @param result
	 * @param buttonIconId
	 * @param buttonText
	 * @param isSmallFont
	 * @return toast
	 */
	public static Dialog createToast(Context context, String title, Spanned result, int buttonIconId, String buttonText,
			boolean isSmallFont) {
		// rightButtonContent is null and its index -1, so only the left button is configured.
		final Dialog dialog = createDialog(context, 0, DialogTool.DIALOG_ONEBUTTON, title, result, buttonText,
				buttonIconId, null, -1);
		if (isSmallFont) {
			TextView content = (TextView) dialog.findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
			content.setTextSize(12);
		}

		Button bt = (Button) dialog.findViewById(R.string.nsdk_string_navi_dist_const);
		OnClickListener listener = new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		};
		// Replaces the dismiss listener createDialog already set, since a button keeps one click
		// listener at a time; both only dismiss.
		bt.setOnClickListener(listener);
		return dialog;
	}

	/**
	 * 开始全屏等待progressDialog
	 * 
	 * @param context
	 */
	public static void startProgressDialog(Context context) {

		// The message is set only on creation; a later call with another context reuses the dialog
		// built for the first one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public static void stopProgressDialog() {

		if (progressDialog != null) {

			progressDialog.dismiss();
			// Clearing the field lets the next start build a fresh dialog for its own context.
			progressDialog = null;
		}
	}

	public static Dialog createDialog(Context context, int iconres, int type, String title, Spanned content,
			final String leftButtonContent, int leftButtongDrawableIndex, final String rightButtonContent,
			int rightButtongDrawableIndex) {
		final Dialog dialog = createDialog(context, type);

		if (title != null) {
			TextView text = (TextView) dialog.findViewById(R.string.nsdk_string_navi_calc_mod_detail_format);
			text.setText(title);
		}
		if (content != null) {
			TextView text = (TextView) dialog.findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
			text.setText(content);
		}
		if (leftButtonContent != null) {
			Button bt = (Button) dialog.findViewById(R.string.nsdk_string_navi_dist_const);
			// The drawable index has three cases: -1 leaves drawables and padding alone, 0 clears
			// the left drawable and zeroes padding, and any other id becomes the left drawable
			// with padding kept.
			if (leftButtongDrawableIndex != -1) {
				bt.setCompoundDrawablesWithIntrinsicBounds(leftButtongDrawableIndex, 0, 0, 0);
			}
			if (leftButtongDrawableIndex == 0) {
				bt.setPadding(0, 0, 0, 0);
			}
			bt.setText(leftButtonContent);
			OnClickListener listener = new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			bt.setOnClickListener(listener);
		}
		if (rightButtonContent != null) {
			// Looked up only when rightButtonContent is non-null, with the same drawable rules as
			// the left button.
			Button bt = (Button) dialog.findViewById(R.string.nsdk_string_route_option_add_via);
			if (rightButtongDrawableIndex != -1) {
				bt.setCompoundDrawablesWithIntrinsicBounds(rightButtongDrawableIndex, 0, 0, 0);
			}
			if (rightButtongDrawableIndex == 0) {
				bt.setPadding(0, 0, 0, 0);
			}
			bt.setText(rightButtonContent);
			OnClickListener listener = new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			bt.setOnClickListener(listener);
		}
		return dialog;
	}

	/**
	 * 获取“悬浮”布局的Dialog，建议使用默认的dialogtype
	 * 
	 * @param context
	 * @param dialogtype
	 * @return
	 */
	public static Dialog createDialog(Context context, int dialogtype) {
		Dialog dialog = newDialog(context);

		// Only DIALOG_ONEBUTTON, DIALOG_TWOBUTTON and DIALOG_DOWNLOAD set a layout; any other type
		// returns the dialog from newDialog with no content view and bottom gravity.
		switch (dialogtype) {
		case DialogTool.DIALOG_ONEBUTTON:
			dialog.getWindow().setContentView(R.layout.nsdk_layout_rg_ui_layout);
			// Centre gravity replaces the bottom gravity set in newDialog.
			dialog.getWindow().setGravity(Gravity.CENTER);

			break;
		case DialogTool.DIALOG_TWOBUTTON:
			dialog.getWindow().setContentView(com.shengda.guangfaszcarwash.R.layout.dialog_twobutton);
			dialog.getWindow().setGravity(Gravity.CENTER);

			break;

		case DialogTool.DIALOG_DOWNLOAD:
			dialog.getWindow().setContentView(R.layout.nsdk_layout_rg_space_search);
			dialog.getWindow().setGravity(Gravity.CENTER);
			// The download dialog cannot be closed by touching outside it.
			dialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}

		return dialog;
	}

	/**
	 * 导航选择框，返回Dialog
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog NavDialog(Context context) {
		Dialog dialog = newDialog(context);
		dialog.getWindow().setContentView(com.shengda.guangfaszcarwash.R.layout.nav_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	/**
	 * 选择消费
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog ConsumptionChooseDialog(Context context) {
		Dialog dialog = newDialog(context);
		dialog.getWindow().setContentView(com.shengda.guangfaszcarwash.R.layout.dialog_spend_choose);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/**
	 * 二维码对话框
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog QRDialog(Context context) {
		Dialog dialog = newDialog(context);
		dialog.getWindow().setContentView(R.layout.nsdk_layout_tts_downloading_layout);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	public static final int	DIALOG_ONEBUTTON		= 0;
	public static final int	DIALOG_TWOBUTTON		= 1;
	public static final int	DIALOG_SPINNER			= 2;
	public static final int	DIALOG_BET_LOTTERY		= 3;
	public static final int	DIALOG_PROGRESS			= 4;
	public static final int	DIALOG_DOWNLOAD			= 5;
	public static final int	DIALOG_BET_TOGETHER		= 6;
	public static final int	DIALOG_TOGETHER_USERS	= 7;
	public static final int	DIALOG_SPINNER_FOOTBALL	= 8;
	public static final int	DIALOG_FOOTBALL_FILTER	= 9;
	public static final int	DIALOG_FOOTBALL_TOGETHER	= 10;

	/**
	 * 查找字符串在数组中的位置，不存在返回-1
	 * 
	 * @param ss
	 * @param s 传入的字符串
	 * @return
	 */
	public static int getIndex(String[] ss, String s) {

		// Linear search returning the first match, so {"a","b","a"} with "a" gives 0; a null s
		// matches nothing and gives -1, while ss and its elements must be non-null.
		int index = -1;
		for (int i = 0; i < ss.length; i++) {
			if (ss[i].equals(s)) {
				index = i;
				break;
			}
		}

		return index;
	}

}
