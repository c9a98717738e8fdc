/*
 * Launches the splash activity with the local test server as HTTP proxy, follows each activity it
 * starts in turn, then prints the last screen's class and its visible text. The main looper is
 * advanced in 100 ms steps. Each newly started activity is built from its intent and resets the
 * deadline to 3 seconds, so the loop ends 3 seconds after the last switch, or 15 seconds after
 * launch if none happens.
 */
package com.galvotix.wash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotix.wash.app.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The README's start command: launches the manifest's launcher against the stand-in server and prints the screen it settles on. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		backend.StandInServer server = TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next;
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			// Only the current activity's starts are checked, so the chain follows the screen most
			// recently built.
			next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				ActivityController<? extends Activity> c = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
				activity = c.setup().get();
				end = System.currentTimeMillis() + 3000;
			}
			Thread.sleep(20);
		}
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	/**
	 * Depth-first walk that prints the text of each shown, non-empty TextView.
	 */
	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
