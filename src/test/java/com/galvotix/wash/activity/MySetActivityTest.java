/*
 * Robolectric tests drive the settings screen of a logged-in user against a local server from
 * TestSupport.startServer. setUp writes login data to the loginInfo preferences and only then
 * builds the activity. Each test clicks views by id, lets the main looper run, and checks titles,
 * toasts, dialogs and started intents. They cover the version label, opening and leaving the
 * password and feedback rows, logout through a confirm dialog, a password change checked by the
 * server, the local password rules, and sending feedback. tearDown stops that test's server.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;

import backend.StandInServer;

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
public class MySetActivityTest {
	private StandInServer server;
	private SharedPreferences login;
	private MySetActivity act;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Same preferences file that assertLoggedOutTo later reads the haslogined flag from.
		login = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0);
		// Login data goes in before buildActivity so it is already present when setup() creates
		// the activity.
		TestSupport.logIn("13800138000", "123456", "10001");
		// commit() writes synchronously, so the name is stored before the next line builds the
		// activity.
		login.edit().putString("realname", "张伟").commit();
		act = Robolectric.buildActivity(MySetActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private TextView view(int id) {
		return (TextView) act.findViewById(id);
	}

	private void click(int id) throws Exception {
		act.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread, so the caller sees the new
		// screen rather than the old one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		// Tests use this title text to tell which page is currently shown.
		return view(R.string.nsdk_string_cruise_voice_camera_desc).getText().toString();
	}

	private void assertLoggedOutTo(Intent started) {
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// With a default of true, a missing flag fails the check as well as a true one; only an
		// explicit false passes.
		assertFalse(login.getBoolean("haslogined", true));
	}

	@Test
	public void settingsShowVersionOpenRowsAndLogOut() throws Exception {
		assertEquals("Version2.0.0", view(R.string.nsdk_string_rp_online_network_error).getText().toString());
		click(R.string.nsdk_string_rp_lack_data_tips);
		assertEquals("修改密码", title());
		click(R.string.nsdk_string_cruise_voice_safe_close);
		click(R.string.nsdk_string_rp_alert_notification);
		assertEquals("意见反馈", title());
		click(R.string.nsdk_string_cruise_voice_safe_close);
		assertEquals("个人中心", title());
		click(R.string.nsdk_string_rp_confirm);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog alone starts nothing, which proves logout waits for its confirm button.
		assertNull(shadowOf(act).getNextStartedActivity());
		confirm.findViewById(R.string.nsdk_string_route_option_add_via).performClick();
		assertLoggedOutTo(shadowOf(act).getNextStartedActivity());
	}

	private void changePassword(String old, String fresh, String again) throws Exception {
		view(R.string.nsdk_string_rp_toast_fail_dest3_deviate).setText(old);
		view(R.string.nsdk_string_rp_toast_fail_dest4_deviate).setText(fresh);
		view(R.string.nsdk_string_rp_toast_fail_dest5_deviate).setText(again);
		click(R.string.nsdk_string_rp_toast_fail_too_close);
	}

	private String dialogText(Dialog d) {
		// Both the dialog and its message view may be null, so the polling condition gets an empty
		// string instead of throwing.
		TextView t = d == null ? null : (TextView) d.findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
		return t == null ? "" : t.getText().toString(); // the wait dialog may still be the latest
	}

	@Test
	public void changePassword() throws Exception {
		click(R.string.nsdk_string_rp_lack_data_tips);
		assertEquals("13800138000", view(R.string.nsdk_string_rp_toast_fail_dest2_deviate).getText().toString());
		// The old password is wrong (the login used 123456), so local checks pass and the server
		// rejects it in a dialog.
		changePassword("1234567", "abcdefg", "abcdefg");
		TestSupport.waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).equals("原密码错误"));
		// The error dialog is closed before retrying with the right old password.
		ShadowDialog.getLatestDialog().dismiss();
		changePassword("123456", "abcdefg", "abcdefg");
		TestSupport.waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).equals("修改成功"));
		// Confirming the success dialog logs the user out, ending at the login screen like the
		// settings logout.
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_dist_const).performClick();
		assertLoggedOutTo(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void subMitRules() throws Exception {
		click(R.string.nsdk_string_rp_lack_data_tips);
		// Each row is old, new, confirm and expected toast; with nothing between clicks, the
		// latest toast must come from that row. A five-character new or old password breaks the
		// length rule, and the last row reuses the old password as the new one.
		String[][] cases = {
				{"", "abcdefg", "abcdefg", "原始密码不能为空"},
				{"123456", "", "abcdefg", "密码不能为空"},
				{"123456", "abcdefg", "", "确认密码不能为空"},
				{"123456", "abcdefg", "abcdefh", "两次密码不一样"},
				{"123456", "abcde", "abcde", "密码长度不能小于6个字符"},
				{"12345", "abcdefg", "abcdefg", "密码长度不能小于6个字符"},
				{"123456", "123456", "123456", "新旧密码不能相同"}};
		for (String[] c : cases) {
			changePassword(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sendFeedback() throws Exception {
		click(R.string.nsdk_string_rp_alert_notification);
		click(R.string.nsdk_string_cruise_voice_safe_desc);
		assertEquals("请填写你的宝贵意见", ShadowToast.getTextOfLatestToast());
		view(R.string.nsdk_string_rp_lack_of_some_data).setText("希望增加夜间洗车");
		click(R.string.nsdk_string_cruise_voice_safe_desc);
		// The success toast comes first, then the screen returns to the personal-centre title.
		TestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitFor(() -> title().equals("个人中心"));
	}
}
