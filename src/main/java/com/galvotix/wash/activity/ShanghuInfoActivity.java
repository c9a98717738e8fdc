/*
 * Shows one wash point's name, address and phone, passed in through the launching Intent, and
 * offers three actions: a confirm-then-call dialog, a navigation chooser, and a jump to
 * ConsumptionActivity. onCreate reads the extras before initviews binds the views, so point is set
 * before any click handler can run. For Baidu navigation the activity registers a ToBadiDuNav
 * callback on the GeJinWashApp application object and then asks it for a location, and the route
 * is built inside that callback. The other navigation choice sends a VIEW intent with the point's
 * coordinates and shows a toast when isIntentAvailable reports false.
 */
package com.galvotix.wash.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.galvotix.wash.adapter.WashSerAdapter;
import com.galvotix.wash.app.GeJinWashApp;
import com.galvotix.wash.entity.WashPointInfo;
import com.galvotix.wash.utils.DialogTool;
import com.galvotix.wash.utils.NetUtils;
import com.galvotix.wash.utils.T;
import com.galvotix.wash.utils.ToBadiDuNav;
import com.shengda.guangfaszcarwash.R;

public class ShanghuInfoActivity extends BaseAcitivity implements
		View.OnClickListener {
	private WashSerAdapter adapter;
	private TextView name, address, tel;
	private ListView list_project;
	private WashPointInfo point;
	private double latitude, longitude;
	private RelativeLayout nav_rl, tel_rl;
	private Button consumption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so the launching Intent must carry extras, with a
		// WashPointInfo under "washpoint".
		point = (WashPointInfo) getIntent().getExtras().get("washpoint");
		// Missing lat or lon extras default to 0.
		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("lon", 0);
		initviews();
	}

	private void initviews() {
		// title, im_top_left, im_top_right and rl are inherited from BaseAcitivity; the layout is
		// set first so that these and the lookups below find their views.
		setContentViewInBase(R.layout.wash_potin_info);
		title.setText("商户信息");
		title.setTextSize(20);
		im_top_left.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_normal);
		im_top_right.setVisibility(View.GONE);
		rl.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front);
		name = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_cancel_download);
		address = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_setting);
		tel = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloading_list);
		// The three text fields are filled only when a point was passed in.
		if (point != null) {
			name.setText(point.getName());
			address.setText(point.getAddress());
			tel.setText(point.getTelephone());
		}

		list_project = (ListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded);
		nav_rl = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_confirm);
		tel_rl = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_common_alert_delete);
		consumption = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_undownload);
		im_top_left.setOnClickListener(this);
		nav_rl.setOnClickListener(this);
		tel_rl.setOnClickListener(this);
		consumption.setOnClickListener(this);

		// The adapter is built from the context alone; nothing from point is handed to it here.
		adapter = new WashSerAdapter(ShanghuInfoActivity.this);
		list_project.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the first case ends the screen the same way the
		// back key does.
		switch (v.getId()) {
		case com.baidu.navisdk.R.string.nsdk_string_cruise_voice_safe_close:
			this.onBackPressed();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_common_alert_confirm:
			showNavDialog();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_common_alert_delete:// 电话
			// The dialog shows the number as large, centred, blue HTML. Only its confirm button
			// gets a listener here, so the cancel button's behaviour comes from DialogTool.
			final Dialog dialog = DialogTool
					.createDialog(
							this,
							-1,
							1,
							"",
							Html.fromHtml("拨打商户电话：<br><h1 align=center> <font color=blue>"
									+ point.getTelephone() + "</font><h1>"),
							"拨打", -1, "取消", -1);
			Button up = (Button) dialog
					.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_dist_const);
			up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// requires the CALL_PHONE permission. The dialog is dismissed after the call
					// activity starts.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + point.getTelephone()));
					startActivity(intent);
					dialog.dismiss();
				}
			});

			break;
		case com.baidu.navisdk.R.string.nsdk_string_od_offline_data_undownload:// 消费记录
			// Opens the consumption history screen with no extras.
			Intent it = new Intent(this, ConsumptionActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// interpetRun from the base class runs on every resume while the network is unavailable,
		// not just the first one.
		if (NetUtils.isNetworkAvailable(this) == false) {
			interpetRun();
		}
	}

	private void showNavDialog() {

		// The chooser from DialogTool.NavDialog holds three buttons. Each listener dismisses the
		// dialog after acting, so one tap always closes it.
		final Dialog nav = DialogTool.NavDialog(ShanghuInfoActivity.this);
		Button nav_bd = (Button) nav
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		Button nav_gd = (Button) nav
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_alert_iknown);
		Button nav_cancel = (Button) nav
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_search_online);

		nav_bd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tonBdNav();

				nav.dismiss();
			}
		});
		nav_gd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toGD();
				nav.dismiss();
			}
		});
		nav_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				nav.dismiss();

			}
		});

	}

	/** 判断 用户是否安装高德地图 */
	private void toGD() {
		// The navi URI carries the point's latitude, longitude and dev=0. It is launched only if
		// isIntentAvailable confirms it; otherwise a short toast is shown.
		Intent intent = new Intent(
				"android.intent.action.VIEW",
				Uri.parse("androidamap://navi?sourceApplication=快方配送&lat="
						+ point.getLatitude() + "&lon=" + point.getLongitude()
						+ "&dev=0"));
		if (isIntentAvailable(this, intent)) {
			startActivity(intent);
		} else {

			T.showShort(getApplicationContext(), "没有安装高德地图,请去下载后尝试");

		}
	}

	/**
	 * 使用百度sdk启动百度导航
	 */
	private void tonBdNav() {
		((GeJinWashApp) getApplicationContext())
				.setTobaidu(new ToBadiDuNav() {

					// The start point is the application's static latitude and longitude. The end
					// point is parsed from the point's string coordinates, so a non-numeric
					// coordinate throws NumberFormatException here.
					@Override
					public void getlocation() {
						System.out.println(GeJinWashApp.getLongitude());
						LatLng pt1 = new LatLng(GeJinWashApp.getLatitude(),
								GeJinWashApp.getLongitude());
						LatLng pt2 = new LatLng(Double.parseDouble(point
								.getLatitude()), Double.parseDouble(point
								.getLongitude()));
						NaviPara para = new NaviPara();
						para.startPoint = pt1;
						para.startName = "从这里开始";
						para.endPoint = pt2;
						para.endName = "到这里结束";
						// If the installed Baidu map app cannot navigate, openBaiduMapNavi throws.
						// A confirm dialog then offers getLatestBaiduMapApp to fetch a current
						// version.
						try {
							BaiduMapNavigation.openBaiduMapNavi(para,
									ShanghuInfoActivity.this);
						} catch (BaiduMapAppNotSupportNaviException e) {
							e.printStackTrace();
							final Dialog dialog = DialogTool
									.createDialog(
											ShanghuInfoActivity.this,
											-1,
											1,
											"",
											Html.fromHtml("您尚未安装百度地图app或app版本过低，点击确认安装？"),
											"确认", -1, "取消", -1);
							Button up = (Button) dialog
									.findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_dist_const);
							up.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									BaiduMapNavigation
											.getLatestBaiduMapApp(ShanghuInfoActivity.this);
								}
							});

						}
					}
				});
		// setTobaidu runs before getLocation so that the callback is already registered when
		// GeJinWashApp delivers the location.
		GeJinWashApp.getLocation();
	}

}
