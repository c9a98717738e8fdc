/*
 * Tests how the fragment activity, opened on its recharge page, reacts to payment outcomes.
 * Failure and cancel each show a dialog with their message. Success leads to the recharge-success
 * fragment showing the balance 20.0 for the logged-in user. One test delivers outcomes through
 * onActivityResult, the other through new intents carrying a command type and an error code.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Stored before any activity is built, so each test runs as this logged-in user.
		TestSupport.logIn("13900139000", "654321", "10002");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_calc_result_detail_format))
				.getText().toString();
	}

	private static void paid(MyFragmentActivity a) throws Exception {
		// Both the fragment and its balance text must be present; the balance fills in
		// asynchronously, so it is waited for.
		TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("RechargeSucessFragment") != null
				&& ((TextView) a.findViewById(R.string.nsdk_string_route_plan_lack_data_19)).getText().toString().equals("20.0"));
	}

	@Test
	public void unionPayResults() throws Exception {
		MyFragmentActivity a = Robolectric.buildActivity(MyFragmentActivity.class, new Intent()
				.putExtra("fragmentchoose", "congzi")).setup().get();
		// All three calls pass request code 10 and result code 0, so the outcome comes only from
		// the pay_result extra.
		a.onActivityResult(10, 0, new Intent().putExtra("pay_result", "fail"));
		assertEquals("支付失败！", dialogText());
		a.onActivityResult(10, 0, new Intent().putExtra("pay_result", "cancel"));
		assertEquals("用户取消了支付", dialogText());
		a.onActivityResult(10, 0, new Intent().putExtra("pay_result", "success"));
		paid(a);
	}

	@Test
	public void weChatResults() throws Exception {
		ActivityController<MyFragmentActivity> ctl = Robolectric.buildActivity(MyFragmentActivity.class, new Intent()
				.putExtra("fragmentchoose", "congzi")).setup();
		// Error code -2 shows the failure dialog, while code 0 is treated as paid.
		ctl.newIntent(new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2));
		assertEquals("支付失败", dialogText());
		ctl.newIntent(new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0));
		paid(ctl.get());
	}
}
