/*
 * Application object that starts the map engine and configures a location client when the process
 * starts, then lets any screen ask for a position fix. getLocation starts the client. The listener
 * stores the coordinates in static fields, calls the registered ToBadiDuNav callback if one is
 * set, and stops the client, so each new fix needs another getLocation call. It also keeps
 * activities added through addActivity so that exit can finish them together.
 */
package com.galvotix.wash.app;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.galvotix.wash.utils.ToBadiDuNav;

import java.util.ArrayList;

import org.litepal.LitePalApplication;

public class GeJinWashApp extends LitePalApplication {
	public static final String GEN_PACKGE="com.shengda.guangfaszcarwash";
	private ToBadiDuNav tobaidu;
	
	private ArrayList<Activity> acts = new ArrayList<Activity>();
	public void setTobaidu(ToBadiDuNav tobaidu) {
		this.tobaidu = tobaidu;
	}

	private static LocationClient mlocationclient;
	/**
	 * Static so callers can read the position without the application instance; both values stay
	 * 0.0 until the first fix arrives.
	 */
	private static double longitude;
	private static double latitude;
	// 定位用的监听器
	private BDLocationListener mBDlocationlistern = new MyLocationListener();

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化地图引擎
		SDKInitializer.initialize(this);
		// 定位
		mlocationclient = new LocationClient(getApplicationContext());
		mlocationclient.registerLocationListener(mBDlocationlistern);
		LocationClientOption mlocationclientoption = new LocationClientOption();
		// 打开GPS
		mlocationclientoption.setOpenGps(true);
		// 设置定位坐标系
		mlocationclientoption.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间(ms)
		mlocationclientoption.setScanSpan(1000);
		mlocationclientoption.setIsNeedAddress(true);
		mlocationclient.setLocOption(mlocationclientoption);
	}

	public static double getLongitude() {
		return longitude;
	}

	public static double getLatitude() {
		return latitude;
	}

	public static void getLocation() {
		if (null != mlocationclient) {
			mlocationclient.start();
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				if (null != tobaidu) {
					tobaidu.getlocation();
				}
				// Stopping after the first non-null fix makes each getLocation call deliver one
				// fix, even though the scan span asks for a request every 1000 ms.
				mlocationclient.stop();
			}
		}
	}

	public void exit() {
		for (Activity activity : acts) {
			activity.finish();
		}
	}

	public void addActivity(Activity activity) {
		acts.add(activity);
	}
}
