/*
 * Starts the password-reset flow by placing ResetPdFirstFragment in its container; other fragments
 * can later be swapped in through switchTabContent.
 */
package com.galvotix.wash.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prirevan.wash.fragments.ResetPdFirstFragment;
import com.shengda.guangfaszcarwash.R;

public class RestPasswordActivity extends FragmentActivity{
	/**
	 * Held on the activity, so its value stays across fragment replacements.
	 */
	public CountDownTimer cdt;
    public long mMillisInFuture;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.violation_main);
		ResetPdFirstFragment fra = new ResetPdFirstFragment();
		switchTabContent(fra, false);
	}
	/**
	 * Null is ignored, the container's fragment is replaced and tagged by simple class name, and
	 * the back stack is used only when isBack is true.
	 */
	public void switchTabContent(Fragment fragment,Boolean isBack) {
		if (fragment != null) {
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			Log.d("simplename", "得到的class name  " + fragment.getClass().getSimpleName());
			ft.replace(com.baidu.navisdk.R.string.nsdk_string_net_refresh_newbie_guide, fragment,
					fragment.getClass().getSimpleName());
			if (isBack) {
				ft.addToBackStack(fragment.getClass().getSimpleName());
			}
			ft.commit();
		}
	}
}
