/*
 * Tests the consumption screen against the local test server: balance, car and order list for a
 * user with orders, the empty panel for a user without, refresh by pulling down, and the QR code
 * dialog. Each test stores a login, builds the activity, and uses TestSupport.waitFor to idle the
 * main looper until the asynchronous answers reach the views. An image counts as loaded only when
 * its bitmap width matches the server's image rather than the placeholder.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.entity.Order;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The width of the image shown, once Volley's ImageLoader hands it on (100 ms late: the clock runs meanwhile). */
	private static int shownWidth(ImageView v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Returns 0 while the drawable is not a bitmap, such as before any image arrives, so a
		// wait on the width keeps looping.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void recordsCarAndBalance() throws Exception {
		TestSupport.logIn("13800138000", "123456", "10001");
		ConsumptionActivity a = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.string.nsdk_string_network_connect_failture)).getRefreshableView();
		ImageView logo = (ImageView) a.findViewById(R.string.nsdk_string_rg_menu_space_search_btn);
		// The list, balance and logo fill in separately, so the wait holds until all three are in
		// place before asserting.
		TestSupport.waitFor(() -> list.getAdapter() != null && text(a, R.string.nsdk_string_rg_kilometer).length() > 0
				&& shownWidth(logo) == 48); // the server's logo, not the placeholder
		assertEquals("200.0", text(a, R.string.nsdk_string_rg_kilometer));
		assertEquals("粤B12345", text(a, R.string.nsdk_string_rg_ar_route_detail_format));
		// With orders loaded, the empty-orders panel is hidden.
		assertEquals(View.GONE, a.findViewById(R.string.nsdk_string_rg_pick_point).getVisibility());
		View row = list.getAdapter().getView(1, null, list); // newest first, after the pull header
		assertEquals("东门洗车行", ((TextView) row.findViewById(R.string.nsdk_string_route_plan_node_my_pos)).getText().toString());
		assertEquals("2024-04-06 09:30:00", ((TextView) row.findViewById(R.string.nsdk_string_route_plan_map_point)).getText().toString());
		assertEquals("小车蒸汽洗", ((TextView) row.findViewById(R.string.nsdk_string_rp_start_or_dest_invalid)).getText().toString());

		// Clicking the newest order opens the detail fragment for that order's shop.
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MyFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("orderdetail", detail.getStringExtra("fragmentchoose"));
		assertEquals("S1010", detail.getStringExtra("shopid"));
		// The car entry opens the details screen in edit mode, carrying the current plate.
		a.findViewById(R.string.nsdk_string_rg_menu_get_return_btn).performClick();
		Intent car = shadowOf(a).getNextStartedActivity();
		assertEquals(CarInfoActivity.class.getName(), car.getComponent().getClassName());
		assertFalse(car.getBooleanExtra("isFirst", true));
		assertEquals("粤B12345", car.getStringExtra("carnum"));
		a.findViewById(R.string.nsdk_string_rg_minute).performClick();
		assertEquals("congzi", shadowOf(a).getNextStartedActivity().getStringExtra("fragmentchoose"));

		TestSupport.logIn("13900139000", "654321", "10002"); // no orders: the empty panel stays
		ConsumptionActivity b = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		TestSupport.waitFor(() -> text(b, R.string.nsdk_string_rg_kilometer).length() > 0);
		// The extra 500 ms lets any late list answer arrive, so the panel is checked only after it
		// could have been hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, b.findViewById(R.string.nsdk_string_rg_pick_point).getVisibility());
	}

	@Test
	public void pullDownShowsAnOrderMadeMeanwhile() throws Exception {
		TestSupport.logIn("13800138000", "123456", "10001");
		ConsumptionActivity a = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		PullToRefreshListView ptr = a.findViewById(R.string.nsdk_string_network_connect_failture);
		ListView list = ptr.getRefreshableView();
		// Three orders plus two rows that are not orders; the pull header is at position 0.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
		// Records a fourth order for this user at another shop directly on the server, which the
		// screen has not yet loaded.
		new URL("http://127.0.0.1:" + server.port() + "/ServicePortal/gj!useOrder?username=13800138000&shopid=S1001&activityid=4040")
				.openStream().close(); // a wash paid at the shop meanwhile
		// A 300-pixel downward drag on the list triggers the refresh.
		TestSupport.drag(ptr, 100, 400);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4 + 2);
		// The new order is listed first, at row 1 just after the header.
		assertEquals("洁亮汽车美容(福田店)", ((Order) list.getAdapter().getItem(1)).getRelaMerchantName());
	}

	@Test
	public void myQrCode() throws Exception {
		TestSupport.logIn("13800138000", "123456", "10001");
		ConsumptionActivity a = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		// Opens the QR dialog; the click inside it leads to the QR image, whose width the wait
		// checks.
		a.findViewById(R.string.nsdk_string_rg_tts_stop_when_music).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_navi).performClick();
		ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_time_const);
		TestSupport.waitFor(() -> shownWidth(qr) == 200); // the server's QR code, not the placeholder
	}
}
