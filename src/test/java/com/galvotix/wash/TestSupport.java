package com.galvotix.wash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the stand-in server behind the JVM's proxy setting and idles the main looper until an answer lands. */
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
}
