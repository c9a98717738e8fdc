/*
 * Base activity that gives each screen a shared title-bar frame with a content area below it.
 * Subclasses must call super.onCreate first, which inflates the frame and looks up the title, both
 * top buttons, the header layout and the content container. They then call setContentViewInBase to
 * place their own layout in that container. On every resume a long toast is shown whenever
 * NetUtils reports no network.
 */
package com.galvotix.wash.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;

import java.util.List;

public class BaseAcitivity extends Activity{

	/**
	 * title, im_top_left, im_top_right and rl are protected so subclasses can set text, icons,
	 * visibility and background; they stay null until initView has run inside super.onCreate.
	 */
	protected TextView title;
	private LinearLayout content;
	protected ImageButton im_top_left;
	protected ImageButton im_top_right;
	protected RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_bubble_view);
		// initView has to follow setContentView, because findViewById only searches the frame that
		// was just inflated.
		initView();
	}
	
	
	@Override
	protected void onResume() {
		// 检测网络
		super.onResume();
		// Running the check in onResume rather than onCreate repeats it each time the screen
		// returns to the foreground.
		if (!NetUtils.isNetworkAvailable(this)) {
			T.show(this, "请打开网络连接", Toast.LENGTH_LONG);
		}
	}
	
	private void initView(){
		content = (LinearLayout) findViewById(R.string.nsdk_string_rg_menu_voice_mode_silence);
		im_top_left = (ImageButton) findViewById(R.string.nsdk_string_cruise_voice_safe_close);
		im_top_right = (ImageButton) findViewById(R.string.nsdk_string_cruise_voice_safe_desc);
		title = (TextView) findViewById(R.string.nsdk_string_cruise_voice_camera_desc);
		rl = (RelativeLayout) findViewById(R.string.nsdk_string_cruise_voice_safe_open);
	}
	/**
	 * Existing children are removed first, so a second call replaces the first layout rather than
	 * stacking on it. Inflating with attachToRoot false applies the container's layout params, and
	 * addView then attaches the view.
	 */
	protected void  setContentViewInBase(int viewid){
		content.removeAllViews();
		View view=LayoutInflater.from(this).inflate(viewid, content,false);
		content.addView(view);
	}
	
	/**
	 * Shows a network-unavailable dialog built by DialogTool; the button found inside that dialog
	 * only dismisses it.
	 */
	protected void interpetRun(){
		final Dialog dialag =DialogTool.createToast(this, "当前网络不可用，请打开网络");
 		Button bt = (Button) dialag.findViewById(R.string.nsdk_string_navi_dist_const);
 		dialag.show();
 		bt.setOnClickListener(new View.OnClickListener()
 		{ 
 			@Override
 			public void onClick(View v)
 			{
 				dialag.dismiss();
 			}
 			}); 
		
	}
	
	
	
	
	/**
	 * Returns true when the package manager reports at least one activity able to handle the
	 * intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return list.size() > 0;
	}
}
