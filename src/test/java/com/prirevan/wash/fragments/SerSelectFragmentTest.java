/*
 * Covers choosing a service at a shop and paying from the account balance, against a StandInServer
 * started for each test. One test scans the shop's code from the consumption screen, picks a
 * service, confirms and returns. The other opens the choice screen from an intent for a user with
 * too little balance. It checks single selection, the empty-choice message and the hand-off to
 * recharge. serSelect builds the screen and waits for the balance query's progress dialog to close
 * before anything is tapped.
 */
package com.prirevan.wash.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.activity.ConsumptionActivity;
import com.galvotix.wash.activity.MyFragmentActivity;
import com.galvotix.wash.activity.SaomiaoActivity;
import com.zbar.lib.CaptureActivity;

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
public class SerSelectFragmentTest {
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

	/** The service choice as the intent opens it, once its balance has arrived. */
	private static MyFragmentActivity serSelect(Intent it) throws Exception {
		MyFragmentActivity a = Robolectric.buildActivity(MyFragmentActivity.class, it).setup().get();
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the balance query's progress
		return a;
	}

	@Test
	public void scanChooseAndConsume() throws Exception {
		TestSupport.logIn("13800138000", "123456", "10001");
		ConsumptionActivity c = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the records have loaded
		c.findViewById(R.string.nsdk_string_rg_tts_stop_when_music).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_route_option).performClick();
		// The scanner screen is built from the intent the scan option started. Calling
		// handleDecode with S1001 makes the app treat it as that shop's scanned code.
		SaomiaoActivity s = Robolectric.buildActivity(SaomiaoActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		((CaptureActivity) s.getSupportFragmentManager().findFragmentById(R.string.nsdk_string_route_plan_lack_data_27))
				.handleDecode("S1001");
		MyFragmentActivity a = serSelect(shadowOf(s).getNextStartedActivity());
		a.findViewById(R.string.nsdk_string_route_plan_distance_time).performClick(); // 小车普洗
		// The total follows the chosen service's price, 33.0 for the car wash.
		assertEquals("33.0", text(a, R.string.nsdk_string_route_plan_from_to));
		a.findViewById(R.string.nsdk_string_route_plan_detail).performClick();
		// Confirming sends useOrder. StandInServer checks that the shop offers the activity,
		// subtracts its price and records the order. User 10001's freshly loaded 200 less 33
		// leaves the 167.0 asserted below.
		TestSupport.waitFor(() -> a.findViewById(R.string.nsdk_string_navi_to_node_desc_format_night) != null
				&& text(a, R.string.nsdk_string_navi_to_node_desc_format_night).length() > 0
				&& text(a, R.string.nsdk_string_navi_from_node_desc_format).length() > 0);
		assertEquals("洁亮汽车美容(福田店)", text(a, R.string.nsdk_string_navi_from_node_desc_format));
		assertEquals("小车普洗", text(a, R.string.nsdk_string_navi_to_node_desc_format));
		assertEquals("167.0", text(a, R.string.nsdk_string_navi_to_node_desc_format_night));
		a.findViewById(R.string.nsdk_string_navi_destination_desc_format).performClick(); // 完成
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(ConsumptionActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void choiceTogglesAndShortBalanceOpensRecharge() throws Exception {
		TestSupport.logIn("13900139000", "654321", "10002"); // balance 20
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MyFragmentActivity.class)
				.putExtra("fragmentchoose", "serselect").putExtra("business", "S1001");
		MyFragmentActivity a = serSelect(it);
		View wash = a.findViewById(R.string.nsdk_string_route_plan_distance_time);
		View bigWax = a.findViewById(R.string.nsdk_string_navi_route_node_desc_format);
		wash.performClick();
		bigWax.performClick(); // another choice replaces the first
		assertFalse(wash.isSelected());
		assertTrue(bigWax.isSelected());
		// The second service's price is 145.0, and the total drops to 0 once nothing is chosen.
		assertEquals("145.0", text(a, R.string.nsdk_string_route_plan_from_to));
		bigWax.performClick(); // chosen again: cleared
		assertFalse(bigWax.isSelected());
		assertEquals("0", text(a, R.string.nsdk_string_route_plan_from_to));
		a.findViewById(R.string.nsdk_string_route_plan_detail).performClick();
		assertEquals("选择消费项目", ShadowToast.getTextOfLatestToast());

		wash.performClick(); // 33 with 20 left
		a.findViewById(R.string.nsdk_string_route_plan_detail).performClick();
		Dialog short_ = ShadowDialog.getLatestDialog();
		String says = ((TextView) short_.findViewById(R.string.nsdk_string_navi_calc_result_detail_format)).getText().toString();
		// The shortfall is 33 less the 20 left, so the dialog names 13.0.
		assertTrue(says, says.startsWith("剩余积分不足") && says.contains("13.0"));
		short_.findViewById(R.string.nsdk_string_navi_dist_const).performClick(); // 立即充值
		// The recharge screen arrives through the main looper, so it is drained before the amount
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The suggested amount is the shortfall divided by 1.05, 12.3809..., shown to two
		// decimals.
		assertTrue(text(a, R.string.nsdk_string_route_plan_lack_data_10).contains("12.38")); // 13 / 1.05
	}
}
