/*
 * Shows a two-page swipeable introduction built from the data drawables and leads to the login
 * screen from a button on the last page. The switch listener records the current page and attaches
 * the click handler to that button whenever the last index is reached. gotoMain starts login from
 * the application context, which is why the new-task flag is added, and then finishes this screen
 * so that Back does not return to it.
 */
package com.galvotix.wash.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.navisdk.R;
import com.galvotix.wash.activity.LoginActivity;
import com.galvotix.wash.adapter.LeadingAdapter;

import org.taptwo.android.widget.ViewFlow;

public class LeadingActivity extends Activity {
	private ViewFlow flow;
	private int currentPosition;
	private float x1;
	private float x2;
	//0是亮色;1是暗色
	private Integer[] data = new Integer[] {R.drawable.nsdk_drawable_rg_ic_get_return_horizontal, R.drawable.nsdk_drawable_rg_ic_get_return_horizontal_night };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nsdk_layout_common_dialog);
		flow = (ViewFlow) findViewById(R.string.nsdk_string_rg_yawing_tip);
		flow.setAdapter(new LeadingAdapter(this, data), 0);
		flow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position) {
				currentPosition = position;
				// data.length - 1 is 1 here, so the button is wired each time the second page is
				// shown.
				if (position == data.length - 1) {
					ImageButton btnJoin = (ImageButton) view.findViewById(R.string.nsdk_string_rp_toast_network_unconnected);
					btnJoin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoMain();
						}
					});
				}
			}
		});
		
	}

	private void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getApplicationContext().startActivity(intent);
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		flow.onConfigurationChanged(newConfig);
	}
}
