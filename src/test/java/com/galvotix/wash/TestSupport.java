package com.galvotix.wash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the stand-in server behind the JVM's proxy setting, idles the main looper until an answer lands, drags a finger. */
public final class TestSupport {
	public static StandInServer startServer() {
		StandInServer server = StandInServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Stores the login as LoginActivity does on success. */
	public static void logIn(String userName, String password, String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("userName", userName)
				.putString("password", password).putString("userId", userId).putBoolean("haslogined", true).commit();
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A finger's drag on the list from y to y; the first upward drag scrolls it to its end, the next pulls. */
	public static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
