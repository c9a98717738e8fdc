/*
 * Runs the password-change screen in the personal settings. It builds the form, validates the
 * three password fields when the confirm button is pressed, and then posts the old password, the
 * new password and the stored user name through Volley. The Volley success callback hands the raw
 * response string to a Handler. The Handler parses it and, on success, shows a dialog whose button
 * opens the login screen and clears the logged-in flag. The host must be a MySetActivity, because
 * onAttach casts to it and sets up the input method manager that is used when leaving the screen.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.navisdk.R;
import com.galvotix.wash.activity.LoginActivity;
import com.galvotix.wash.activity.MySetActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.request.ResetPasswordRequest;
import com.galvotix.wash.utils.DataBuffer;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.L;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.galvotix.wash.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人中心中修改密码界面显示与事件处理
 * 
 * 
 */
public class ChangePasswodFragment extends FragmentBase implements
		View.OnClickListener {

	private static final String TAG = ChangePasswodFragment.class
			.getSimpleName();
	private View view;
	private TextView bName;
	private EditText oPassword;
	private EditText password;
	private EditText sPassword;

	private TextView name;
	private MySetActivity parentActivity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is another activity type. parentActivity is later used for
		// toasts, for reading the user name and for going back.
		parentActivity = (MySetActivity) activity;
		imm = (InputMethodManager) parentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		// initview runs before the view is returned because it looks up its widgets inside this
		// inflated view. It also configures the header views top, topLeft, topRight and rl, which
		// this class does not declare.
		view = inflater.inflate(com.shengda.guangfaszcarwash.R.layout.myset_changgepd, container, false);
		initview();
		return view;
	}

	private void initview() {
		top.setText("修改密码");
		top.setTextSize(20);
		topLeft.setImageResource(R.drawable.nsdk_drawable_common_bg_card_normal);
		topRight.setVisibility(View.GONE);
		rl.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		topLeft.setOnClickListener(this);

		bName = (TextView) view.findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
		oPassword = (EditText) view.findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
		password = (EditText) view.findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);
		sPassword = (EditText) view.findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
		Button sure = (Button) view.findViewById(R.string.nsdk_string_rp_toast_fail_too_close);
		// 设置用户名
		bName.setText(SharePrefernaceFactory.getUserName(parentActivity));
		sure.setOnClickListener(this);
	}

	/**
	 * Reads the trimmed text of the three fields and checks them in a fixed order. Each failed
	 * check shows a toast and returns, so only the first broken rule is reported. For example, if
	 * the old, new and confirm fields are all "abc123", they pass the empty, match and length
	 * checks but stop at the same-as-old check.
	 */
	private void subMit() {
		String op = null;
		String p = null;
		String sp = null;
		if (oPassword != null) {
			op = oPassword.getText().toString().trim();
		}
		if (password != null) {
			p = password.getText().toString().trim();
		}
		if (sPassword != null) {
			sp = sPassword.getText().toString().trim();
		}
		if (op == null || op.length() == 0) {
			T.showShort(parentActivity, "原始密码不能为空");
			return;
		}
		if (p == null || p.length() == 0) {
			T.showShort(parentActivity, "密码不能为空");
			return;
		}
		if (sp == null || sp.length() == 0) {
			T.showShort(parentActivity, "确认密码不能为空");
			return;
		}
		if (!p.equals(sp)) {
			T.showShort(parentActivity, "两次密码不一样");
			return;
		}
		// By this point the new password and its confirmation are equal, so this check effectively
		// requires both the old and the new password to be at least 6 trimmed characters. A new
		// password of "12345" is rejected here.
		if (op.length() < 6 || p.length() < 6 || sp.length() < 6) {
			T.showShort(parentActivity, "密码长度不能小于6个字符");
			return;
		}

		if (op.equals(p)) {
			T.showShort(parentActivity, "新旧密码不能相同");
			return;
		}
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			T.show(getActivity(), "请打开网络连接",
					Toast.LENGTH_LONG);
			return;
		}
		// sp is sent as the new password; it equals p at this point.
		requesting(op, sp);
	}

	/**
	 * Handles three message codes. MSG_NO_NETWORK shows a toast, and MSG_INTERPET_RUN closes the
	 * screen. MSG_REQUEST_SUCCESS carries the server's response text in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DataBuffer.MSG_NO_NETWORK:
				// 网络请求异常处理
				T.show(parentActivity, "网络连接失败",
						Toast.LENGTH_SHORT);
				break;
			case DataBuffer.MSG_INTERPET_RUN:
				interpetRun();
				break;

			case DataBuffer.MSG_REQUEST_SUCCESS:
				// 修改密码结果
				JSONObject json = null;
				// If the text is not valid JSON, json stays null, and that null value goes to
				// checkRequestSucess.
				try {
					json = new JSONObject((String) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				boolean result = checkRequestSucess(json);
				if (result) {
					Dialog dia = DialogTool.createToast(getActivity(), "修改成功");
					dia.show();
					Button bt = (Button) dia.findViewById(R.string.nsdk_string_navi_dist_const);
					bt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//1.跳转到登录界面
							Intent it = new Intent(getActivity(),LoginActivity.class);
							// CLEAR_TOP finishes any activities above an existing LoginActivity in
							// the task instead of stacking a new one on top.
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(it);
							//2.让登录态为false
							SharedPreferences sp_ed = getActivity().getSharedPreferences(SharePrefernaceFactory.LOGIN_INFO, Context.MODE_PRIVATE);
							SharedPreferences.Editor sp_ed2 = sp_ed.edit();
							// commit writes the flag synchronously, so the logged-out state is
							// saved before the click handler returns.
							sp_ed2.putBoolean(SharePrefernaceFactory.HAS_LOGINED, false);
							sp_ed2.commit();
						}
					});
				} else {
					showError(json);
				}
				break;

			default:
				break;
			}
		}
	};

	InputMethodManager imm;

	/**
	 * Shows the progress dialog, which either listener stops. Index 3 selects the endpoint name
	 * that is appended to the base URL. The same index is passed to NetMess.getMAP to build the
	 * POST parameters from the request object.
	 */
	private void requesting(String oldP, String newP) {
		DialogTool.startProgressDialog(parentActivity);
		String ADDRESS = NetMess.ADDRESS[3];

		L.d(TAG, "==========requestring===========");
		Log.d(TAG, "w oodidid-------------");
		ResetPasswordRequest request = new ResetPasswordRequest();
		request.setuserName(SharePrefernaceFactory.getUserName(parentActivity));
		request.setPassword(oldP);
		request.setNewPassword(newP);
		PrameReqest pr = new PrameReqest(Request.Method.POST,
				"http://203.0.113.10:8042/WashAutoPlatform/gj!" + ADDRESS,
				createMyReqSuccessListener(), createMyReqErrorListener(),
				NetMess.getMAP(request, 3));
		VolleyHelper.getInstance(getActivity()).addRequst(pr);
	}

	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				L.d(response.toString());
				DialogTool.stopProgressDialog();
				// Only forwards the raw string to the handler; JSON parsing and the success check
				// happen in handleMessage.
				ChangePasswodFragment.this.handler.sendMessage(ChangePasswodFragment.this.handler
						.obtainMessage(DataBuffer.MSG_REQUEST_SUCCESS, response));
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure, it shows a toast and stops the dialog without sending any handler
				// message.
				L.d(TAG, error.toString());
				T.showShort(parentActivity, "请求服务器失败");
				DialogTool.stopProgressDialog();
			}
		};
	}

	/**
	 * Shows a long toast and closes the host activity.
	 */
	protected void interpetRun() {
		T.show(parentActivity, "请打开网络连接", Toast.LENGTH_LONG);
		getActivity().finish();
	}

	@Override
	public void onClick(View arg0) {
		// Dispatches on the view id. The confirm button runs validation. The other id goes back
		// and hides the keyboard using the confirm field's window token.
		switch (arg0.getId()) {
		case R.string.nsdk_string_rp_toast_fail_too_close:
			subMit();
			break;
		case R.string.nsdk_string_cruise_voice_safe_close:
			parentActivity.onBackPressed();
			imm.hideSoftInputFromWindow(sPassword.getWindowToken(), 0);
			break;
		}

	}
}
