/*
 * Shows a scanning screen. At creation it adds a CaptureActivity instance, used here as a
 * fragment, into the layout's container in one committed transaction, keeping the manager and
 * transaction in fields.
 */
package com.galvotix.wash.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.shengda.guangfaszcarwash.R;
import com.zbar.lib.CaptureActivity;

public class SaomiaoActivity extends FragmentActivity{
	FragmentTransaction ft;
	FragmentManager fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saomiao);
		fm=getSupportFragmentManager();
		ft=fm.beginTransaction();
		CaptureActivity ca=new CaptureActivity();
		ft.add(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_27, ca).commit();
		
	}

	
}
