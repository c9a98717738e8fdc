/*
 * Follows an order from the consumption history to its detail and on to its shop, logged in as
 * user 10001 against a StandInServer started for each test. Clicking a history row starts
 * MyFragmentActivity, which is built from that intent. The detail screen fills from the server's
 * orderDetailQuery answer. Its shop button opens ShanghuInfoActivity, carrying the shop as a
 * WashPointInfo extra.
 */
package com.prirevan.wash.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.activity.ConsumptionActivity;
import com.galvotix.wash.activity.MyFragmentActivity;
import com.galvotix.wash.activity.ShanghuInfoActivity;
import com.galvotix.wash.entity.WashPointInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailFragmentTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.logIn("13800138000", "123456", "10001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void rowShowsOrderAndOpensItsShop() throws Exception {
		ConsumptionActivity c = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) c.findViewById(R.string.nsdk_string_network_connect_failture)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// StandInServer's historyOrder lists a user's orders newest first, ten to a page unless
		// pageSize says otherwise, so a higher position is an older order.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3); // the oldest order
		Intent it = shadowOf(c).getNextStartedActivity();
		MyFragmentActivity a = Robolectric.buildActivity(MyFragmentActivity.class, it).setup().get();
		// Waiting on the service name's text gives the detail request time to answer before any
		// field is read.
		TestSupport.waitFor(() -> text(a, R.string.nsdk_string_route_plan_lack_data_3).length() > 0);
		// orderDetailQuery returns the shop's name under relaMerchant as well as relaMerchantName,
		// and the shop's id under shopId.
		assertEquals("洁亮汽车美容(福田店)", text(a, R.string.nsdk_string_search_network_tip));
		assertEquals("深圳市福田区深南大道6008号", text(a, R.string.nsdk_string_negative));
		assertEquals("202403021015000001", text(a, R.string.nsdk_string_route_plan_lack_data_0));
		assertEquals("2024-03-02 10:15:00", text(a, R.string.nsdk_string_route_plan_lack_data_1));
		assertEquals("33", text(a, R.string.nsdk_string_route_plan_lack_data_2));
		assertEquals("小车普洗", text(a, R.string.nsdk_string_route_plan_lack_data_3));

		// the shop's own answer may land after the order's: tap until it has
		TestSupport.waitFor(() -> a.findViewById(R.string.nsdk_string_search_download_offline_data).performClick()
				&& shadowOf(a).peekNextStartedActivity() != null);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShanghuInfoActivity.class.getName(), shop.getComponent().getClassName());
		WashPointInfo w = (WashPointInfo) shop.getExtras().get("washpoint");
		assertEquals("S1001", w.getShopId());
		assertEquals("洁亮汽车美容(福田店)", w.getName());
	}
}
