/*
 * Shared set-up for the Robolectric tests: before each test, one StubServer per JVM is made sure
 * to be running on a free port, and its address is published as system properties. Helpers in
 * three groups build on that: driving screens (open, openNext, waitFor and readers of text and
 * toasts), calling the server directly as set-up does (logins, registration, SMS codes, uploads),
 * and reading what the app stored in preferences. Replies that background requests post to the
 * main looper are handled when waitFor idles it, so assertions on them belong after a waitFor.
 */
package com.ralvavo.szapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import com.evnotra.chengdu12345.BaseActivity;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
		// View animations run as on a device, in the frames that draw them, not stepped to their end.
		ShadowView.setUseRealViewAnimations(true);
		startStubServer();
	}

	public static synchronized void startStubServer() throws Exception {
		// The system property doubles as the run-once flag, so later tests reuse the first server;
		// synchronized keeps two callers from starting two.
		if (System.getProperty("szapp.server") == null) {
			// Port 0 lets the OS pick a free port, which is read back from the bound address.
			HttpServer server = StubServer.start(0);
			String host = "127.0.0.1:" + server.getAddress().getPort();
			// All three host settings point at the same server.
			System.setProperty("szapp.server", host);
			System.setProperty("szapp.govinfo", host);
			System.setProperty("szapp.govinfo.detail", host);
		}
	}

	/** Runs the main looper until the condition holds (background requests post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 15 second deadline; each round idles the main looper first, so messages posted by
		// background threads are handled before the condition is checked.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked only after a failed check, so a condition that comes true in
			// the last round still passes; the 20 ms sleep gives worker threads time between
			// rounds.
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
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity can be opened once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started");
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return open(type, next);
	}

	/** Calls the stand-in directly, as its operator (or a test's set-up) would; a form post when body is given. */
	public static JSONObject call(String path, String form) throws Exception {
		// The address comes from the property set by startStubServer, so call only works after
		// that has run.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("szapp.server") + path).openConnection();
		if (form != null) {
			// Enabling output makes HttpURLConnection send a POST; without a form the request
			// stays a GET.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// getInputStream throws for an error status, so an HTTP-level refusal fails the test
		// rather than returning JSON.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Reads until read returns -1; the body is then decoded as UTF-8 and must be a JSON
			// object.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		return new JSONObject(body.toString("UTF-8"));
	}

	/** The newest code the stand-in's SMS outbox holds for that mobile. */
	public static String smsCode(String mobile) throws Exception {
		// Needs at least one message in the outbox: the last entry is the newest, and an empty
		// outbox makes getJSONObject(-1) throw.
		JSONArray sent = call("/stub/sms/" + mobile, null).getJSONArray("data");
		return sent.getJSONObject(sent.length() - 1).getString("code");
	}

	/** Signs in at the stand-in and stores the session as LoginActivity does. */
	public static void signIn(String mobile, String password) throws Exception {
		// The login must succeed, since a reply without data throws here; token and id are stored
		// under the same keys the reply uses.
		JSONObject data = call("/usercenter/memberInfo/login", "mobile=" + mobile + "&password=" + password).getJSONObject("data");
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), Contact.TOKEN, data.getString(Contact.TOKEN));
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), Contact.MOBILE, data.getString("mobile"));
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), Contact.ID, data.getString(Contact.ID));
	}

	/** What the screen's own toast (BaseActivity.showText) said last. */
	public static String shown(Activity screen) {
		return ((BaseActivity) screen).tv.getText().toString();
	}

	/** The text of the screen's TextView of that id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the app stored under that key (SharedPreferenceUtils), or "". */
	public static String stored(String key) {
		// Unset keys come back as "", which tests compare against after a refused login or a
		// logout.
		return (String) SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), key, "");
	}

	/**
	 * Added to the clock reading so two calls in the same microsecond still differ.
	 */
	private static int count;

	/** A mobile that no member has yet: 139 and eight digits from the clock. */
	public static String freshMobile() {
		// nanoTime/1000 gives microseconds; with count added, the value modulo 100000000 keeps
		// eight digits and %08d pads shorter ones, so 1234567 becomes 01234567 and the mobile
		// 13901234567.
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + count++) % 100000000L);
	}

	/** A member made through the stand-in as the register screen makes one (code sent, then checked); returns its id. */
	public static String registerMember(String mobile, String password) throws Exception {
		// businessType 0 is the type registration uses; the code is then read back from the outbox
		// and sent with the register request, whose data is the new member's id.
		call("/usercenter/checkCode/sendCode", "mobile=" + mobile + "&businessType=0");
		return call("/usercenter/memberInfo/register", "mobile=" + mobile + "&password=" + password + "&verifyCode=" + smsCode(mobile)).getString("data");
	}

	/** Registers a new member (fresh mobile, password abc123) through the stand-in and signs in; returns the member id. */
	public static String newMember() throws Exception {
		String mobile = freshMobile();
		registerMember(mobile, "abc123");
		signIn(mobile, "abc123");
		// The id is read back from the preferences signIn wrote, so it matches what the app itself
		// will use.
		return stored(Contact.ID);
	}

	/** Stores a file at the stand-in as the app's upload does (multipart `file`); returns its file id. */
	public static String upload(byte[] content) throws Exception {
		// One form part named file, with boundary XyZ and filename a.jpg; the closing boundary
		// ends with two dashes, and the reply's data is the stored file id.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("szapp.server") + "/file/file_operator/upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = c.getOutputStream()) {
			out.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n".getBytes("UTF-8"));
			out.write(content);
			out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("data");
	}

	/**
	 * The media store's scan Android runs on a camera intent's file: uri below target SDK 30 (the host has none):
	 * it hands back the file's own uri, so EXTRA_OUTPUT still names the file the camera writes. Register it with
	 * Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY).
	 */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The arg is taken as a file path and returned under EXTRA_STREAM as a file: uri; the
			// other operations answer empty.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
