/*
 * Exercises the launch screen's version check against a StandInServer started for each test. An
 * older installed version leads to an update dialog, a download and an install intent. A failed
 * download, an up-to-date version or no network each lead elsewhere. The update response's parsing
 * and the request stamp are checked on their own. Within a test the Robolectric application
 * persists, so repeated launches see what earlier ones left behind.
 */
package com.galvotix.wash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.StandInServer;
import com.baidu.navisdk.R;
import com.galvotix.wash.TestSupport;
import com.galvotix.wash.activity.LoginActivity;
import com.galvotix.wash.net.NetMess;
import com.galvotix.wash.net.NetMessage;
import com.galvotix.wash.net.UpdateResponse;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// StandInServer's constructor is private, so this goes through StandInServer.start, which
		// reads the data file again; changes one test makes to the server's data never reach the
		// next.
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		Activity logo = startOutOfDate();
		assertTrue(((TextView) logo.findViewById(R.string.nsdk_string_rg_open_gps)).getText().toString().matches("Version ?1.9.0"));
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("版本升级", text(update, R.string.nsdk_string_navi_calc_mod_detail_format));
		// The server offers 2.0.0 here. Its compareVersions stops at the first differing
		// dot-separated number, 2 against 1, so it answers with a download link instead of
		// NO_NEW_VERSION.
		assertTrue(text(update, R.string.nsdk_string_navi_calc_result_detail_format).startsWith("新版本2.0.0"));
		update.findViewById(R.string.nsdk_string_navi_dist_const).performClick(); // 确认升级
		// The bar belongs to the dialog shown after confirming. It is read only after the install
		// intent exists, when the download should have reached 100.
		ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_route_node_bubble_format);
		TestSupport.waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
		Intent install = shadowOf(logo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(100, bar.getProgress());
		// The server's download handler sends the data file's own bytes as the package, so a
		// complete download has exactly that file's length.
		assertEquals(new File(StandInServer.DATA_FILE).length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void failedDownloadGoesOnToTheGuide() throws Exception {
		Activity logo = startOutOfDate();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// Stopping the server after the dialog appears but before confirming makes the download
		// fail, not the version query.
		server.stop();
		ShadowDialog.getLatestDialog().findViewById(R.string.nsdk_string_navi_dist_const).performClick(); // 确认升级
		TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The next screen is started after a delay. Advancing the main looper's clock 1600 ms lets
		// it run without sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(LeadingActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachRequestIsStampedWithTheTimeItIsMade() throws Exception {
		String first = NetMess.getNetMessageExt(), firstOfNetMessage = NetMessage.getNetMessageExt();
		// Just over a second apart, so even a stamp in whole seconds must change between the two
		// calls to each class.
		Thread.sleep(1100);
		assertNotEquals(first, NetMess.getNetMessageExt());
		assertNotEquals(firstOfNetMessage, NetMessage.getNetMessageExt());
	}

	@Test
	public void upToDateGoesOnToTheGuideThenToLogin() throws Exception {
		for (Class<?> next : new Class<?>[] {LeadingActivity.class, LoginActivity.class}) {
			// The count is taken before each launch so the wait sees this launch's toast, not the
			// one left by the previous iteration.
			int toasts = ShadowToast.shownToastCount();
			Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			// The installed version is left as it is, so the server finds nothing newer and this
			// text is its NO_NEW_VERSION resultDesc.
			assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(logo).peekNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			// The first launch opens the guide and the second goes straight to login, so the app
			// must remember across launches that the guide was shown.
			assertEquals(next.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
			assertTrue(logo.isFinishing());
		}
	}

	@Test
	public void noNetworkOrFailedRequestClosesTheApp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// With no active network the dialog is expected without any server round trip, so draining
		// the looper once is enough.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("当前网络不可用，请打开网络", text(d, R.string.nsdk_string_navi_calc_result_detail_format));
		d.findViewById(R.string.nsdk_string_navi_dist_const).performClick();
		assertTrue(offline.isFinishing());
		// A connected WiFi network is restored so the second launch reaches its request, which
		// then fails because the server is stopped.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		server.stop();
		Activity failed = Robolectric.buildActivity(LogoActivity.class).setup().get();
		TestSupport.waitFor(() -> failed.isFinishing());
		assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateResponseProcess() throws Exception {
		UpdateResponse newer = process("{resultCode:'SUCCESS',download:'http://h/a.apk',description:'d',version:'2.1.0'}");
		assertTrue(newer.isSuccessed());
		assertTrue(newer.getVersionInfo().isNeedUpdate());
		assertEquals("http://h/a.apk", newer.getVersionInfo().getDownloadUrl());
		assertEquals("d", newer.getVersionInfo().getDescription());
		assertEquals("2.1.0", newer.getVersionInfo().getVersion());
		// NOT_HAVE_FORMAL_VERSION counts as a failure and NO_NEW_VERSION as a success; neither
		// asks for an update.
		UpdateResponse none = process("{resultCode:'NOT_HAVE_FORMAL_VERSION'}");
		assertFalse(none.isSuccessed());
		assertFalse(none.getVersionInfo().isNeedUpdate());
		UpdateResponse other = process("{resultCode:'NO_NEW_VERSION'}");
		assertTrue(other.isSuccessed());
		assertFalse(other.getVersionInfo().isNeedUpdate());
	}

	/** Version 1.9.0 on a device with room on its card, while the server offers 2.0.0. */
	private Activity startOutOfDate() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the mounted card with 1000 blocks, all free and available, so a free-space
		// check before downloading passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		return Robolectric.buildActivity(LogoActivity.class).setup().get();
	}

	private UpdateResponse process(String json) throws Exception {
		UpdateResponse r = new UpdateResponse(new JSONObject(json));
		r.process(app);
		return r;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
