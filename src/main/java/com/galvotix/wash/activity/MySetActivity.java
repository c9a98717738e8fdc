/*
 * Opens with MySetFragment placed in its layout's container, without a back-stack entry.
 */
package com.galvotix.wash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prirevan.wash.fragments.MySetFragment;
import com.shengda.guangfaszcarwash.R;

public class MySetActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset_main);
		MySetFragment mf=new MySetFragment();
		switchTabContent(mf, false);
	}
	
	/**
	 * Replaces the container's fragment, tagged with its simple class name, and adds a back-stack
	 * entry only when isBack is true. There is no null check here, so a fragment must be passed.
	 */
	public void switchTabContent(Fragment fragment,Boolean isBack) {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		Log.d("simplename", "得到的class name  " + fragment.getClass().getSimpleName());
		ft.replace(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam, fragment,
				fragment.getClass().getSimpleName());
		if (isBack) {
			ft.addToBackStack(fragment.getClass().getSimpleName());
		}
		ft.commit();
	}

}
