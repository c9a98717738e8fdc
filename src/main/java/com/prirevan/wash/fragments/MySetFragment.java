/*
 * Settings screen with rows for changing the password and sending feedback, a logout button and a
 * version label. The host must be a MySetActivity; onAttach also opens the "loginInfo"
 * preferences, whose editor the logout path uses. Row taps pass a new ChangePasswodFragment or
 * FeedBackFragment to the activity's switchTabContent. Logout asks for confirmation in a dialog,
 * then starts LoginActivity and clears the haslogined flag.
 */
package com.prirevan.wash.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotix.wash.activity.LoginActivity;
import com.galvotix.wash.activity.MySetActivity;
import com.galvotix.wash.utils.DialogTool;
import com.shengda.guangfaszcarwash.R;

public class MySetFragment extends FragmentBase implements OnClickListener {
	private MySetActivity parentAct;
	private View view;
	private TextView version;
	private RelativeLayout changpw;
	private RelativeLayout feedback;
	private Button check_out;
	private SharedPreferences sp;
	/**
	 * Created once in onAttach and reused by the logout listener each time it fires.
	 */
	private SharedPreferences.Editor sp_ed;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentAct = (MySetActivity) activity;
		sp = parentAct.getSharedPreferences("loginInfo",
				Activity.MODE_PRIVATE);
		sp_ed = sp.edit();
	}

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.myset_layout, container, false);
		// initVersion writes into the version view that initview finds, so this order must hold.
		initview();
		initVersion();
		return view;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_rp_lack_data_tips:
			parentAct.switchTabContent(new ChangePasswodFragment(), true);
			break;
		case com.baidu.navisdk.R.string.nsdk_string_rp_alert_notification:
			parentAct.switchTabContent(new FeedBackFragment(), true);
			break;
		case com.baidu.navisdk.R.string.nsdk_string_rp_confirm:
			String description = "<br><h1 align=center> <font color=blue>确定要退出登录吗？</font><h1>";
			final Dialog dialog = DialogTool.createDialog(
					getActivity(), -1,
					1, "", Html.fromHtml(description),

					"否", -1, "是", -1);
			// Only this one button from the dialog gets a listener here; it performs the logout.
			Button up = (Button) dialog
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_option_add_via);
			up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(parentAct, LoginActivity.class);
					// CLEAR_TOP finishes any activities above an existing LoginActivity in the
					// task, so the settings screens do not stay behind it.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					parentAct.startActivity(it);
					sp_ed.putBoolean("haslogined", false);
					// commit writes the flag synchronously before the dialog closes.
					sp_ed.commit();
					dialog.dismiss();
				}
			});
			break;

		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			parentAct.onBackPressed();
			break;

		default:
			break;
		}

	}

	private void initview() {
		top.setText("个人中心");
		top.setTextSize(20);
		topLeft.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		topLeft.setOnClickListener(this);
		// This screen has no right action; the shared button is hidden here, and FeedBackFragment
		// makes it visible again.
		topRight.setVisibility(View.GONE);
		rl
				.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		version = (TextView) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_online_network_error);
		changpw = (RelativeLayout) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_lack_data_tips);
		feedback = (RelativeLayout) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_alert_notification);
		check_out = (Button) view.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_confirm);
		check_out.setOnClickListener(this);
		changpw.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}

	private void initVersion() {
		String version_str = null;
		try {
			// Reads versionName for the fixed package name given here.
			version_str = parentAct.getPackageManager().getPackageInfo(
					"com.shengda.guangfaszcarwash", PackageManager.GET_ACTIVITIES).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String txtVersion="";
		// Two or more dots, e.g. "1.2.3": text up to the last dot "1.2", plus "." and "3", gives
		// "Version1.2.3" with no space. One dot, e.g. "1.2", goes to the else branch and gives
		// "Version 1.2".
		if (version_str.indexOf(".")!=version_str.lastIndexOf(".")) {
			txtVersion="Version"+version_str.substring(0,version_str.lastIndexOf("."))+"."+version_str.substring(version_str.lastIndexOf(".")+1);
		}else {
			txtVersion="Version "+version_str;
		}
		version.setText(txtVersion);

	}
}
