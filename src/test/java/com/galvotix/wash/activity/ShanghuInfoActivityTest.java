/*
 * Robolectric tests open the shop detail screen with a WashPointInfo in the washpoint extra and
 * check what it shows and what it starts. One test checks the name, address and phone, the price
 * list, the call confirm dialog and the records button. The other sets a last known GPS fix and
 * registers fake map apps in the package manager. It then checks the navigation chooser's intents,
 * or its toast, for each option with the app missing or present. No server is started in this
 * file.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.galvotix.wash.entity.WashPointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShanghuInfoActivityTest {
	/** Opens S1001 as a row of the wash point list does. */
	private ShanghuInfoActivity open() {
		WashPointInfo p = new WashPointInfo();
		p.setShopId("S1001");
		p.setName("洁亮汽车美容(福田店)");
		p.setAddress("深圳市福田区深南大道6008号");
		p.setTelephone("0755-83210001");
		p.setLatitude("22.5401");
		p.setLongitude("114.0612");
		p.setDistance("0.12");
		// The coordinates set above are the ones the navigation URIs later carry as the
		// destination.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ShanghuInfoActivity.class).putExtra("washpoint", p);
		return Robolectric.buildActivity(ShanghuInfoActivity.class, it).setup().get();
	}

	private static String text(ShanghuInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPointAndPricesCallsAndOpensRecords() {
		ShanghuInfoActivity a = open();
		assertEquals("洁亮汽车美容(福田店)", text(a, R.string.nsdk_string_od_cancel_download));
		assertEquals("深圳市福田区深南大道6008号", text(a, R.string.nsdk_string_common_alert_setting));
		assertEquals("0755-83210001", text(a, R.string.nsdk_string_od_offline_data_downloading_list));
		ListView prices = a.findViewById(R.string.nsdk_string_od_offline_data_downloaded);
		// The price list has eight rows, and row 7, the last, shows 428.0.
		assertEquals(8, prices.getAdapter().getCount());
		// getView with a null convert view inflates a fresh row, so its text can be read without
		// laying the list out.
		TextView row = (TextView) prices.getAdapter().getView(7, null, prices).findViewById(R.string.nsdk_string_rp_toast_loc_invalid);
		assertEquals("428.0", row.getText().toString());
		a.findViewById(R.string.nsdk_string_common_alert_delete).performClick();
		// Tapping the phone starts nothing until the dialog is confirmed; then it starts an
		// ACTION_CALL with a tel: URI of the shown number.
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_dist_const).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83210001", call.getDataString());
		a.findViewById(R.string.nsdk_string_od_offline_data_undownload).performClick();
		assertEquals(ConsumptionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static Dialog chooseNav(ShanghuInfoActivity a, int button) {
		// Opens the chooser, taps the given option and idles; whatever the option, the chooser
		// must have closed.
		a.findViewById(R.string.nsdk_string_common_alert_confirm).performClick();
		Dialog nav = ShadowDialog.getLatestDialog();
		nav.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(nav.isShowing());
		return nav;
	}

	private static void install(String pkg, String scheme) {
		Application app = RuntimeEnvironment.getApplication();
		// A fake activity named pkg.Main with a VIEW filter for the scheme lets intents using that
		// scheme resolve.
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
	}

	@Test
	public void navigatesWithBaiduOrGaode() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		// This fix, 22.54,114.06, is the origin in the baidumap route; the shop's 22.5401,114.0612
		// is the destination.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ShanghuInfoActivity a = open();

		// With no app for the baidumap scheme, the first option opens a second dialog whose
		// confirm starts a web page.
		chooseNav(a, R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_dist_const).performClick();
		assertEquals("http://map.baidu.com/zt/client/index/", shadowOf(a).getNextStartedActivity().getDataString());
		install("com.baidu.BaiduMap", "baidumap");
		chooseNav(a, R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		String route = shadowOf(a).getNextStartedActivity().getDataString();
		// Once the app is present, the same option starts a direction URI running from the fix to
		// the shop.
		assertTrue(route, route.startsWith("baidumap://map/direction?origin=latlng:22.54,114.06|"));
		assertTrue(route, route.contains("&destination=latlng:22.5401,114.0612|"));

		chooseNav(a, R.string.nsdk_string_alert_iknown);
		// The second option with its app missing only shows a toast and starts nothing.
		assertEquals("没有安装高德地图,请去下载后尝试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		install("com.autonavi.minimap", "androidamap");
		chooseNav(a, R.string.nsdk_string_alert_iknown);
		String amap = shadowOf(a).getNextStartedActivity().getDataString();
		// The androidamap URI carries only the shop's coordinates here, with lat before lon.
		assertTrue(amap, amap.startsWith("androidamap://navi?") && amap.contains("&lat=22.5401&lon=114.0612"));

		// The third option starts nothing, though chooseNav still checks that the chooser closed.
		chooseNav(a, R.string.nsdk_string_search_online);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
