/*
 * Tests drive the unit list in its two modes, the paged letter and question lists it opens, and
 * their detail screens. The helpers open a screen, wait until the BaseActivity loading dialog is
 * hidden, and then read or tap rows through the list adapter. Because of that wait, each assertion
 * runs only after the request that filled the list has finished. Row positions count the XListView
 * header at position 0, so rows() drops header and footer and row() and tap() take data rows from
 * 1. Paging is driven by the footer, reloading by a synthetic drag, and search by the title box
 * and its button; the last test swaps a static URL field and the connectivity state to make pages
 * fail.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.main.AppealOpenActivity;
import com.ralvavo.szapp.Activity.main.CommonQusetionActivity;
import com.ralvavo.szapp.Activity.main.QueryActivity;
import com.ralvavo.szapp.Activity.main.QueryShowActivity;
import com.ralvavo.szapp.Activity.main.QuestionActivity;
import com.ralvavo.szapp.Activity.main.WriteLettersActivity;
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** 信件查询 and 常见问题: the unit list, the paged letter and FAQ lists with search, their details. */
public class PublicLettersAndQuestionsTest extends AppTestBase {

	/** The unit list in one mode, once its 21 units have come. */
	private static Activity units(int mode) throws Exception {
		// The mode travels as Contact.KEY_CODE; the tests show 0 opening the letters mode and 1
		// the questions mode, by their titles and the write entry's visibility.
		Activity a = open(AppealOpenActivity.class, new Intent().putExtra(Contact.KEY_CODE, mode));
		ListView list = (ListView) a.findViewById(R.id.listView);
		// The list is filled after the screen opens, so this waits until the adapter exists and
		// holds all 21 units; later getView(i) calls for i from 0 to 20 then never run past the
		// data.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 21);
		return a;
	}

	/** A unit's paged list (QueryActivity or CommonQusetionActivity) once its first request is over. */
	private static Activity paged(Class<? extends Activity> type, String key, String name) throws Exception {
		// Only key and name are set: the screens show the name as their title, and the key picks
		// the unit whose rows are loaded.
		UnitBean unit = new UnitBean();
		unit.setCodeKey(key);
		unit.setCodeName(name);
		Activity a = open(type, new Intent().putExtra(Contact.KEY_TYPE, unit));
		// The first page is requested on open behind the loading dialog, so returning before
		// settle would read an empty or half-built list.
		settle(a);
		return a;
	}

