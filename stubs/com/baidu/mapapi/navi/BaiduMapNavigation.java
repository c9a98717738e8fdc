// Stand-in for Baidu navigation (another app): hands the route to the Baidu Maps app by intent, or says it is missing.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara p, Context context) throws BaiduMapAppNotSupportNaviException {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
				+ p.startPoint.latitude + "," + p.startPoint.longitude + "|name:" + Uri.encode(p.startName)
				+ "&destination=latlng:" + p.endPoint.latitude + "," + p.endPoint.longitude + "|name:"
				+ Uri.encode(p.endName) + "&mode=driving"));
		it.setPackage("com.baidu.BaiduMap");
		if (context.getPackageManager().queryIntentActivities(it, 0).isEmpty()) throw new BaiduMapAppNotSupportNaviException();
		context.startActivity(it);
	}

	public static void getLatestBaiduMapApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://map.baidu.com/zt/client/index/")));
	}
}
