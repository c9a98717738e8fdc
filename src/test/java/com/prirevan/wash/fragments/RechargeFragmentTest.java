/*
 * Walks the recharge screen opened from the consumption screen. It checks the messages for a
 * missing amount and a missing payment method, and that the WeChat option is not offered. Alipay
 * payment goes through PayTask, failing first and succeeding once a result is queued. A second
 * test types into the amount field key by key to check what it lets through.
 */
package com.prirevan.wash.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;
import com.alipay.sdk.app.PayTask;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.activity.ConsumptionActivity;
import com.galvotix.wash.activity.MyFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {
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
	public void rechargeThroughAlipay() throws Exception {
		ConsumptionActivity c = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
		c.findViewById(R.string.nsdk_string_rg_minute).performClick();
		ActivityController<MyFragmentActivity> ctl = Robolectric.buildActivity(MyFragmentActivity.class,
				shadowOf(c).getNextStartedActivity()).setup();
		MyFragmentActivity a = ctl.get();
		// The balance must show 200.0 before the form is used, which means the account query has
		// answered.
		TestSupport.waitFor(() -> text(a, R.string.nsdk_string_route_plan_lack_data_10).contains("200.0"));
		assertFalse(a.findViewById(R.string.nsdk_string_cruise_voice_safe_desc).isShown()); // no unused top-right button
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_18).performClick(); // 下一步
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.string.nsdk_string_route_plan_lack_data_11)).setText("50");
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_18).performClick();
		assertEquals("请选择一种支付方式", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.string.nsdk_string_navi_calc_result_detail_format)).getText().toString());
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_15).performClick(); // 微信
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_18).performClick();
		assertEquals("该充值服务暂未开通", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_12).performClick(); // 支付宝
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_18).performClick();
		// With no result queued through PayTask.setNextResult, this first Alipay attempt is
		// expected to end in failure.
		TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Pausing and resuming is how the return from payment reaches the activity. The amount and
		// method stay chosen, since the next click pays again without setting them.
		ctl.pause().resume(); // back from the billing

		// Status 9000 is the value PayResultTest reads as a paid result.
		PayTask.setNextResult("resultStatus={9000};result={success=\"true\"};memo={}");
		a.findViewById(R.string.nsdk_string_route_plan_lack_data_18).performClick();
		TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		ctl.pause().resume();
		TestSupport.waitFor(() -> a.findViewById(R.string.nsdk_string_route_plan_lack_data_19) != null
				&& text(a, R.string.nsdk_string_route_plan_lack_data_19).equals("200.0"));
		// After the second resume the success fragment, found by its tag, must have replaced the
		// recharge form.
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("RechargeSucessFragment").isVisible());
	}

	@Test
	public void amountKeepsOneDecimal() {
		// Opened straight from an intent with fragmentchoose set to congzi, so no server reply is
		// needed to test the amount field.
		MyFragmentActivity a = Robolectric.buildActivity(MyFragmentActivity.class, new Intent()
				.putExtra("fragmentchoose", "congzi")).setup().get();
		EditText money = (EditText) a.findViewById(R.string.nsdk_string_route_plan_lack_data_11);
		// Keys are appended one at a time, as typing would, so whatever restricts the field judges
		// each key on its own.
		for (String key : new String[] {"0", "5"}) money.append(key); // no digit after a leading 0
		assertEquals("0", money.getText().toString());
		for (String key : new String[] {".", "5", "5"}) money.append(key);
		assertEquals("0.5", money.getText().toString());
		money.setText("");
		// Worked example: 1, 2 and the point give 12., then 3 gives 12.3, and the 4 would be a
		// second decimal, so it is dropped just as the second 5 was after 0.5.
		for (String key : new String[] {"1", "2", ".", "3", "4"}) money.append(key);
		assertEquals("12.3", money.getText().toString());
	}
}
