package com.ralvavo.szapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs once per test JVM on 127.0.0.1, and the app's
 * host settings point at it before InterfaceUrls is first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		startStubServer();
	}

	public static synchronized void startStubServer() throws Exception {
		if (System.getProperty("szapp.server") == null) {
			HttpServer server = StubServer.start(0);
			String host = "127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("szapp.server", host);
			System.setProperty("szapp.govinfo", host);
			System.setProperty("szapp.govinfo.detail", host);
		}
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Starts an activity as the system would: created, started, resumed and visible. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity the given one started last, opened for real. */
	public static Activity openNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started");
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return open(type, next);
	}
}
