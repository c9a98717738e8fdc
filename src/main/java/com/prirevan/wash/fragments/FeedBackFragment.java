/*
 * Collects a text suggestion from one input field and posts it, with the stored user name, as a
 * form request through the shared Volley queue. The host must be a MySetActivity, cast in
 * onAttach. FragmentBase.onCreateView binds the header widgets before calling setContentView here,
 * so initview can use them. The left header button leaves the screen and hides the keyboard, and
 * the right one checks the text and sends it. On success the progress dialog closes, a toast shows
 * and the screen pops back; on error only the dialog closes.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.galvotix.wash.activity.MySetActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.FeedBackRequest;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.shengda.guangfaszcarwash.R;

public class FeedBackFragment extends FragmentBase implements OnClickListener {
	private MySetActivity parentact;
	private View view;
	private EditText input;
	/**
	 * Fetched in setContentView and reused in onClick, so onClick depends on setContentView having
	 * run first.
	 */
	InputMethodManager imm;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentact = (MySetActivity) activity;
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.myset_feedback, container, false);
		initview();
		imm = (InputMethodManager) parentact
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Toggles the soft keyboard as the screen opens; the zero show flag and HIDE_NOT_ALWAYS
		// hide flag govern how the toggle may show or hide it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		return view;
	}

	private void initview() {
		top.setText("意见反馈");
		top.setTextSize(20);
		topLeft.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		topLeft.setOnClickListener(this);
		topRight
				.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_left_side);
		topRight.setVisibility(View.VISIBLE);
		topRight.setOnClickListener(this);
		rl
				.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);

		// Unlike the header widgets, the input is looked up in this fragment's own inflated view.
		input = (EditText) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_lack_of_some_data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the same id FragmentBase uses to find topLeft, so this case handles the header's
		// left button; the next case matches topRight.
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			parentact.onBackPressed();
			// Uses the input's window token, so it runs after the back press while the view still
			// exists.
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

			break;
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_desc:
			checkString();
			break;
		default:
			break;
		}

	}

	private void checkString() {
		String text = this.input.getText().toString().trim();
		// Because of trim, an entry of only spaces such as "   " has length 0 and gets the prompt
		// toast instead of being sent.
		if (text == null || text.length() <= 0) {
			ToastShow.showShort(getActivity(), "请填写你的宝贵意见");
		} else {
			sendFeedBack(text);
		}

	}

	private void sendFeedBack(String suggestion) {
		// Checked before the progress dialog starts, so no dialog is left open when offline.
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			T.show(getActivity(), "请打开网络连接", Toast.LENGTH_LONG);
		} else {
			DialogTool.startProgressDialog(getActivity());
			FeedBackRequest fdr = new FeedBackRequest();
			fdr.setUserName(SharePrefernaceFactory.getUserName(getActivity()));
			fdr.setSuggestion(suggestion);
			// The same index 7 picks the endpoint suffix from NetMess.ADDRESS and tells
			// NetMess.getMAP how to turn fdr into form parameters.
			PrameReqest reqest = new PrameReqest(Method.POST,
					"http://203.0.113.10:8042/CarWashPlatform/gj!" + NetMess.ADDRESS[7],
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							DialogTool.stopProgressDialog();
							System.out.println(response.toString());
							ToastShow.showShort(getActivity(), "发送成功");
							getActivity().onBackPressed();

						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the screen stays open with the text intact, so the user
							// can press send again.
							DialogTool.stopProgressDialog();
						}
					}, NetMess.getMAP(fdr, 7));
			VolleyHelper.getInstance(getActivity()).addRequst(reqest);
		}
	}

}
