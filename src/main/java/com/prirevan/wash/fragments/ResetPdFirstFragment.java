/*
 * First step of a password reset: the user enters an account name and taps the top-right button to
 * have the server check it. A TextWatcher enables that button only while the field has text.
 * checkAccount posts the name through VolleyHelper. A passing response with result not "false"
 * opens ResetPdSecondFragment with the name as its "userName" argument. Other responses show
 * resultDesc or go to showError. The host activity must be a RestPasswordActivity.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvotix.wash.activity.RestPasswordActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.VolleyHelper;
import com.galvotix.wash.request.CheckRequest;
import com.galvotix.wash.request.PrameReqest;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToastShow;
import com.shengda.guangfaszcarwash.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPdFirstFragment extends FragmentBase implements
		View.OnClickListener {
	private RestPasswordActivity parentact;
	private EditText account;
	InputMethodManager imm ;
	private View view;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes this fragment require a RestPasswordActivity host, which is used for
		// going back and for switching to the next step.
		parentact = (RestPasswordActivity) activity;
		imm = (InputMethodManager)parentact
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard's visibility as soon as the fragment is attached.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.reset_passowrd_step1, container, false);
		initViews();
		return view;
	}
	
	private void initViews() {
		top.setText("密码重置");
		top.setTextSize(20);
		topLeft.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_set_point_blue);
		topLeft.setOnClickListener(this);
		topRight.setVisibility(View.VISIBLE);
		topRight.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_left_back);
		topRight.setOnClickListener(this);
		rl.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		account = (EditText) view
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_21);
		// Starts disabled so an empty account cannot be submitted; afterTextChanged keeps it in
		// step with the field.
		topRight.setEnabled(false);
		account.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace counts as text here, even though checkAccount trims the value before
				// sending it.
				if(s.length()>0)
				{
					topRight.setEnabled(true);
				}else{
					topRight.setEnabled(false);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			parentact.onBackPressed();
			break;

		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_desc:
			checkAccount();
			break;

		default:
			break;
		}
	}

	private void checkAccount() {
		// Returns before the progress dialog starts, so no dialog is left open when there is no
		// network.
		if(!NetUtils.isNetworkAvailable(getActivity()))
		{
			T.showShort(parentact, "当前网络不可用，请打开网络后再尝试");
			return;
		}
		CheckRequest cq = new CheckRequest();
		cq.setUserName(account.getText().toString().trim());
		// The URL is the base address plus NetMess.ADDRESS[0], and the POST parameters come from
		// NetMess.getMAP(cq, 0).
		PrameReqest pr = new PrameReqest(Method.POST, "http://203.0.113.10:8042/ExamplePlatform/gj!"
				+ NetMess.ADDRESS[0], new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				DialogTool.stopProgressDialog();
				System.out.println(response);
				JSONObject js = null;
				try {
					js = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(checkRequestSucess(js))
				{
					// A "false" result shows the server's resultDesc and keeps the user on this
					// step.
					if (js.optString("result").equals("false")) 
					{
						DialogTool.createToast(getActivity(), js.optString("resultDesc")).show();
					}else{
							ResetPdSecondFragment rp =new ResetPdSecondFragment();
							Bundle bd =new  Bundle();
							// The name is read from the field again when the response arrives, so
							// edits made during the request are what get passed on.
							bd.putString("userName", account.getText().toString().trim());
							rp.setArguments(bd);			
							parentact.switchTabContent(rp,true);	
						}
				}
				else
				{
					showError(js);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogTool.stopProgressDialog();
				ToastShow.showShort(getActivity(), "请求错误");
			}
		}, NetMess.getMAP(cq,0));
		VolleyHelper.getInstance(getActivity()).addRequst(pr);
		// The dialog is started after the request is queued; both the success listener and the
		// error listener close it.
		DialogTool.startProgressDialog(getActivity());
	}
}
