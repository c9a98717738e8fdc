/*
 * Robolectric tests drive the wash point finder. locateIn fakes a last known GPS fix and the
 * geocoder's locality, then builds the activity, which loads that city's shops from the local
 * server. The tests check the nearest-first list, map markers and their info panel, navigation and
 * detail intents, the area popup, paging by pulling up and refreshing by pulling down, and a
 * failed pull. They also check that marker taps re-centre the map and that a city without service
 * loads nothing. tearDown stops whichever server the field holds at the end.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.entity.AreaJson;
import com.galvotix.wash.entity.WashPointInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WashPointActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private WashPointActivity locateIn(String city) {
		Context app = RuntimeEnvironment.getApplication();
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(22.54);
		loc.setLongitude(114.06);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		// The fix is always 22.54,114.06; only the geocoded locality changes between tests.
		shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(a));
		// Both fakes are in place before setup() creates the activity.
		return Robolectric.buildActivity(WashPointActivity.class).setup().get();
	}

	@Test
	public void locatesListsNearestFirstAndFilters() throws Exception {
		WashPointActivity a = locateIn("深圳市");
		PullToRefreshListView ptr = a.findViewById(R.string.nsdk_string_network_connect_failture);
		ListView list = ptr.getRefreshableView();
		// Twelve shops plus two rows that are not shops; shops start at adapter position 1, as the
		// loop below reads them.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12 + 2);
		// Nearest first, in km to two places (half up): 0.7366 -> 0.74, 3.1969 -> 3.2, 6.5370 -> 6.54.
		String[] km = {"0.12", "0.74", "1.02", "3.12", "3.2", "6.02", "6.54", "7.11", "10.98", "12.33", "13.4", "14.82"};
		for (int i = 0; i < km.length; i++) {
			assertEquals(km[i], ((WashPointInfo) list.getAdapter().getItem(i + 1)).getDistance());
		}
		MapView map = a.findViewById(R.string.nsdk_string_od_download_all);
		// One child per shop plus child 0, the user's marker.
		assertEquals(12 + 1, map.getChildCount());
		// Child 1 is the nearest shop, S1001 at 0.12 km, and its panel appends that distance to
		// the address.
		map.getChildAt(1).performClick();
		assertTrue(a.findViewById(R.string.nsdk_string_od_pause_all).isShown());
		assertEquals("洁亮汽车美容(福田店)", text(a, R.string.nsdk_string_od_downloading));
		assertEquals("深圳市福田区深南大道6008号(0.12KM)", text(a, R.string.nsdk_string_od_province_and_city));
		// The tap centred the map on the shop's latitude, and the my-location button moves it back
		// to 22.54.
		assertEquals(22.5401, map.getMap().getMapStatus().target.latitude, 1e-9);
		a.findViewById(R.string.nsdk_string_od_is_wifi_notification).performClick();
		assertEquals(22.54, map.getMap().getMapStatus().target.latitude, 1e-9);

		a.findViewById(R.string.nsdk_string_od_download_size).performClick();
		// With no app for the first option, its follow-up dialog's confirm starts the web page.
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_rp_avoid_trafficjam_iknow).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_dist_const).performClick();
		assertEquals("http://map.baidu.com/zt/client/index/", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.string.nsdk_string_od_network_unconnected).performClick();
		// The panel's detail button opens the detail screen for the shop shown in the panel.
		assertEquals("S1001", shopOf(shadowOf(a).getNextStartedActivity()));

		assertTrue(a.findViewById(R.string.nsdk_string_cruise_voice_safe_desc).isShown()); // the map/list switch
		a.findViewById(R.string.nsdk_string_cruise_voice_safe_desc).performClick();
		// The switch hides the map panel and shows the pull-to-refresh list.
		assertFalse(a.findViewById(R.string.nsdk_string_od_resume_download).isShown());
		assertTrue(ptr.isShown());
		a.findViewById(R.string.nsdk_string_od_title_mapdata).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView areas = (ListView) pop.getContentView();
		assertTrue(pop.isShowing());
		// Five areas, the first being the whole city; picking position 2 leaves four shops.
		assertEquals(5, areas.getAdapter().getCount());
		assertEquals("全城", ((AreaJson) areas.getAdapter().getItem(0)).getValue());
		areas.performItemClick(null, 2, 2);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		assertEquals("南山区", text(a, R.string.nsdk_string_od_download_finish));
		assertFalse(pop.isShowing());

		// Page 2 of 南山区 is empty: pull up appends nothing, pull down reloads page 1.
		TestSupport.drag(ptr, 300, 100);
		// Dragging from y 300 up to 100 pulls up for the next page.
		TestSupport.drag(ptr, 300, 100);
		assertTrue(ptr.isRefreshing());
		TestSupport.waitFor(() -> !ptr.isRefreshing());
		assertEquals(4 + 2, list.getAdapter().getCount());
		// Dragging from 100 down to 400 pulls down, and reloading page 1 keeps the same four
		// shops.
		TestSupport.drag(ptr, 100, 400);
		assertTrue(ptr.isRefreshing());
		TestSupport.waitFor(() -> !ptr.isRefreshing());
		assertEquals(4 + 2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// Position 1 of the filtered list is S1008, the area's nearest shop.
		assertEquals("S1008", shopOf(shadowOf(a).getNextStartedActivity()));

		// An area picked after a pull-up starts from its first page; a failed pull leaves later pulls working.
		TestSupport.drag(ptr, 300, 100);
		// The page is advanced again before the area switch below.
		TestSupport.drag(ptr, 300, 100);
		TestSupport.waitFor(() -> !ptr.isRefreshing());
		a.findViewById(R.string.nsdk_string_od_title_mapdata).performClick();
		areas.performItemClick(null, 0, 0);
		// The whole city shows its twelve shops again, so the area pick restarted from the first
		// page.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		// With the server stopped, the pull-down fails, and waiting shows the refresh still ends.
		server.stop();
		TestSupport.drag(ptr, 100, 400);
		TestSupport.waitFor(() -> !ptr.isRefreshing());
		// The field is reassigned so tearDown stops this new server.
		server = TestSupport.startServer();
		TestSupport.drag(ptr, 100, 400);
		// A fresh pull starts refreshing again after the failed one.
		assertTrue(ptr.isRefreshing());
		TestSupport.waitFor(() -> !ptr.isRefreshing());
	}

	@Test
	public void mapShowsEachShopAtItsPlaceAndATapOpensThatShop() throws Exception {
		WashPointActivity a = locateIn("深圳市");
		MapView map = a.findViewById(R.string.nsdk_string_od_download_all);
		// Waits until all 13 markers exist and the last one has been laid out with a width.
		TestSupport.waitFor(() -> map.getChildCount() == 12 + 1 && map.getChildAt(12).getWidth() > 0);
		// The map's background is fully opaque.
		assertEquals(0xFF, ((ColorDrawable) map.getBackground()).getAlpha());
		// Child 0 is the user's marker. A tap on a shop's marker re-centres the map on that shop, so the marker's
		// bottom middle then stands at the map's middle; the my-location button centres it on the user again.
		Set<String> opened = new HashSet<>();
		for (int i = 1; i <= 12; i++) {
			// Each pass starts from the same user-centred view.
			a.findViewById(R.string.nsdk_string_od_is_wifi_notification).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			View m = map.getChildAt(i);
			// Each marker must be narrower than a quarter of the map.
			assertTrue(m.getWidth() < map.getWidth() / 4);
			int x = (m.getLeft() + m.getRight()) / 2, y = (m.getTop() + m.getBottom()) / 2;
			// Markers whose centre falls outside the map are skipped, so the count below only asks
			// that at least five shops were opened.
			if (x < 0 || y < 0 || x >= map.getWidth() || y >= map.getHeight()) continue;
			tap(map, x, y);
			// add returns false on a repeat, so each tapped marker must show a different shop
			// name.
			assertTrue(opened.add(text(a, R.string.nsdk_string_od_downloading)));
			// A 1-pixel delta allows for integer halving; a width of 1001 gives 500 as its middle.
			assertEquals(map.getWidth() / 2, (m.getLeft() + m.getRight()) / 2, 1);
			assertEquals(map.getHeight() / 2, m.getBottom(), 1);
		}
		assertTrue(opened.size() >= 5);
	}

	@Test
	public void cityWithoutServiceLoadsNothing() throws Exception {
		WashPointActivity a = locateIn("北京市");
		// The toast names the unserved city.
		TestSupport.waitFor(() -> "当前城市北京市未开通服务".equals(ShadowToast.getTextOfLatestToast()));
		// Half a second of real time plus idling gives any late work a chance to land before the
		// empty checks.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView ptr = a.findViewById(R.string.nsdk_string_network_connect_failture);
		// No adapter was ever set, and the map holds only the user's marker.
		assertNull(ptr.getRefreshableView().getAdapter());
		assertEquals(1, ((MapView) a.findViewById(R.string.nsdk_string_od_download_all)).getChildCount());
	}

	private static String text(WashPointActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String shopOf(Intent it) {
		assertEquals(ShanghuInfoActivity.class.getName(), it.getComponent().getClassName());
		// The detail screen gets the whole shop in the washpoint extra; only its id is compared.
		return ((WashPointInfo) it.getSerializableExtra("washpoint")).getShopId();
	}

	private static void tap(View v, float x, float y) {
		// Down and up at one point, 50 ms apart, make a tap; idling then runs the click's handlers
		// before the caller checks the result.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
