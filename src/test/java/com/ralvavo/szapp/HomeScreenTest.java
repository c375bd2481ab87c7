/*
 * Exercises MainActivity against the StubServer: the rotating banner and its dots, the notice list
 * and its detail screen, and the paged pushed-message list with pull-to-refresh and load-more. It
 * also covers the tiles with their sign-in guard, the exit dialog and the image loader set-up.
 * Each test opens the home screen through home(), which keeps the controller so stopHome can pause
 * and stop it afterwards. Screens started from home are checked through the shadow's
 * started-intent queue, with next or openNext. Pull gestures are delivered as real touch streams
 * by drag, and static InterfaceUrls fields a test changes are restored in finally blocks because
 * they outlive the test.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvavo.szapp.Activity.LoginActivity;
import com.ralvavo.szapp.Activity.MainActivity;
import com.ralvavo.szapp.Activity.MainListDetailActivity;
import com.ralvavo.szapp.Activity.Setting.MyAppealActivity;
import com.ralvavo.szapp.Activity.Setting.PersonalInforActivity;
import com.ralvavo.szapp.Activity.main.AppealOpenActivity;
import com.ralvavo.szapp.Activity.main.CallingActivity;
import com.ralvavo.szapp.Activity.main.CitizenInfoActivity;
import com.ralvavo.szapp.Activity.main.DataStatisticsActivity;
import com.ralvavo.szapp.Activity.main.EnterpriseInfoActivity;
import com.ralvavo.szapp.Activity.main.GovernmentOpenActivity;
import com.ralvavo.szapp.Activity.main.GovernmentWebActivity;
import com.ralvavo.szapp.Activity.main.QueryShowActivity;
import com.ralvavo.szapp.Activity.main.WriteLettersActivity;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ImageHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's jobs: banner, notices, pushed messages, tiles, the exit question, the image loader. */
public class HomeScreenTest extends AppTestBase {
	/**
	 * Null when a test never opened the home screen, which stopHome checks before stopping.
	 */
	private ActivityController<MainActivity> controller;

	/** Opens the home screen; @After stops it so its banner executor shuts down. */
	private MainActivity home() {
		controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		return controller.get();
	}

