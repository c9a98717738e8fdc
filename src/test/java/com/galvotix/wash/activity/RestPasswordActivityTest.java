/*
 * Robolectric tests walk the three-step password reset, reached through the login screen's button.
 * setUp feeds the intent that button started into the reset activity. It then checks that an
 * unknown account is refused in a dialog, enters a known one, and waits for the phone step, so
 * each test begins at step two. One test runs the whole flow with the check code the local server
 * records as sent. Another checks each step's input toasts and going back, and the last checks the
 * static phone-number rule.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.prirevan.wash.fragments.ResetPdSecondFragment;

import backend.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestPasswordActivityTest {
	private StandInServer server;
	private RestPasswordActivity act;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.string.nsdk_string_rg_alert_setting).performClick();
		// Building from the login screen's own intent gives the reset activity whatever that
		// screen put in it.
		Intent next = shadowOf(login).getNextStartedActivity();
		act = Robolectric.buildActivity(RestPasswordActivity.class, next).setup().get();
		account("nobody");
		TestSupport.waitFor(() -> dialogText().equals("该账号不存在"));
		ShadowDialog.getLatestDialog().dismiss();
		account("13800138000");
		// The phone field exists only after the account step has passed, so its appearance marks
		// the move to step two.
		TestSupport.waitFor(() -> act.findViewById(R.string.l_child_detail) != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private TextView view(int id) {
		return (TextView) act.findViewById(id);
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void account(String name) {
		view(R.string.nsdk_string_route_plan_lack_data_21).setText(name);
		click(R.string.nsdk_string_cruise_voice_safe_desc);
	}

	private String dialogText() {
		TextView text = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
		// An empty string when there is no dialog or no message view keeps the polled condition
		// from throwing.
		return text == null ? "" : text.getText().toString();
	}

	/** Clicks the top right button until the toast it gives is the one expected (the code may still be on its way). */
	private void next(String toast) throws Exception {
		TestSupport.waitFor(() -> {
			click(R.string.nsdk_string_cruise_voice_safe_desc);
			// An older toast stays the latest until a new one appears, so only the expected text
			// ends the retries.
			return toast.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void resetPasswordInThreeSteps() throws Exception {
		view(R.string.l_child_detail).setText("13800138000");
		// Requesting a code starts a countdown: the button reads 60 seconds and is disabled.
		click(R.string.high_to_low);
		TextView gain = view(R.string.high_to_low);
		assertEquals("60秒", gain.getText().toString());
		assertFalse(gain.isEnabled());
		// 61 seconds of looper time runs the full 60-second countdown plus one, after which the
		// label and enabled state are restored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", gain.getText().toString());
		assertTrue(gain.isEnabled());
		// The code reaches the server asynchronously, so the test waits until one is recorded for
		// this number.
		TestSupport.waitFor(() -> server.sentCheckCode("13800138000") != null);
		view(R.string.l_latlon).setText(server.sentCheckCode("13800138000"));
		// Next is clicked again until the new-password field exists, because the code check may
		// still be in flight on the first click.
		TestSupport.waitFor(() -> {
			if (act.findViewById(R.string.l_latlon_gd) != null) return true;
			click(R.string.nsdk_string_cruise_voice_safe_desc);
			return false;
		});
		view(R.string.l_latlon_gd).setText("newpass1");
		view(R.string.l_child_old).setText("newpass1");
		click(R.string.nsdk_string_cruise_voice_safe_desc);
		TestSupport.waitFor(() -> dialogText().equals("修改成功"));
		// Confirming the success dialog finishes the reset activity.
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_dist_const).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void checkPhoneCodeAndNewPassword() throws Exception {
		click(R.string.high_to_low);
		// An empty number is refused first; a number starting 128 then fails the format check.
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		view(R.string.l_child_detail).setText("12800138000");
		click(R.string.high_to_low);
		assertEquals("手机格式不正确!", ShadowToast.getTextOfLatestToast());
		click(R.string.nsdk_string_cruise_voice_safe_desc);
		// Next without a requested code is refused before any code is compared.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		view(R.string.l_child_detail).setText("13800138000");
		click(R.string.high_to_low);
		next("验证码不能为空");
		view(R.string.l_latlon).setText("x");
		next("验证码错误");
		// The recorded code passes, so the click below moves to the new-password step the cases
		// use.
		view(R.string.l_latlon).setText(server.sentCheckCode("13800138000"));
		click(R.string.nsdk_string_cruise_voice_safe_desc);
		// Rows are new password, repeat and expected toast; "short" has five characters, under the
		// six-character minimum.
		String[][] cases = {
				{"", "newpass1", "新密码输入为空"},
				{"newpass1", "", "再次输入密码为空"},
				{"newpass1", "newpass2", "两次输入不一致，请重新输入"},
				{"short", "short", "密码长度不能小于6个字符"}};
		for (String[] c : cases) {
			view(R.string.l_latlon_gd).setText(c[0]);
			view(R.string.l_child_old).setText(c[1]);
			click(R.string.nsdk_string_cruise_voice_safe_desc);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// the top left button goes back a step
		click(R.string.nsdk_string_cruise_voice_safe_close);
		assertTrue(act.findViewById(R.string.l_child_detail) != null);
	}

	@Test
	public void isMobileNO() {
		// Accepted numbers have eleven digits and start with 138, 150, 180, 181, 177 or 199. The
		// rejected ones start with 154 or 120, or have ten digits, twelve digits, or a letter.
		for (String ok : new String[] {"13800138000", "15012345678", "18012345678", "18112345678", "17712345678", "19912345678"}) {
			assertTrue(ok, ResetPdSecondFragment.isMobileNO(ok));
		}
		for (String bad : new String[] {"15412345678", "12012345678", "1380013800", "138001380001", "1380013800a"}) {
			assertFalse(bad, ResetPdSecondFragment.isMobileNO(bad));
		}
	}
}
