/*
 * Tests the real-name verification flow: the form with its three photo slots, its sex and date
 * pickers and its ordered checks; the status screens opened from a member's stored record; and the
 * wheel date dialog. Each photo lives as a file named after its slot under FileUtils' small-avatar
 * path for the stored mobile. The tests therefore write JPEGs there directly wherever the camera
 * or a gallery would have supplied one. Server state is set and read back through call(...) on
 * /usercenter and /stub paths. Tests that touch that state start with newMember, which must come
 * first because the slot paths depend on the stored mobile.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.Setting.AboutUsActivity;
import com.ralvavo.szapp.Activity.Setting.RealnameActivity;
import com.ralvavo.szapp.Activity.Setting.RealnameFourActivity;
import com.ralvavo.szapp.Activity.Setting.RealnameThreeActivity;
import com.ralvavo.szapp.Activity.Setting.RealnameTwoActivity;
import com.ralvavo.szapp.dialog.ChoiceTimeDialog;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.FileUtils;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

public class RealnameTest extends AppTestBase {
	/**
	 * The name is first, second or third, the file the form uses for that photo; the path uses
	 * Contact.MOBILE as stored, so call this after newMember.
	 */
	static File slot(String name) {
		return FileUtils.getSmallAvatarPath(RuntimeEnvironment.getApplication(), stored(Contact.MOBILE), name);
	}

	/** A real 40x30 JPEG written to f. */
	static File jpeg(File f) throws Exception {
		// A fresh BufferedImage is all zeros, so the JPEG is a black 40x30 image. Its width of 40
		// lets shownWidth recognise the test's own picture in a slot.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** The form: it opens with its photo guide, which a tap closes. */
	static RealnameActivity openForm() {
		RealnameActivity form = open(RealnameActivity.class, new Intent());
		// The guide is the latest dialog right after opening; clicking the first child of its
		// content view closes it.
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(guide.isShowing());
		return form;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Clicks a photo slot: the choices its dialog offers. */
	static String choices(View slot) {
		slot.performClick();
		// Arrays.toString yields the "[a, b]" form that the tests compare the choices against.
		return Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	static void choose(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	static int shownWidth(ImageView view) {
		// The cast holds only once a photo bitmap is shown; the empty-slot placeholder is checked
		// through shownRes instead.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	static int shownRes(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens a date row's TimeDialog, sets the picker (0-based month) and confirms. */
	static Dialog pickDate(Activity form, int row, int year, int month, int day) {
		// The DatePicker takes a 0-based month, so 11 means December.
		form.findViewById(row).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		((DatePicker) time.findViewById(R.id.datePicker)).updateDate(year, month, day);
		time.findViewById(R.id.btn_datetime_sure).performClick();
		return time;
	}

	/**
	 * The sex dialog's list is clicked with a null view and the position as id, which is all its
	 * item listener needs; position 1 shows 女.
	 */
	static void pickSex(Activity form, int row) {
		form.findViewById(R.id.user_sex).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, row, row);
	}

	static String submit(Activity form) {
		form.findViewById(R.id.btn_OK).performClick();
		// Returns the toast the click produced, which names the first check that failed.
		return shown(form);
	}

	@Test
	public void photoSlotTakesAPictureOrAPickedImageAndThenOffersViewOrDelete() throws Exception {
		newMember();
		// Registers MediaScan under the MediaStore authority, so the form's MediaStore calls reach
		// a provider in the test.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		RealnameActivity form = openForm();
		ImageView first = form.findViewById(R.id.imageView1), second = form.findViewById(R.id.imageView2);
		assertEquals(R.drawable.image, shownRes(form, R.id.imageView1));

		assertEquals("[拍照, 从相册选择]", choices(first));
		// Choice 1 picks from the gallery. The result carries a file Uri, and the form copies that
		// file into slot first, so the slot's length is above 0.
		choose(1);
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picked = jpeg(new File(form.getExternalFilesDir(null), "picked.jpg"));
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(slot("first").length() > 0);
		assertEquals(40, shownWidth(first));

		assertEquals("[拍照, 从相册选择]", choices(second));
		choose(0);
		IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The capture result arrives with no data, so the form reads the slot file itself; the
		// JPEG has to be written there before the result is delivered.
		jpeg(slot("second"));
		shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(40, shownWidth(second));

		// Once a slot holds a photo, its dialog offers view and delete instead of camera and
		// gallery.
		assertEquals("[查看大图, 删除]", choices(first));
		choose(0);
		Intent view = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(slot("first")), view.getData());
		choices(first);
		choose(1);
		// Deleting removes only this slot's file and restores its placeholder; the second slot
		// still shows its 40 px photo.
		assertFalse(slot("first").exists());
		assertEquals(R.drawable.image, shownRes(form, R.id.imageView1));
		assertEquals(40, shownWidth(second));
	}

	@Test
	public void sexAndDateRowsShowWhatWasPicked() throws Exception {
		newMember();
		RealnameActivity form = openForm();
		pickSex(form, 1);
		assertEquals("女", text(form, R.id.tv_sex));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// TimeDialog hands over the picker's 0-based month (January is 0); the row adds 1
		Dialog birthday = pickDate(form, R.id.user_birthday, 1990, 0, 5);
		assertEquals("请选择出生日期", text(birthday, R.id.tvTitle));
		assertFalse(birthday.isShowing());
		// The row writes day and month unpadded: 1990, 0, 5 becomes 1990-1-5.
		assertEquals("1990-1-5", text(form, R.id.tv_birthday));
		pickDate(form, R.id.user_effective_from, 2015, 11, 31);
		assertEquals("2015-12-31", text(form, R.id.tv_effective_from));
		form.findViewById(R.id.user_effective_to).performClick();
		// Cancel closes the dialog and leaves the row empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_cancel).performClick();
		assertEquals("", text(form, R.id.tv_effective_to));
	}

	@Test
	public void submitChecksInOrderThenUploadsThePhotosAndTheMemberIsPending() throws Exception {
		String id = newMember();
		RealnameActivity form = openForm();
		TextView name = form.findViewById(R.id.ed_name), address = form.findViewById(R.id.ed_address),
				card = form.findViewById(R.id.ed_id_NO), unit = form.findViewById(R.id.ed_certificate_send_unit);
		// The checks run in a fixed order, and each submit reports only the first failure, so
		// every step fixes one field and expects the next message.
		assertEquals("身份证正面照片不能为空", submit(form));
		jpeg(slot("first"));
		assertEquals("身份证背面照片不能为空", submit(form));
		jpeg(slot("second"));
		assertEquals("持证半身照不能为空", submit(form));
		jpeg(slot("third"));
		assertEquals("名字不能为空", submit(form));
		name.setText("李四");
		assertEquals("性别不能为空", submit(form));
		pickSex(form, 0);
		assertEquals("出生日期不能为空", submit(form));
		pickDate(form, R.id.user_birthday, 1990, 0, 5);
		assertEquals("地址不能为空", submit(form));
		address.setText("成都市武侯区");
		assertEquals("身份证号不能为空", submit(form));
		// The wrong numbers have 17 characters, 19 characters, and a letter inside the digits; the
		// accepted one has 18 characters ending in X.
		for (String wrong : new String[] { "51010719900105123", "5101071990010512345", "51010719900A05123X" }) {
			card.setText(wrong);
			assertEquals(wrong, "请输入正确的身份证号码", submit(form));
		}
		card.setText("51010719900105123X");
		assertEquals("发证机关不能为空", submit(form));
		unit.setText("成都市公安局武侯分局");
		assertEquals("有效期起不能为空", submit(form));
		pickDate(form, R.id.user_effective_from, 2015, 2, 1);
		assertEquals("有效期止不能为空", submit(form));
		pickDate(form, R.id.user_effective_to, 2035, 2, 1);

		form.findViewById(R.id.btn_OK).performClick();
		// A successful submit finishes the form only after its upload requests, so the test waits
		// for isFinishing before reading the toast.
		waitFor(form::isFinishing);
		assertEquals("提交成功", shown(form));
		JSONObject iv = call("/usercenter/memberIV/findByMemberId/" + id, null).getJSONObject("data");
		assertEquals("2", iv.getString("state"));
		// Sex 1 comes from sex row 0. The dates come from the picker's 0-based months plus 1 and
		// stay unpadded, so 2015, 2, 1 becomes 2015-3-1.
		assertEquals("李四|1|1990-1-5|成都市武侯区|51010719900105123X|成都市公安局武侯分局|2015-3-1|2035-3-1",
				String.join("|", iv.getString("name"), iv.getString("sex"), iv.getString("birthday"), iv.getString("address"),
						iv.getString("cardNo"), iv.getString("cardChannel"), iv.getString("cardTime"), iv.getString("cardLasts")));
		// the three photos went up one after the other: front, back, half-body
		String back = iv.getString("cardReverseId");
		assertTrue(iv.getString("cardFrontId").compareTo(back) < 0 && back.compareTo(iv.getString("bustId")) < 0);
	}

	/** Stores a JPEG at the stand-in as the app's upload does; its file id. */
	static String upload() throws Exception {
		// A temp JPEG's bytes go through AppTestBase's upload(byte[]), and the returned id is
		// kept.
		return upload(Files.readAllBytes(jpeg(File.createTempFile("photo", ".jpg")).toPath()));
	}

	static void commit(String id) throws Exception {
		// Commits a complete record with three fresh uploads. The birthday carries a time part,
		// which the status screens leave out.
		call("/usercenter/memberIV/commit", "isValid=true&memberId=" + id + "&cardType=1&name=王芳&sex=0&birthday=1985-03-02 00:00:00"
				+ "&address=成都市青羊区&cardNo=51010519850302002X&cardChannel=成都市公安局&cardTime=2015-01-01&cardLaster=2035-01-01"
				+ "&cardFrontId=" + upload() + "&cardReverseId=" + upload() + "&bustId=" + upload());
	}

	/** The screen personal info opens for that member's state, with the record it loaded. */
	static <T extends Activity> T status(Class<T> screen, String id) throws Exception {
		// The member's stored record is parsed by JsonTools and handed over as KEY_BEAN, so the
		// screen shows exactly what the server holds.
		String data = call("/usercenter/memberIV/findByMemberId/" + id, null).getString("data");
		return open(screen, new Intent().putExtra(Contact.KEY_BEAN, JsonTools.getUserInfo(data)));
	}

	@Test
	public void statusScreensShowTheRecordTheReasonAndReapply() throws Exception {
		String id = newMember();
		commit(id);
		Activity two = status(RealnameTwoActivity.class, id);
		String record = "王芳|1985-03-02|女|成都市青羊区|51010519850302002X"; // the birthday without its time
		assertEquals(record, String.join("|", text(two, R.id.tv_name),
				text(two, R.id.tv_bir), text(two, R.id.tv_sex), text(two, R.id.tv_address), text(two, R.id.tv_NO)));

		// The audit call sets state 4 with a reason, and the rejection screen shows that reason.
		assertTrue(call("/stub/audit", "memberId=" + id + "&state=4&reason=照片不清晰").getBoolean("success"));
		Activity four = status(RealnameFourActivity.class, id);
		assertEquals("照片不清晰", text(four, R.id.tv_reason));
		// Reapplying starts the form again and finishes the rejection screen.
		four.findViewById(R.id.button1).performClick();
		assertEquals(RealnameActivity.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
		assertTrue(four.isFinishing());

		commit(id);
		assertTrue(call("/stub/audit", "memberId=" + id + "&state=3&reason=").getBoolean("success"));
		Activity three = status(RealnameThreeActivity.class, id);
		assertEquals(record, String.join("|", text(three, R.id.tv_1),
				text(three, R.id.tv_2), text(three, R.id.tv_3), text(three, R.id.tv_4), text(three, R.id.tv_5)));
		// Sex 女 shows the woman icon; member 1001's record gives the man icon.
		assertEquals(R.drawable.icon_woman, shownRes(three, R.id.imageView1));
		assertEquals(R.drawable.icon_man, shownRes(status(RealnameThreeActivity.class, "1001"), R.id.imageView1));
	}

	/** Drags the wheel as a finger would until index is the current item, then lifts. */
	static void turn(WheelView wheel, int index) {
		// All events share time t. Starting at y=500, the finger moves 4 px per step: down while
		// the current item is above index, up while it is below. It lifts as soon as index is
		// current.
		long t = SystemClock.uptimeMillis();
		float y = 500;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		while (wheel.getCurrentItem() != index) {
			y += wheel.getCurrentItem() > index ? 4 : -4;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
	}

	/** How many days the day wheel offers. */
	static int days(WheelView wheel) {
		// The count is the last index plus one, read after asking for item 99, which lies beyond
		// every month's length.
		wheel.setCurrentItem(99);
		return wheel.getCurrentItem() + 1;
	}

	@Test
	public void choiceTimeDialogOpensOnTodayRebuildsTheDaysAndReportsThePick() throws Exception {
		int[] picked = new int[3];
		// The callback stores the year, month and day the dialog reports into picked.
		ChoiceTimeDialog dialog = new ChoiceTimeDialog(open(AboutUsActivity.class, new Intent()),
				(year, month, day) -> { picked[0] = year; picked[1] = month; picked[2] = day; });
		dialog.show();
		WheelView years = dialog.findViewById(R.id.wheel_dialog_content1), months = dialog.findViewById(R.id.wheel_dialog_content2),
				days = dialog.findViewById(R.id.wheel_dialog_content3);
		Calendar today = Calendar.getInstance();
		// Year index 0 is 1900, months are 0-based, and the day index is the day minus 1.
		assertArrayEquals(new int[] { today.get(Calendar.YEAR) - 1900, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) - 1 },
				new int[] { years.getCurrentItem(), months.getCurrentItem(), days.getCurrentItem() });

		turn(months, 1);
		// These cover the leap-year rules: 2000 is divisible by 400 and has 29 days, 2100 by 100
		// only and has 28, 2023 has 28, and 2024 has 29.
		int[][] februaries = { { 2023, 28 }, { 2000, 29 }, { 2100, 28 }, { 2024, 29 } };
		for (int[] february : februaries) {
			turn(years, february[0] - 1900);
			assertEquals("February " + february[0], february[1], days(days));
		}
		turn(months, 3);
		assertEquals(30, days(days));
		turn(months, 0);
		assertEquals(31, days(days));
		turn(months, 1);
		turn(days, 28);
		dialog.findViewById(R.id.btn_dialog_finish).performClick();
		// The loop left the year at 2024 and day index 28 is the 29th. The callback reports the
		// month 1-based, so February comes back as 2.
		assertArrayEquals(new int[] { 2024, 2, 29 }, picked);

		// Day 31 is picked in January, then the month is switched to February. The day is cut to
		// February's last day: 29 in 2024 and 28 in 2023.
		for (int[] february : new int[][] { { 2024, 29 }, { 2023, 28 } }) {
			turn(years, february[0] - 1900);
			turn(months, 0);
			turn(days, 30);
			turn(months, 1);
			dialog.findViewById(R.id.btn_dialog_finish).performClick();
			assertArrayEquals(new int[] { february[0], 2, february[1] }, picked);
		}
	}
}