	/** Waits until the loading dialog the screen showed for its request is gone. */
	private static void settle(Activity a) throws Exception {
		// The cast requires the screen to extend BaseActivity. If the dialog was never shown, the
		// condition already holds, so the wait ends at once.
		waitFor(() -> !((BaseActivity) a).dialog.isShowing());
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView1);
	}

	/** The rows shown, without the XListView's header and footer. */
	private static int rows(Activity a) {
		// The count includes the header and footer items, so 22 items mean 20 rows. A null adapter
		// gives 0 rather than -2.
		return list(a).getAdapter() == null ? 0 : list(a).getCount() - 2;
	}

	/** The first line of the row at item position p (header included), as drawn. */
	private static String row(Activity a, int p) {
		ListView l = list(a);
		// A fresh row view is built from the adapter with no view to reuse, so rows scrolled off
		// screen can be read as well.
		return ((TextView) l.getAdapter().getView(p, null, l).findViewById(R.id.tv_question)).getText().toString();
	}

	/** Taps the row at item position p (header included). */
	private static void tap(ListView l, int p) {
		ListAdapter ad = l.getAdapter();
		// Passing the adapter's own view and id makes the list's item-click listener see the same
		// header-inclusive position a real tap would give.
		l.performItemClick(ad.getView(p, null, l), p, ad.getItemId(p));
	}

	/** The item position of the row showing that first line. */
	private static int find(Activity a, String first) {
		// The scan starts at 1 to skip the header and stops at the last data row, so the footer is
		// never read as a row.
		for (int p = 1; p <= rows(a); p++) {
			if (row(a, p).equals(first)) {
				return p;
			}
		}
		throw new AssertionError("no row " + first);
	}

	/** Scrolls to the bottom and taps the footer, then waits for the answer. */
	private static void footer(Activity a) throws Exception {
		ListView l = list(a);
		// Selecting the last item, which is the footer, and idling the looper lays the footer out
		// before it is clicked.
		l.setSelection(l.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.xlistview_footer_content).performClick();
		settle(a);
	}

	/** Scrolls to the top, then drags the list down by 400 px in small steps, and waits for the answer. */
	private static void pullDown(Activity a) throws Exception {
		dragDown(a);
		settle(a);
	}

	/** Scrolls to the top, then drags the list down by 400 px in small steps. */
	private static void dragDown(Activity a) {
		ListView l = list(a);
		// Scrolling to item 0 first means the drag begins with the list at its top and the header
		// in place.
		l.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The loop sends 22 events from y=20 to y=440: a DOWN, 20 MOVEs in 20 px steps and an UP,
		// 400 px in all. Event times t+y keep rising.
		for (int y = 20; y <= 440; y += 20) {
			int action = y == 20 ? MotionEvent.ACTION_DOWN : y == 440 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + y, action, 100, y, 0);
			l.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Types the words into the title box and presses the search button; the test waits for nothing
	 * afterwards.
	 */
	private static void search(Activity a, String words) {
		((TextView) a.findViewById(R.id.ed_title)).setText(words);
		a.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void publicLettersListUnitsWithIconsThenALetterOfTheTappedUnit() throws Exception {
		// Mode 0 is the public-letters list, which keeps the write entry visible.
		Activity units = units(0);
		assertEquals("诉求公开", text(units, R.id.part_top_text_title));
		assertEquals("请选择诉求类型", text(units, R.id.tv_title_two));
		assertEquals(View.VISIBLE, units.findViewById(R.id.Linear_write_appeal).getVisibility());
		ListView unitList = (ListView) units.findViewById(R.id.listView);
		Set<Integer> icons = new HashSet<>();
		for (int i = 0; i < 21; i++) {
			View v = unitList.getAdapter().getView(i, null, unitList);
			// getCreatedFromResId names the drawable resource behind each icon. HashSet.add
			// returns false on a repeat, so every one of the 21 units must have its own icon.
			int icon = shadowOf(((ImageView) v.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
			assertTrue(icons.add(icon));
			if (i == 0) {
				assertEquals("城市管理", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
				assertEquals(R.drawable.icon_csgl, icon);
			}
		}
		units.findViewById(R.id.Linear_write_appeal).performClick();
		// getNextStartedActivity only reads the started intent, so the write screen is checked
		// without being opened.
		assertEquals(WriteLettersActivity.class.getName(), shadowOf(units).getNextStartedActivity().getComponent().getClassName());

		tap(unitList, 0);
		Activity letters = openNext(units);
		assertEquals(QueryActivity.class, letters.getClass());
		settle(letters);
		assertEquals("城市管理", text(letters, R.id.part_top_text_title));
		assertEquals(20, rows(letters));
		String first = row(letters, 1);
		tap(list(letters), 1);
		Activity letter = openNext(letters);
		assertEquals(QueryShowActivity.class, letter.getClass());
		settle(letter);
		assertEquals("主题:" + first, text(letter, R.id.tv_title));
		assertTrue(text(letter, R.id.tv_content_from).startsWith("内容："));
		assertTrue(text(letter, R.id.tv_time_from).startsWith("来信时间：20"));
	}

	@Test
	public void commonQuestionsHideTheWriteEntryThenAQuestionOfTheTappedUnit() throws Exception {
		Activity units = units(1);
		assertEquals("常见问题", text(units, R.id.part_top_text_title));
		assertEquals("请选择问题类型", text(units, R.id.tv_title_two));
		assertEquals(View.GONE, units.findViewById(R.id.Linear_write_appeal).getVisibility());
		// The unit list has no header, so position 3 is the fourth unit, whose title the next
		// screen shows.
		tap((ListView) units.findViewById(R.id.listView), 3);
		Activity faqs = openNext(units);
		assertEquals(CommonQusetionActivity.class, faqs.getClass());
		settle(faqs);
		assertEquals("公安执法", text(faqs, R.id.part_top_text_title));
		assertEquals(2, rows(faqs));
		assertEquals("身份证丢失如何补办？", row(faqs, 1));
		// QuestionActivity is asserted without settle, so its fields come from the tapped row's
		// data rather than from a further request.
		tap(list(faqs), 2);
		Activity question = openNext(faqs);
		assertEquals(QuestionActivity.class, question.getClass());
		assertEquals("问题：居住证如何办理？", text(question, R.id.tv_question));
		assertEquals("答复：居住满半年可到派出所申领。", text(question, R.id.tv_answer));
		assertEquals("部门：市公安局", text(question, R.id.tv_unit));
		assertEquals("有效期限：2025-12-31", text(question, R.id.tv_time));
	}

	@Test
	public void lettersPageOnThroughTheFooterToTheEndAndPullDownReloadsPageOne() throws Exception {
		Activity letters = paged(QueryActivity.class, "1101", "城市管理");
		assertEquals(20, rows(letters));
		// The first footer tap appends page 2, and its last row becomes the list's last row.
		footer(letters);
		assertTrue(rows(letters) > 20);
		assertEquals("人行道停车", row(letters, rows(letters)));
		int all = rows(letters);
		// At the end a further footer tap only shows the end-of-list toast and leaves the count
		// unchanged.
		footer(letters);
		assertEquals("无更多信息", shown(letters));
		assertEquals(all, rows(letters));
		// Pulling down drops the appended pages and reloads page 1, so the count returns to 20.
		pullDown(letters);
		assertEquals(20, rows(letters));

		Activity none = paged(QueryActivity.class, "1161", "移动通信");
		assertEquals("没有相关信息", shown(none));
		assertEquals(0, rows(none));
	}

	@Test
	public void searchFiltersTheLoadedLettersByTitleAndAnEmptyQueryLeavesThem() throws Exception {
		Activity letters = paged(QueryActivity.class, "1101", "城市管理");
		// Search keeps the loaded rows whose title contains the words, here 2 of the first 20.
		search(letters, "噪音");
		assertEquals(2, rows(letters));
		assertEquals("天府广场噪音扰民", row(letters, 1));
		assertEquals("夜间施工噪音", row(letters, 2));
		// A blank query leaves the current filter as it is, rather than restoring all 20 rows.
		search(letters, "  ");
		assertEquals(2, rows(letters));
		// This title is the last row of page 2 in the paging test, and page 2 is not loaded here,
		// so nothing matches.
		search(letters, "人行道停车");
		assertEquals(0, rows(letters));
	}

	@Test
	public void aTappedLetterOpensWithItsResultOrNone() throws Exception {
		Activity letters = paged(QueryActivity.class, "1110", "公安执法");
		// The rows are looked up by title, so the test does not depend on their order; each tap
		// opens its own detail screen.
		tap(list(letters), find(letters, "小区盗窃"));
		Activity answered = openNext(letters);
		settle(answered);
		assertEquals("主题:小区盗窃", text(answered, R.id.tv_title));
		assertEquals("内容：多次发生盗窃。", text(answered, R.id.tv_content_from));
		assertEquals("来信时间：2024-05-02 09:00:00", text(answered, R.id.tv_time_from));
		assertEquals("处理结果:已立案侦查。", text(answered, R.id.tv_result));
		assertEquals("处理时间：2024-05-04 10:00:00", text(answered, R.id.tv_result_time));

		tap(list(letters), find(letters, "飙车噪音"));
		Activity open = openNext(letters);
		settle(open);
		assertEquals("主题:飙车噪音", text(open, R.id.tv_title));
		// A letter without a result shows 无 in both the result row and the result time row.
		assertEquals("处理结果:无", text(open, R.id.tv_result));
		assertEquals("处理时间：无", text(open, R.id.tv_result_time));
	}

	@Test
	public void questionsPageSearchAndPullDownAsLettersDo() throws Exception {
		Activity faqs = paged(CommonQusetionActivity.class, "1101", "城市管理");
		// Question pages hold 10 rows; this unit has 11 questions, so page 2 adds just one.
		assertEquals(10, rows(faqs));
		footer(faqs);
		assertEquals(11, rows(faqs));
		assertEquals("公厕开放时间？", row(faqs, 11));
		footer(faqs);
		assertEquals("无更多信息", shown(faqs));
		pullDown(faqs);
		assertEquals(10, rows(faqs));
		search(faqs, "路灯");
		assertEquals(1, rows(faqs));
		assertEquals("路灯损坏找谁修？", row(faqs, 1));
		search(faqs, "");
		assertEquals(1, rows(faqs));

		Activity none = paged(CommonQusetionActivity.class, "1161", "移动通信");
		assertEquals("没有相关信息", shown(none));
	}

	@Test
	public void aFailedPageIsAskedForAgainAndASearchKeepsFilteringNewPages() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Each entry holds a screen class, the name of the public static InterfaceUrls field
		// behind its list requests, and a word found in that unit's titles.
		Object[][] screens = { { QueryActivity.class, "SQGKUrl", "噪音" }, { CommonQusetionActivity.class, "UnitDetailUrl", "路灯" } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity a = paged((Class<? extends Activity>) screen[0], "1101", "城市管理");
			int first = rows(a);
			// the next page answered by a JSON error (an unknown path), then asked for offline
			Field url = InterfaceUrls.class.getField((String) screen[1]);
			String was = (String) url.get(null);
			// Appending x makes the path unknown, so the next page gets an error answer. The
			// finally block restores the URL even if footer throws, so later requests and tests
			// use the working path.
			url.set(null, was + "x");
			try {
				footer(a);
			} finally {
				url.set(null, was);
			}
			assertEquals("网络异常", shown(a));
			// Both the failed page and the offline tap must leave the page counter where it was,
			// so the next online tap still loads page 2.
			shadowOf(cm).setActiveNetworkInfo(null);
			footer(a);
			shadowOf(cm).setActiveNetworkInfo(online);
			footer(a);
			assertTrue(rows(a) > first); // page 2, not one past it
			// a pull down offline empties the list, which counts that at once
			shadowOf(cm).setActiveNetworkInfo(null);
			dragDown(a);
			assertEquals(0, rows(a));
			shadowOf(cm).setActiveNetworkInfo(online);
			// Back online, the pull reloads page 1 and the count returns to the first value.
			pullDown(a);
			assertEquals(first, rows(a));
			// a search stays on the rows of the next page
			search(a, (String) screen[2]);
			footer(a);
			// The search must also filter the newly appended page: every row, including the new
			// ones, must contain the word. The row text is the failure message.
			for (int p = 1; p <= rows(a); p++) {
				assertTrue(row(a, p), row(a, p).contains((String) screen[2]));
			}
		}
	}
}
