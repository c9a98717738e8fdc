/*
 * Base for screens sharing a header bar that lives in the host activity's layout. onCreateView
 * binds the header's two buttons, title and background layout from the activity, then hands off to
 * the subclass's setContentView, so subclasses can use those public fields there. Also offers a
 * network check with a toast and helpers for reading resultCode and resultDesc from a JSON reply.
 */
package com.prirevan.wash.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;

import org.json.JSONObject;

public abstract class FragmentBase extends Fragment {
	public static String FRAGMENT_TITLE = "示例洗车";
	public ImageButton topLeft;
	public ImageButton topRight;
	public TextView top;
	public RelativeLayout rl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These lookups search the activity, not the fragment, so every subclass rebinds the same
		// shared widgets and must reset the title, icons, visibility and listeners it needs.
		topLeft = (ImageButton) getActivity().findViewById(R.string.nsdk_string_cruise_voice_safe_close);
		topRight = (ImageButton) getActivity().findViewById(R.string.nsdk_string_cruise_voice_safe_desc);
		top = (TextView) getActivity().findViewById(R.string.nsdk_string_cruise_voice_camera_desc);
		rl = (RelativeLayout) getActivity().findViewById(R.string.nsdk_string_cruise_voice_safe_open);
		View view = setContentView(inflater, container);
		return view;
	}

	public abstract View setContentView(LayoutInflater inflater,
			ViewGroup container);

	public boolean checkNET() {
		if (!NetUtils.isNetworkAvailable(getActivity())) {

			T.showShort(getActivity(), "当前网络不可用，请打开网络后再尝试");
			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * True only when resultCode is exactly "SUCCESS"; a missing key gives "" from optString and so
	 * false.
	 */
	public boolean checkRequestSucess(JSONObject js){
		if (!js.optString("resultCode").equals("SUCCESS")) {
			return false;
		}
		return true;
		
	}
	
	/**
	 * A reply without resultDesc yields an empty toast, since optString returns "" for a missing
	 * key.
	 */
	public void showError(JSONObject js){
		String errorInfo=js.optString("resultDesc");
		DialogTool.createToast(getActivity(), errorInfo).show();
	}

}
