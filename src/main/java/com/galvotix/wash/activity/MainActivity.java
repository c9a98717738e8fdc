/*
 * Shows the home screen's four image tiles, each opening its own activity, and exits on back only
 * when the key is pressed twice within two seconds. The first press sets a static flag, and a
 * Timer clears it after 2000 ms. A second press while the flag is set finishes the activity, calls
 * the application's exit and ends the process.
 */
package com.galvotix.wash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.galvotix.wash.app.GeJinWashApp;
import com.galvotix.wash.utils.T;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseAcitivity implements View.OnClickListener {
	private ImageView washPoint, consumption, violation, mySet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GeJinWashApp)getApplication()).addActivity(this);
		setContentViewInBase(R.layout.nsdk_layout_message_dialog);
		initviews();
	}
    

    
	private void initviews() {
		title.setVisibility(View.GONE);
		im_top_left.setVisibility(View.GONE);
		im_top_right.setVisibility(View.GONE);
		rl.setBackgroundResource(R.drawable.nsdk_drawable_rg_hud_turn_dest);
		washPoint=(ImageView)findViewById(R.string.nsdk_string_rg_no_gps);
		consumption=(ImageView)findViewById(R.string.nsdk_string_rg_yawing);
		violation=(ImageView)findViewById(R.string.nsdk_string_rg_space_search_failed);
		mySet=(ImageView)findViewById(R.string.nsdk_string_rg_space_search_network_error);
		washPoint.setOnClickListener(this);
		consumption.setOnClickListener(this);
		violation.setOnClickListener(this);
		mySet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each of the four registered ids assigns an intent here.
		Intent it=null;
		switch(v.getId()){
		case R.string.nsdk_string_rg_no_gps:
			it=new Intent(this,WashPointActivity.class);
			break;
		case R.string.nsdk_string_rg_yawing:
			it=new Intent(this,ConsumptionActivity.class);
			break;
		case R.string.nsdk_string_rg_space_search_failed:
			it=new Intent(this,ViolationActivity.class);
			break;
		case R.string.nsdk_string_rg_space_search_network_error:
			it=new Intent(this,MySetActivity.class);
			break;
		}
		startActivity(it);
	}
	
	/**
	 * Static, so every MainActivity instance shares it. It is set on the first back press and
	 * reset by the timer.
	 */
	private static Boolean isExit = false;

	@Override
	public void onBackPressed() {
		exitBy2Click();
	}

	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			T.showLong(this, "再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread after 2000 ms, so the next back press counts
					// as a first press again.
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			((GeJinWashApp)getApplication()).exit();
			System.exit(0);
		}
	}
}
