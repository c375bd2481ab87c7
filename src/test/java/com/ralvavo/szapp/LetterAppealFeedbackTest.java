/*
 * Drives the letter-writing, appeal, hotline and feedback screens through their views, checking
 * the messages shown, list rows and started intents. Tests create or sign in a member and seed
 * appeals by calling the server directly, then tap the UI. pick opens a form row's choice dialog
 * and taps an item. appeals switches a status tab and waits out loading. history opens one
 * letter's detail from MyAppealActivity. The picture helpers write small PNG files and hand them
 * back to the feedback screen as gallery or camera results.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.LoginActivity;
import com.ralvavo.szapp.Activity.Setting.FeedbackActivity;
import com.ralvavo.szapp.Activity.Setting.HistoryAppealActivity;
import com.ralvavo.szapp.Activity.Setting.MyAppealActivity;
import com.ralvavo.szapp.Activity.Setting.MyCommentsActivity;
import com.ralvavo.szapp.Activity.main.CallingActivity;
import com.ralvavo.szapp.Activity.main.WriteLettersActivity;
import com.ralvavo.szapp.Activity.main.WrittingLetterActivity;
import com.ralvavo.szapp.Bean.MyAppealInfoBean;
import com.ralvavo.szapp.dialog.LoadingDialog;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class LetterAppealFeedbackTest extends AppTestBase {
	/** An appeal saved for that member (set-up), its wsCode, wsKey and wfID. */
	private static JSONObject appeal(String memberId, String title) throws Exception {
		// Only the title and member vary and every other field is fixed. Two appeals for one
		// member therefore differ by title alone, which history relies on to find its row.
		return call("/phone/appeal/saveAppeal", new JSONObject().put("vo0010", new JSONObject().put("fmTopic", title)
				.put("fmContent", "内容").put("fromName", "李四").put("fmAddress", "地址").put("fmAreaNo", "510104").put("sex", "1")
				.put("dCntACode", "1101").put("dfmClaNo", "01").put("openFrom", "0").put("memberId", memberId)).toString())
				.getJSONObject("data");
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a row of the choice dialog a form row opens (loaded from the server or fixed). */
	private static void pick(Activity form, int row, int index) throws Exception {
		click(form, row);
		// The loading dialog is also the latest dialog while choices load, so the wait skips it
		// until the choice dialog itself shows.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView list = (ListView) choice.findViewById(R.id.listview);
		// The row view is built by the adapter rather than taken from laid-out children, so any
		// index can be clicked; the index doubles as the id.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		// The form is expected to close the dialog once an item is picked.
		assertFalse(choice.isShowing());
	}

	/**
	 * Checking a tab starts a reload. The returned list is read only after the activity's loading
	 * dialog stops showing, so its rows belong to that tab.
	 */
	private static ListView appeals(Activity screen, int tab) throws Exception {
		((RadioButton) screen.findViewById(tab)).setChecked(true);
		ListView list = (ListView) screen.findViewById(R.id.lv_my_appeal);
		waitFor(() -> !((BaseActivity) screen).dialog.isShowing());
		return list;
	}

	/** Opens the letter of that title from my appeals (all tab). */
	private static Activity history(String title) throws Exception {
		Activity mine = open(MyAppealActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.lv_my_appeal);
		waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			// Every row with a matching title is clicked; each test uses distinct titles, so only
			// one row matches.
			if (((MyAppealInfoBean) list.getItemAtPosition(i)).getFmtopic().equals(title)) {
				list.performItemClick(null, i, i);
			}
		}
		Activity letter = openNext(mine);
		// The detail screen fills its title after loading, so waiting for the expected title
		// confirms the right letter loaded.
		waitFor(() -> text(letter, R.id.tv_title).equals(title));
		return letter;
	}

	@Test
	public void writeOpensLoginWhenSignedOutAndTheFormWhenSignedIn() throws Exception {
		// Signed out, the write button starts LoginActivity; after signIn, the same button starts
		// the letter form instead.
		Activity write = open(WriteLettersActivity.class, new Intent());
		click(write, R.id.btn_write);
		assertEquals(LoginActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
		signIn("13800000002", "abc123");
		click(write, R.id.btn_write);
		assertEquals(WrittingLetterActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void letterIsCheckedInOrderPostedAndListedAsPending() throws Exception {
		newMember();
		Activity form = open(WrittingLetterActivity.class, new Intent());
		// The content budget starts at 1500 characters. After the eight-character content is typed
		// below, it reads 1492.
		assertEquals("还可以输入1500个字", text(form, R.id.textView1));
		// Each submit reports the first empty field, in this order. The loop fills just that field
		// and submits again, so each message also proves that the earlier fields passed.
		String[] checks = { "标题不能为空", "内容不能为空", "地区不能为空", "来信人不能为空", "性别不能为空", "地址不能为空",
				"内容类别不能为空", "信件类别不能为空", "请选择是否公开" };
		// Check i uses the pair at 2*i and 2*i+1: a view id, then either a String typed into that
		// EditText or an Integer row index picked from that row's choice dialog.
		Object[] steps = { R.id.ed_title, "路灯不亮", R.id.ed_appeal_content, "小区门口路灯坏了", R.id.Linear_area, 1,
				R.id.ed_name, "王五", R.id.Linear_sex, 0, R.id.ed_address, "青羊区某街1号", R.id.Linear_content, 0,
				R.id.Linear_category, 2, R.id.Linear_isPublic, 1 };
		for (int i = 0; i < checks.length; i++) {
			// The public row keeps its placeholder until the last step fills it, so this holds on
			// every pass.
			assertEquals("请选择（必填）", text(form, R.id.tv_isPublic));
			click(form, R.id.part_top_text_right);
			assertEquals(checks[i], shown(form));
			int view = (Integer) steps[2 * i];
			if (steps[2 * i + 1] instanceof String) {
				((EditText) form.findViewById(view)).setText((String) steps[2 * i + 1]);
			} else {
				pick(form, view, (Integer) steps[2 * i + 1]);
			}
		}
		assertEquals("还可以输入1492个字", text(form, R.id.textView1));
		assertEquals("青羊区", text(form, R.id.tv_area));
		// The picked area shows its name, and its code is kept as the view's tag.
		assertEquals("510105", form.findViewById(R.id.tv_area).getTag());
		assertEquals("男", text(form, R.id.tv_sex));
		assertEquals("投诉", text(form, R.id.tv_category));
		assertEquals("否", text(form, R.id.tv_isPublic));
		click(form, R.id.part_top_text_right);
		// A successful submit finishes the form and shows the success message.
		waitFor(form::isFinishing);
		assertEquals("提交成功", shown(form));

		Activity mine = open(MyAppealActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.lv_my_appeal);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("路灯不亮", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_statue)).getText().toString());
		// the helper's JSON post answers with the server's reply, and its Chinese text arrives whole
		String reply = ServiceCallHelper.httpPost(InterfaceUrls.WrittinglUrl, ServiceCallHelper.getWrittingInfo("井盖缺失",
				"内容", "王五", "地址", "510104", "1", "1101", "01", "0", "", "", stored(Contact.ID)), form);
		JSONObject saved = new JSONObject(reply).getJSONObject("data");
		assertEquals("井盖缺失", new JSONObject(ServiceCallHelper.httpPost(InterfaceUrls.MyHistoryAppealUrl, ServiceCallHelper
				.getHistoryInfo(saved.getString("wsCode"), saved.getString("wsKey")))).getJSONObject("data").getString("fmTopic"));
	}

	@Test
	public void callButtonDialsTheHotline() {
		Activity calling = open(CallingActivity.class, new Intent());
		click(calling, R.id.btn_calling);
		// The button starts ACTION_DIAL with a tel: uri, which opens the dialer without placing a
		// call.
		Intent dial = shadowOf(calling).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-12345", dial.getData().toString());
	}

	@Test
	public void myAppealsFilterByStatusAndShowTheReply() throws Exception {
		String me = newMember();
		appeal(me, "噪音扰民");
		String wfID = appeal(me, "道路积水").getString("wfID");
		// Replying to one wfID moves only that appeal out of pending. That leaves two rows on the
		// first tab and one each on the other two.
		call("/stub/reply", "wfID=" + wfID + "&doverDesc=已安排疏通&doverDeptName=市水务局");
		Activity mine = open(MyAppealActivity.class, new Intent());
		assertTrue(((RadioButton) mine.findViewById(R.id.radio0)).isChecked());
		assertEquals(2, appeals(mine, R.id.radio0).getCount());
		ListView pending = appeals(mine, R.id.radio1);
		assertEquals(1, pending.getCount());
		assertEquals("噪音扰民", ((MyAppealInfoBean) pending.getItemAtPosition(0)).getFmtopic());
		ListView handled = appeals(mine, R.id.radio2);
		assertEquals(1, handled.getCount());
		assertEquals("道路积水", ((MyAppealInfoBean) handled.getItemAtPosition(0)).getFmtopic());
		// a later load that the server refuses keeps the rows shown, and the list still counts them
		String was = InterfaceUrls.MyAppealPublicUrl;
		InterfaceUrls.MyAppealPublicUrl = was + "0"; // an id that no member has
		// InterfaceUrls fields are static, so the URL is restored in finally. This keeps a failed
		// load from leaving a bad URL for later tests.
		try {
			appeals(mine, R.id.radio0);
		} finally {
			InterfaceUrls.MyAppealPublicUrl = was;
		}
		assertEquals("用户不存在", shown(mine));
		// Both the adapter count and the ListView's own count are checked. The list's count only
		// follows the adapter once it is notified, so the two can differ.
		assertEquals(1, handled.getAdapter().getCount());
		assertEquals(1, handled.getCount());

		Activity letter = history("道路积水");
		// A replied letter shows its state, the reply text and a visible, non-empty reply time.
		assertEquals("已处理", text(letter, R.id.tv_ZT));
		assertEquals("已安排疏通", text(letter, R.id.tv_result));
		assertEquals(View.VISIBLE, letter.findViewById(R.id.Linear_time).getVisibility());
		assertFalse(text(letter, R.id.tv_time_return).isEmpty());
		assertEquals("内容", text(letter, R.id.tv_content));

		Activity open = history("噪音扰民");
		// An unreplied letter shows the no-data text, hides the time row and leaves the rating
		// button unclickable.
		assertEquals("处理中", text(open, R.id.tv_ZT));
		assertEquals("暂无数据", text(open, R.id.tv_result));
		assertEquals(View.GONE, open.findViewById(R.id.Linear_time).getVisibility());
		assertFalse(open.findViewById(R.id.part_top_text_right_btn).isClickable());
	}

	@Test
	public void handledLetterIsRatedAndReasonShownOnlyWhenUnsatisfied() throws Exception {
		String me = newMember();
		// The whole reply is kept because its wfID, wsCode and wsKey are passed straight to the
		// rating screen below.
		JSONObject unhandled = appeal(me, "井盖缺失");
		String wfID = appeal(me, "垃圾未清运").getString("wfID");
		call("/stub/reply", "wfID=" + wfID + "&doverDesc=已清运&doverDeptName=城管局");
		Activity letter = history("垃圾未清运");
		click(letter, R.id.part_top_text_right_btn);
		Activity rate = openNext(letter);
		View reason = rate.findViewById(R.id.Linear_reason);
		// Each pair is a radio to check and the reason row's expected visibility afterwards. The
		// row shows while radio2_2 or radio4_2 is checked. It stays visible after radio4_0 because
		// radio2_2 is still checked, and hides only once radio2_0 clears that as well.
		int[][] steps = { { R.id.radio2_2, View.VISIBLE }, { R.id.radio2_1, View.GONE }, { R.id.radio4_2, View.VISIBLE },
				{ R.id.radio2_2, View.VISIBLE }, { R.id.radio4_0, View.VISIBLE }, { R.id.radio2_0, View.GONE },
				{ R.id.radio1_1, View.GONE }, { R.id.radio4_2, View.VISIBLE } };
		for (int[] step : steps) {
			((RadioButton) rate.findViewById(step[0])).setChecked(true);
			assertEquals(step[1], reason.getVisibility());
		}
		((EditText) rate.findViewById(R.id.ed_reason)).setText("清运太慢");
		// Four characters typed leave 146, so the reason budget is 150.
		assertEquals("还可以输入146个字", text(rate, R.id.textView1));
		click(rate, R.id.part_top_text_right);
		waitFor(() -> shown(rate).length() > 0);
		assertEquals("提交成功", shown(rate));
		assertTrue(rate.isFinishing());

		Intent intent = new Intent().putExtra(Contact.KEY_WFID, unhandled.getString("wfID"))
				.putExtra(Contact.KEY_WSCODE, unhandled.getString("wsCode")).putExtra(Contact.KEY_WSKEY, unhandled.getString("wsKey"));
		// Rating an appeal that has no reply is refused with the server's message, and the screen
		// stays open.
		Activity early = open(MyCommentsActivity.class, intent);
		click(early, R.id.part_top_text_right);
		waitFor(() -> shown(early).length() > 0);
		assertEquals("诉求尚未办结，暂不能评价", shown(early));
		assertFalse(early.isFinishing());
	}

	private static File picture(File file) throws Exception {
		// FileOutputStream needs the parent folder to exist, and the camera output path's folder
		// is created here if it is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Taps a grid tile and the given item of the menu it opens. */
	private static void tile(Activity feedback, int position, int item) {
		AdapterView<?> grid = (AdapterView<?>) feedback.findViewById(R.id.gridview);
		// A null view is passed; only the position and id reach the grid's item listener.
		grid.performItemClick(null, position, position);
		// Items used below: on the last tile, 0 starts the camera and 1 the gallery; on a picture
		// tile, 1 removes that picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static int tiles(Activity feedback) {
		// Idling the main looper runs posted updates first, so the count reflects the latest
		// picture change.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ((AdapterView<?>) feedback.findViewById(R.id.gridview)).getCount();
	}

	private static void fromGallery(Activity feedback) throws Exception {
		// The grid always ends with the add tile, which is alone (count 1) before any picture.
		tile(feedback, tiles(feedback) - 1, 1);
		ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File src = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime() + ".png"));
		// The picked file's uri comes back as the result data, matching the ACTION_GET_CONTENT
		// request.
		shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
	}

	@Test
	public void feedbackUploadsPicturesThenPostsTextAndDeletesThem() throws Exception {
		newMember();
		Activity feedback = open(FeedbackActivity.class, new Intent());
		assertEquals(1, tiles(feedback));
		fromGallery(feedback);
		assertEquals(2, tiles(feedback));
		// The media scanner Android asks to turn the camera's file: output into a content uri (targetSdk 22).
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		// With one picture, the add tile is at position 1.
		tile(feedback, 1, 0);
		ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
		// The camera is expected to write to the EXTRA_OUTPUT uri the activity chose. The test
		// writes a PNG there itself and returns RESULT_OK with no data.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(shot.getPath()));
		shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(3, tiles(feedback));
		tile(feedback, 0, 1);
		// Removing the first picture leaves one picture plus the add tile.
		assertEquals(2, tiles(feedback));
		fromGallery(feedback);
		assertEquals(3, tiles(feedback));
		File folder = new File(shot.getPath()).getParentFile();
		// The camera's folder holds two files before the post; the check after submitting expects
		// it to be empty.
		assertEquals(2, folder.list().length);

		((EditText) feedback.findViewById(R.id.edit_content)).setText("希望增加夜间服务");
		click(feedback, R.id.button1);
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", shown(feedback));
		assertEquals(0, folder.list().length);
	}

	@Test
	public void feedbackWithoutPicturesPostsTheTextAlone() throws Exception {
		newMember();
		Activity feedback = open(FeedbackActivity.class, new Intent());
		// Empty text is refused even with no pictures; the same button then posts the text alone.
		click(feedback, R.id.button1);
		waitFor(() -> shown(feedback).length() > 0);
		assertEquals("反馈内容不能为空", shown(feedback));
		((EditText) feedback.findViewById(R.id.edit_content)).setText("界面清楚");
		click(feedback, R.id.button1);
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", shown(feedback));
	}
}
