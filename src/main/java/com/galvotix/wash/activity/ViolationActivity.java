/*
 * Hosts the traffic-violation query screen and picks its first fragment from the signed-in user's
 * stored account. When the LitePal AccountInfo row for the saved user name has a city code, plate,
 * car style and engine number, ViolationDetailFragment receives the filled WzcxRequest as its
 * "wzcx" argument; otherwise ViolationInfoFragment is shown. switchTabContent swaps fragments in
 * one container and tags each by its simple class name. The public fields are reachable by other
 * classes, and isDetail makes the back key finish the activity outright.
 */
package com.galvotix.wash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.galvotix.wash.entity.AccountInfo;
import com.galvotix.wash.entity.ZxcxCitiyInfo;
import com.galvotix.wash.request.WzcxRequest;
import com.galvotix.wash.utils.SharePrefernaceFactory;
import com.prirevan.wash.fragments.FragmentBase;
import com.prirevan.wash.fragments.ViolationDetailFragment;
import com.prirevan.wash.fragments.ViolationInfoFragment;
import com.shengda.guangfaszcarwash.R;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 违章查询的主Activity
 */
public class ViolationActivity extends FragmentActivity {
	/**
	 * 标记是否正在显示详细信息
	 */
	public boolean isDetail = false;
	/**
	 * 临时车牌车型记录
	 */
	public String temp_carnum, temp_machine_num, temp_carstyle;
	/**
	 * 城市信息
	 */
	public ZxcxCitiyInfo cityinfo;
	/**
	 * 违章查询请求的账号信息
	 */
	private WzcxRequest wzcx = new WzcxRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.violation_main);
		FragmentBase fb = null;
		if (CheckInfo() == true) {
			fb = (FragmentBase) new ViolationDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("wzcx", wzcx);
			fb.setArguments(args);
		} else {
			fb = new ViolationInfoFragment();
		}

		switchTabContent(fb, false);
	}

	private boolean CheckInfo() {
		boolean isHave = false;
		// 查询当前用户的账号信息
		List<AccountInfo> ais = DataSupport.where("name=?",
				SharePrefernaceFactory.getUserName(this)).find(
				AccountInfo.class);
		// Only the first row matching the user name is read, so the query must return at least one
		// row.
		AccountInfo ai = ais.get(0);
		// Each non-null field is copied into wzcx as soon as it is checked. After a partial match
		// wzcx can therefore hold some values while isHave stays false. Car style is checked but
		// never copied.
		if (ai.getCity_code() != null) {
			wzcx.setCity(ai.getCity_code());
			if (ai.getCar_num() != null) {
				wzcx.setHphm(ai.getCar_num());
				if (ai.getCar_style() != null) {
					if (ai.getEngine_num() != null) {
						wzcx.setEngineno(ai.getEngine_num());
						isHave = true;
					}
				}
			}
		}

		return isHave;
	}

	public void switchTabContent(Fragment fragment, Boolean isBack) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		Log.d("simplename", "得到的class name  " + fragment.getClass().getSimpleName());

		// replace removes whatever fragment sits in the container. The simple class name serves as
		// the tag and, when isBack is true, as the back-stack entry name, so the back key restores
		// the previous fragment.
		ft.replace(
				com.baidu.navisdk.R.string.nsdk_string_net_refresh_newbie_guide,
				fragment, fragment.getClass().getSimpleName());
		if (isBack)
			ft.addToBackStack(fragment.getClass().getSimpleName());
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// While a detail view is showing, the back key closes the whole activity instead of
		// popping the fragment back stack.
		if (isDetail == true) {
			finish();
		} else
			super.onBackPressed();
	}
}
