/*
 * Checks that each of the main screen's four tiles starts its own screen and that leaving takes
 * two presses of back. The first back only shows a toast and leaves the activity running. A
 * temporary SecurityManager lets the test catch the exit status and confirm the activity is
 * finishing.
 */
package com.galvotix.wash.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.navisdk.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void tilesOpenTheirScreensAndBackTwiceExits() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tiles = {R.string.nsdk_string_rg_no_gps, R.string.nsdk_string_rg_yawing,
				R.string.nsdk_string_rg_space_search_failed, R.string.nsdk_string_rg_space_search_network_error};
		Class<?>[] screens = {WashPointActivity.class, ConsumptionActivity.class, ViolationActivity.class, MySetActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The second back ends the process with System.exit; a security manager turns that into an exception here.
		System.setSecurityManager(new SecurityManager() {
			// Allows everything else, including the reset to null in the finally block.
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.onBackPressed();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Reset even when an assertion fails, so the manager does not outlive this test.
			System.setSecurityManager(null);
		}
		assertTrue(a.isFinishing());
	}
}
