/*
 * Runs the last step of a password reset. It reads the new password twice, requires both entries
 * to be non-empty, equal and at least six characters long, and then posts a reset request. The
 * request carries the "userName" argument that ResetPdSecondFragment supplied. On success, a
 * dialog appears whose button dismisses it and finishes the host activity, which ends the whole
 * reset flow. On a server refusal or a network error, the user stays on this screen.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvotix.wash.activity.RestPasswordActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.request.ResetPasswordRequest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.shengda.guangfaszcarwash.R;

import org.json.JSONException;
import org.json.JSONObject;

public	class ResetPdThridFragment extends FragmentBase implements View.OnClickListener {
	private RestPasswordActivity parentact;
	private View view;
	private EditText pd;
	private EditText pda;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a RestPasswordActivity, for back navigation and for finishing the flow
		// after success.
		parentact = (RestPasswordActivity) activity;
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.reset_password_step3, container, false);
		initViews();
		return view;
	}

	private void initViews() {
		top.setText("密码重置");
		top.setTextSize(20);
		topLeft.setImageResource(R.drawable.jp_navi_guide_bar_start_guide);
		topLeft.setOnClickListener(this);
		topRight.setVisibility(View.VISIBLE);
		topRight.setImageResource(R.drawable.jp_navi_guide_bar_av_sti);
		topRight.setOnClickListener(this);
		rl.setBackgroundResource(R.drawable.jp_mapl_seekbar_track);

		pd = (EditText) view.findViewById(R.string.l_latlon_gd);
		pda = (EditText) view.findViewById(R.string.l_child_old);
		// The Done key is consumed without submitting anything, so a reset can only be sent from
		// the title-bar button.
		pda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			parentact.onBackPressed();
			break;
		// This title-bar button is the only path that runs validation and sends the request.
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_desc:
			checkPD();
			break;
		default:
			break;
		}
	}

	private void checkPD() {
		String pd1 = pd.getText().toString().trim();
		String pd2 = pda.getText().toString().trim();
		// The checks run in a fixed order: emptiness of each field, then equality, then length.
		// Entering "abc12" in both fields passes the match check but fails the length check,
		// because 5 is less than 6.
		if (pd1 == null || pd1.length() <= 0) {
			ToastShow.showShort(getActivity(), "新密码输入为空");
			return;
		}
		if (pd2 == null || pd2.length() <= 0) {
			ToastShow.showShort(getActivity(), "再次输入密码为空");
			return;
		}
		if (!pd1.equals(pd2)) {
			ToastShow.showShort(getActivity(), "两次输入不一致，请重新输入");
		} else {
			if (pd1.length() < 6 || pd2.length() < 6) {
				ToastShow.showShort(getActivity(), "密码长度不能小于6个字符");
				return;
			}
			// Runs only when both trimmed entries are equal and at least six characters long.
			changePd();
		}
	}

	private void changePd() {
		if (checkNET()) {
			ResetPasswordRequest rpr = new ResetPasswordRequest();
			// The user name must be present in the arguments; without it the request is built with
			// a null name.
			rpr.setuserName(getArguments().getString("userName"));
			// The password is taken from the confirmation field, which checkPD has already shown
			// to equal the first entry.
			rpr.setNewPassword(pda.getText().toString().trim());
			PrameReqest pr = new PrameReqest(Method.POST, "http://203.0.113.10:8042/ServicePlatform/gj!"
					+ NetMess.ADDRESS[3], createMyReqSuccessListener(),
					createMyReqErrorListener(), NetMess.getMAP(rpr, 3));
			VolleyHelper.getInstance(getActivity()).addRequst(pr);
		}
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.d("recharge", error.getMessage() + "");
				T.showShort(parentact, "请求服务器失败");
				// Closes any progress dialog so the user can retry after a network failure.
				DialogTool.stopProgressDialog();
			}
		};
	}

	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println(response.toString());
				JSONObject js = null;
				try {
					js = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A reply that fails to parse leaves js null, and the outcome is then left to
				// checkRequestSucess and showError.
				if (checkRequestSucess(js)) {
					final Dialog di = DialogTool.createToast(
							getActivity(), "修改成功");
					Button btn = (Button) di
							.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_dist_const);
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							di.dismiss();
							// Finishing the activity closes all reset steps at once, rather than
							// stepping back through the earlier fragments.
							parentact.finish();
						}
					});
					di.show();
				} else {
					showError(js);
				}
			}
		};
	}
}
