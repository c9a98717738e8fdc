/*
 * Tests the login screen: its two links, what a first and a repeated login store and where they
 * lead, the local input checks, and a refused login. A first login goes to the car details screen
 * and fills the loginInfo preferences and one AccountInfo row. While haslogined is set the screen
 * moves on at once; once it is cleared, the known user finds the fields filled and goes to the
 * main screen. Malformed input is rejected with a toast before any request, while a wrong password
 * comes back in a dialog.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.entity.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StandInServer server;
	/**
	 * The preferences the activity writes on a successful login; they are read here to check what
	 * it stored.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0);

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newAccountGoesToCarInfoKnownOneToMain() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.string.nsdk_string_rg_gps_not_open_and_set).performClick(); // 没有账号
		Intent bank = shadowOf(login).getNextStartedActivity();
		// The no-account link opens an external web page through a VIEW intent rather than a
		// screen of the app.
		assertEquals(Intent.ACTION_VIEW, bank.getAction());
		assertEquals("http://bank.example/Info/17765239", bank.getDataString());
		login.findViewById(R.string.nsdk_string_rg_alert_setting).performClick(); // 忘记密码
		assertEquals(RestPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		assertEquals(CarInfoActivity.class.getName(), logIn(login, "13900139000", "654321"));
		assertEquals("10002", prefs.getString("userId", ""));
		assertEquals("app", prefs.getString("source", ""));
		assertEquals("13900139000", prefs.getString("userName", ""));
		assertEquals("654321", prefs.getString("password", ""));
		assertTrue(prefs.getBoolean("haslogined", false));
		// The real name is filled in asynchronously after the screen has moved on, so it is waited
		// for rather than read at once.
		TestSupport.waitFor(() -> prefs.getString("realname", "").equals("李娜"));
		// Exactly one row, so logging in does not add a duplicate account row.
		assertEquals(1, DataSupport.where("name=?", "13900139000").find(AccountInfo.class).size());

		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get(); // logged in: straight on
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		prefs.edit().putBoolean("haslogined", false).commit(); // known on this device, fields kept
		Activity known = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900139000", ((TextView) known.findViewById(R.string.nsdk_string_rg_overspeed_on)).getText().toString());
		// A null name skips typing, so the prefilled fields are what gets submitted.
		assertEquals(MainActivity.class.getName(), logIn(known, null, null));
	}

	@Test
	public void checkInputRulesThenRefusal() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case gives name, password and expected toast. Both empty gives the combined
		// message, a five-character password the length message, and a name containing a space the
		// account-format message.
		String[][] cases = {{"", "", "登录账号或密码不能为空"}, {"", "123456", "登录账号不能为空"},
				{"13800138000", "", "密码不能为空"}, {"13800138000", "12345", "密码长度不能小于6个字符"},
				{"138 00138000", "123456", "请输入正确的账户"}};
		for (String[] c : cases) {
			type(login, c[0], c[1]);
			login.findViewById(R.string.nsdk_string_rg_straight_speak_off).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog()); // nothing was sent

		type(login, "13800138000", "1234567");
		login.findViewById(R.string.nsdk_string_rg_straight_speak_off).performClick();
		// The refusal arrives asynchronously, so the wait lasts until the dialog's message view
		// exists.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_calc_result_detail_format) != null);
		assertEquals("用户名或密码错误,请重新输入", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.string.nsdk_string_navi_calc_result_detail_format)).getText().toString());
		// A refused login must start no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Returns the class name of the screen the login leads to; it waits because that start follows
	 * the server's answer.
	 */
	private static String logIn(Activity login, String name, String password) throws Exception {
		if (name != null) {
			type(login, name, password);
		}
		login.findViewById(R.string.nsdk_string_rg_straight_speak_off).performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
	}

	private static void type(Activity login, String name, String password) {
		((TextView) login.findViewById(R.string.nsdk_string_rg_overspeed_on)).setText(name);
		((TextView) login.findViewById(R.string.nsdk_string_rg_overspeed_off)).setText(password);
	}
}