	@After
	public void stopHome() {
		if (controller != null) {
			controller.pause().stop();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int resOf(View v) {
		// Works for backgrounds created from a resource and returns that resource id, which tests
		// compare with the dot drawables.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static Intent next(Activity a, Class<?> type) {
		// Pops the next started intent and fails unless it targets type; the intent is returned so
		// extras can be checked.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** A finger drag of dy pixels on the pull container, as the touch system delivers it. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 16 ms apart each add a tenth of dy: with dy -400 the finger goes up 40,
			// 80, up to 400 pixels, then lifts 200 ms after touching down; negative dy pulls up at
			// the bottom, positive pulls down at the top.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void bannerTurnsEveryThreeSecondsAndTheDotsFollow() throws Exception {
		MainActivity home = home();
		ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		View[] dots = { home.findViewById(R.id.v_dot0), home.findViewById(R.id.v_dot1), home.findViewById(R.id.v_dot2) };
		// Three banner pages, each with a visible dot.
		assertEquals(3, vp.getAdapter().getCount());
		for (View dot : dots) {
			assertEquals(View.VISIBLE, dot.getVisibility());
		}
		// The first automatic turn moves to page 1, whose dot gets the focused drawable while the
		// others revert.
		waitFor(() -> vp.getCurrentItem() == 1);
		assertEquals(R.drawable.dot_focused, resOf(dots[1]));
		assertEquals(R.drawable.dot_normal, resOf(dots[0]));
		vp.setCurrentItem(0); // a swipe back to the first page
		assertEquals(R.drawable.dot_focused, resOf(dots[0]));
		assertEquals(R.drawable.dot_normal, resOf(dots[1]));
		// After the manual move to page 0, the next automatic turn lands on page 1, so turning
		// counts from the page shown.
		waitFor(() -> vp.getCurrentItem() != 0);
		assertEquals(1, vp.getCurrentItem()); // the auto turn goes on from the swiped page
		// The following turn, to page 2, must come between 2 and 5 seconds later, leaving room for
		// polling and looper delays around a three-second period.
		long turned = System.currentTimeMillis();
		waitFor(() -> vp.getCurrentItem() == 2);
		long gap = System.currentTimeMillis() - turned;
		assertTrue("turned after " + gap + " ms", gap > 2000 && gap < 5000);
		assertEquals(R.drawable.dot_focused, resOf(dots[2]));
		assertEquals(R.drawable.dot_normal, resOf(dots[1]));
	}

	@Test
	public void noticesListAndOpen() throws Exception {
		MainActivity home = home();
		ListView notices = (ListView) home.findViewById(R.id.listView1);
		// Four notices come from the server; getView builds a fresh row for position 0 so its
		// fields can be read.
		waitFor(() -> notices.getCount() == 4);
		View first = notices.getAdapter().getView(0, null, notices);
		assertEquals("满意度调查", text(first, R.id.tv_title));
		assertEquals("2024-05-06", text(first, R.id.tv_time));
		// Clicking opens DataStatisticsActivity, which loads the notice's detail and hands its
		// HTML body to the WebView through loadDataWithBaseURL.
		notices.performItemClick(first, 0, 0);
		Activity notice = openNext(home);
		assertTrue(notice instanceof DataStatisticsActivity);
		waitFor(() -> text(notice, R.id.tv_title).length() > 0);
		assertEquals("通知公告", text(notice, R.id.part_top_text_title));
		assertEquals("满意度调查", text(notice, R.id.tv_title));
		assertEquals("2024-05-06 08:45:00", text(notice, R.id.tv_time));
		assertEquals("<p>欢迎评价办理结果。</p>", shadowOf((WebView) notice.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);
		// an id the server does not know: its message is shown
		Activity gone = open(DataStatisticsActivity.class, new Intent().putExtra(Contact.KEY_ID, "3"));
		waitFor(() -> "公告不存在或已撤销".equals(shown(gone)));
		// The title stays empty when the server refuses the detail.
		assertEquals("", text(gone, R.id.tv_title));
	}

	@Test
	public void pushedMessagesPullToRefreshAndLoadMore() throws Exception {
		MainActivity home = home();
		ListView msgs = (ListView) home.findViewById(R.id.listView2);
		View pull = home.findViewById(R.id.custom_view);
		View scroll = ((ViewGroup) pull).getChildAt(0);
		// The first page holds ten messages, and row 0's type selects its icon.
		waitFor(() -> msgs.getCount() == 10);
		View first = msgs.getAdapter().getView(0, null, msgs);
		assertEquals("人民南路占道经营已答复", text(first, R.id.tv_title));
		assertEquals("市长公开电话", text(first, R.id.tv_unit));
		assertEquals("2024-05-10", text(first, R.id.tv_time));
		assertEquals(R.drawable.icon_main_smsq, shadowOf(((ImageView) first.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		// at the bottom, pulled up: page 2 is appended
		waitFor(() -> { scroll.scrollTo(0, 1 << 20); return !scroll.canScrollVertically(1); });
		drag(pull, -400);
		// Page 2 appends four rows, giving 14.
		waitFor(() -> msgs.getCount() == 14);
		assertEquals("区县政府信息公开指南", text(msgs.getAdapter().getView(13, null, msgs), R.id.tv_title));
		// page 3 is empty
		waitFor(() -> { scroll.scrollTo(0, 1 << 20); return !scroll.canScrollVertically(1); });
		drag(pull, -400);
		// The empty page 3 shows the no-data message and adds nothing.
		waitFor(() -> "暂无新数据".equals(shown(home)));
		assertEquals(14, msgs.getCount());
		// at the top, pulled down: page 1 again, alone
		scroll.scrollTo(0, 0);
		drag(pull, 400);
		// Pulling down at the top reloads page 1 and replaces the rows, so the count drops back to
		// 10.
		waitFor(() -> msgs.getCount() == 10);
		assertEquals("人民南路占道经营已答复", text(msgs.getAdapter().getView(0, null, msgs), R.id.tv_title));
	}

	@Test
	public void pushedMessagesPulledOfflineOrEmptyStopAndKeepTheirPage() throws Exception {
		MainActivity home = home();
		ListView msgs = (ListView) home.findViewById(R.id.listView2);
		View pull = home.findViewById(R.id.custom_view);
		View scroll = ((ViewGroup) pull).getChildAt(0);
		waitFor(() -> msgs.getCount() == 10);
		// offline: a load-more ends at once and keeps its page for the next one
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the load-more ends before any request, and its message is already
		// shown when drag returns, without a wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		waitFor(() -> { scroll.scrollTo(0, 1 << 20); return !scroll.canScrollVertically(1); });
		drag(pull, -400);
		assertEquals("请检查网络设置", shown(home));
		shadowOf(cm).setActiveNetworkInfo(online);
		// The same drag after going back online loads page 2, so the failed attempt did not
		// advance the page number.
		drag(pull, -400);
		waitFor(() -> msgs.getCount() == 14);
		// a refresh clears the rows, and the list counts that at once; its page 1 comes back empty
		String was = InterfaceUrls.MainSendUrl;
		InterfaceUrls.MainSendUrl = was + "9"; // page 91, past the end
		try {
			scroll.scrollTo(0, 0);
			drag(pull, 400);
			// Zero rows right after the drag, before any reply, shows the refresh clears the rows
			// synchronously.
			assertEquals(0, msgs.getCount());
			waitFor(() -> "暂无新数据".equals(shown(home)));
		} finally {
			InterfaceUrls.MainSendUrl = was;
		}
		// After the URL is restored, the adapter still holds no rows.
		assertEquals(0, msgs.getAdapter().getCount());
	}

	@Test
	public void pushedMessageOpensByType() throws Exception {
		MainActivity home = home();
		ListView msgs = (ListView) home.findViewById(R.id.listView2);
		waitFor(() -> msgs.getCount() == 10);
		// No view is passed, so the list's click handler works from position and id alone.
		msgs.performItemClick(null, 0, 0); // type 1: the letter
		Intent letter = next(home, QueryShowActivity.class);
		// A letter message carries its pkid and wfid to QueryShowActivity, which then loads the
		// letter's subject.
		assertEquals("100001", letter.getStringExtra(Contact.KEY_PKID));
		assertEquals("WF100001", letter.getStringExtra(Contact.KEY_WFID));
		Activity query = open(QueryShowActivity.class, letter);
		waitFor(() -> text(query, R.id.tv_title).length() > 0);
		assertEquals("主题:人民南路占道经营", text(query, R.id.tv_title));
		msgs.performItemClick(null, 1, 1); // type 2: the government document
		Intent doc = next(home, GovernmentWebActivity.class);
		// A document message passes its id and table name to GovernmentWebActivity.
		assertEquals("D001", doc.getStringExtra(Contact.KEY_ID));
		assertEquals("gov_doc", doc.getStringExtra(Contact.KEY_TN));
		msgs.performItemClick(null, 2, 2); // type 3: the message itself
		// The third type opens MainListDetailActivity with the message's own title, time and
		// content, and its back button finishes it.
		Activity detail = openNext(home);
		assertTrue(detail instanceof MainListDetailActivity);
		assertEquals("消息推送", text(detail, R.id.part_top_text_title));
		assertEquals("端午节热线服务提示", text(detail, R.id.tv_title));
		assertEquals("2024-05-08", text(detail, R.id.tv_time));
		assertEquals("端午节期间热线正常服务。", text(detail, R.id.tv_content).trim());
		detail.findViewById(R.id.part_top_text_left_btn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void tilesOpenTheirScreensAndLoginWhenSignedOut() throws Exception {
		MainActivity home = home();
		// Open tiles start their screens whether or not anyone is signed in; tiles 5 and 8 both
		// open AppealOpenActivity and differ only in KEY_CODE 0 or 1, with -1 as the default that
		// shows a missing extra.
		home.findViewById(R.id.image_1).performClick();
		next(home, WriteLettersActivity.class);
		home.findViewById(R.id.image_2).performClick();
		next(home, CallingActivity.class);
		home.findViewById(R.id.image_4).performClick();
		next(home, GovernmentOpenActivity.class);
		home.findViewById(R.id.image_5).performClick();
		assertEquals(0, next(home, AppealOpenActivity.class).getIntExtra(Contact.KEY_CODE, -1));
		home.findViewById(R.id.image_8).performClick();
		assertEquals(1, next(home, AppealOpenActivity.class).getIntExtra(Contact.KEY_CODE, -1));
		// Parallel arrays: signed out, each guarded control opens LoginActivity; after signIn,
		// guarded[i] opens signedIn[i].
		int[] guarded = { R.id.image_3, R.id.image_6, R.id.image_7, R.id.part_top_text_right_btn };
		Class<?>[] signedIn = { MyAppealActivity.class, CitizenInfoActivity.class, EnterpriseInfoActivity.class, PersonalInforActivity.class };
		for (int id : guarded) {
			home.findViewById(id).performClick();
			next(home, LoginActivity.class);
		}
		signIn("13800000001", "abc123");
		for (int i = 0; i < guarded.length; i++) {
			home.findViewById(guarded[i]).performClick();
			next(home, signedIn[i]);
		}
	}

	@Test
	public void backAsksAndNoKeepsTheAppOpen() {
		MainActivity home = home();
		// Both key down and key up are sent; the exit question appears as a dialog without
		// finishing the screen.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("您确定要退出吗？", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
		assertFalse(home.isFinishing());
		TextView no = (TextView) ask.findViewById(R.id.dialog_cancel);
		assertEquals("否", no.getText().toString());
		// Answering no dismisses the dialog, keeps home open and starts nothing.
		no.performClick();
		assertFalse(ask.isShowing());
		assertFalse(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void imageLoaderIsReadyWithItsCacheFolder() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy(); // an earlier test of this sandbox set it up
		}
		// as on a device: storage mounted, the manifest's install-time permission granted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity home = home();
		assertTrue(ImageLoader.getInstance().isInited());
		// Opening the home screen sets up the ImageLoader with a disk cache whose folder ends with
		// IMAGE_CACHE_PATH.
		assertTrue(ImageLoader.getInstance().getDiskCache().getDirectory().getPath().endsWith(MainActivity.IMAGE_CACHE_PATH));
		ImageView iv = new ImageView(home);
		ImageHelper.loadImage(null, iv, R.drawable.news2, 2); // no address: the default picture
		// The default picture is set at once, so no wait is needed before reading it.
		assertEquals(R.drawable.news2, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}
}
