/*
 * Runs the second step of a password reset. It checks the entered phone number, then posts a
 * request for a verification code along with the user name from the fragment arguments. It keeps
 * the code the server returns and compares the user's entry with it before opening
 * ResetPdThridFragment. A click on the request button leads through checkTel and gainYZM to a
 * Volley request, whose success listener fills YZM_rq. A 60-second CountDownTimer locks that
 * button in the meantime, and the title-bar buttons either verify the code or go back.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvotix.wash.activity.RestPasswordActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.GetCheckCodeRequest;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.shengda.guangfaszcarwash.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPdSecondFragment extends FragmentBase implements
		View.OnClickListener {

	private RestPasswordActivity parentact;
	private View view;
	private Button gain_yzm; // 获取验证码
	private EditText tel; // 手机号
	private EditText yzm; // 验证码
	/**
	 * Holds the code from the last successful server reply. It stays null until a reply arrives,
	 * and checkYZM relies on that to ask the user to request a code first.
	 */
	private String YZM_rq;
	CountDownTimer cdt;
	InputMethodManager imm;
	/**
	 * Filled from the fragment arguments only in gainYZM, so the value passed to the next step is
	 * the one stored when a code was last requested.
	 */
	private String userName ;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a RestPasswordActivity, since navigation and back handling go through
		// it; any other host makes this cast throw ClassCastException.
		parentact = (RestPasswordActivity) activity;
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.reset_password_step2, container, false);
		initViews();
		imm = (InputMethodManager) parentact
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		return view;
	}

	private void initViews() {
		top.setText("密码重置");
		top.setTextSize(20);
		topLeft.setImageResource(R.drawable.jp_navi_guide_bar_start_guide);
		topLeft.setOnClickListener(this);
		topRight.setVisibility(View.VISIBLE);
		topRight.setImageResource(R.drawable.jp_navi_guide_bar_av_mute);
		topRight.setOnClickListener(this);
		rl.setBackgroundResource(R.drawable.jp_mapl_seekbar_track);

		tel = (EditText) view.findViewById(R.string.l_child_detail);
		yzm = (EditText) view.findViewById(R.string.l_latlon);
		gain_yzm = (Button) view.findViewById(R.string.high_to_low);
		gain_yzm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.high_to_low:// 获取验证码
			checkTel();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_desc:// 验证验证码
			checkYZM();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			// Hides the keyboard before leaving so it does not stay open over the previous screen.
			imm.hideSoftInputFromWindow(yzm.getWindowToken(), 0);
			parentact.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the code only on the client: the trimmed entry must equal the stored server code
	 * exactly, character for character.
	 */
	private void checkYZM() {
		if (YZM_rq == null) {
			ToastShow.showShort(getActivity(), "请先获取验证码");
			return;
		}
		String s = yzm.getText().toString().trim();
		if (yzm == null || s.length() <= 0) {
			ToastShow.showShort(getActivity(), "验证码不能为空");
		} else if (!s.equals(YZM_rq)) {
			System.out.println(s + "#" + YZM_rq);
			ToastShow.showShort(getActivity(), "验证码错误");
		} else {
			ResetPdThridFragment rp = new ResetPdThridFragment();
			Bundle bd = new Bundle() ;
			// Passes the user name on, because the third step reads "userName" from its arguments
			// to build the reset request.
			bd.putString("userName", userName);
			rp.setArguments(bd);
			parentact.switchTabContent(rp, true);
		}
	}
	private void gainYZM(String tel) {
		if(checkNET()){
			GetCheckCodeRequest gcd = new GetCheckCodeRequest();
			gcd.setMobile(tel);
			 // The arguments must carry "userName"; getArguments() is dereferenced directly here.
			 userName = getArguments().getString("userName");
			gcd.setUserName(userName );
			PrameReqest pr = new PrameReqest(Method.POST, "http://203.0.113.10:8042/ServicePlatform/gj!"+NetMess.ADDRESS[2],
					createMyReqSuccessListener(), createMyReqErrorListener(),
					NetMess.getMAP(gcd, 2));
			VolleyHelper.getInstance(getActivity()).addRequst(pr);
		}
	}
	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				L.d(response.toString());
				JSONObject js = null;
				try {
					js = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// checkRequestSucess decides from the parsed reply whether the server accepted the
				// request; on refusal, showError reports the server's reply to the user.
				if (checkRequestSucess(js)) {
					YZM_rq = js.optString("checkCode");
					System.out.println("YZM_rq" + YZM_rq);
				} else {
					showError(js);
				}
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				L.d("recharge", error.getMessage() + "");
				T.showShort(parentact, "请求服务器失败");
				// Closes any progress dialog so the screen is not left blocked after a network
				// failure.
				DialogTool.stopProgressDialog();
			}
		};
	}
	private void checkTel() {
		final String s = tel.getText().toString().trim();
		if (s != null && s.length() > 0) {
			if (!isMobileNO(s)) {
				ToastShow.showShort(parentact, "手机格式不正确!");
			} else {
				// The countdown starts right after the request is queued, whatever the server
				// later answers, so the button stays locked for 60 seconds even if the request
				// fails.
				gainYZM(s );
				// Runs for 60000 ms with a tick every 1000 ms, so the button shows the whole
				// seconds left, counting down from about 60, until onFinish restores its label,
				// colours and enabled state.
				cdt = new CountDownTimer(60000, 1000) {
					public void onTick(long millisUntilFinished) {
						gain_yzm.setText((millisUntilFinished / 1000) + "秒");
						gain_yzm.setTextColor(getResources().getColor(
								R.color.nsdk_color_od_home_card_text));
						gain_yzm.setEnabled(false);
						gain_yzm.setBackgroundColor(getResources().getColor(
								R.color.nsdk_color_common_black));
					}
					public void onFinish() {
						gain_yzm.setText("获取验证码");
						gain_yzm.setEnabled(true);
						gain_yzm.setTextColor(getResources().getColor(
								R.color.nsdk_color_od_bg_list_transparent));
						gain_yzm.setBackgroundColor(getResources().getColor(
								R.color.nsdk_color_list_section_color));
					}
				};
				cdt.start();
			}
		} else {
			ToastShow.showShort(parentact, "手机号不能为空!");
		}
	}

	/*
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a 1, a second digit from the allowed set for its range, then
		// 8 more digits. For example, 13812345678 matches, while 15412345678 fails because the 15
		// range excludes 4.
		String telRegex = "^((13[0-9])|(14[5-9])|(15[^4,\\D])|(16[2567])|(17[0-8])|(18[0-9])|(19[0-35-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}
	@Override
	public void onDestroy() {
		// Stops the timer so that onTick and onFinish do not call getResources() once the fragment
		// is gone, which would throw IllegalStateException.
		if(cdt != null){
			cdt.cancel();
		}
		super.onDestroy();
	}
}
