/*
 * Drives the account screens through Robolectric against the local StubServer, then checks the
 * server's own state with logsIn, lastSms and smsCode, so a screen that looks right cannot hide a
 * request that never landed. Screens are opened with open or openNext and filled through type.
 * They are pressed either directly or through clickShown, which empties the BaseActivity toast
 * view first and then waits for a new message. countdownEnds shortens the code button's
 * worker-thread countdown by reflection, so tests need not sleep through it. started and openNext
 * both consume the next started intent, so navigation must be asserted in the order the screen
 * started activities.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.evnotra.chengdu12345.UserAgreementActivity;
import com.ralvavo.szapp.Activity.LoginActivity;
import com.ralvavo.szapp.Activity.MainActivity;
import com.ralvavo.szapp.Activity.RegisteredActivity;
import com.ralvavo.szapp.Activity.Setting.*;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Register, login, forgotten password, personal info, change password, change phone. */
public class AccountTest extends AppTestBase {
	/**
	 * Posts straight to the login endpoint and returns its success flag, confirming a password on
	 * the server without going through LoginActivity or touching stored preferences.
	 */
	static boolean logsIn(String mobile, String password) throws Exception {
		return call("/usercenter/memberInfo/login", "mobile=" + mobile + "&password=" + password).getBoolean("success");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits until the screen's toast says something new. */
	static String clickShown(Activity a, int id) throws Exception {
		((BaseActivity) a).tv.setText("");
		// Because the toast view was emptied just above, the wait cannot pass on an earlier
		// message, and two clicks that give the same text are still told apart.
		a.findViewById(id).performClick();
		waitFor(() -> !shown(a).isEmpty());
		return shown(a);
	}

	static String started(Activity a) {
		// Pops the intent from the shadow's queue, so a second call returns the activity started
		// after it, or null when none is left; only the class name is returned.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static String lastSms(String mobile) throws Exception {
		// The server's SMS outbox for the mobile; its last entry's businessType tells which flow
		// sent it: the tests expect 0 from registering, 1 from changing phone and 2 from a
		// forgotten password. An empty outbox gives "" instead of throwing, so a wait on it can
		// keep polling.
		JSONArray sent = call("/stub/sms/" + mobile, null).getJSONArray("data");
		return sent.length() == 0 ? "" : sent.getJSONObject(sent.length() - 1).getString("businessType");
	}

	/** The code button counts down on a worker thread in real seconds: its end is reached by shortening num. */
	static void countdownEnds(Activity a) throws Exception {
		Button code = (Button) a.findViewById(R.id.btn_YZM);
		// Waiting for the countdown label first ensures the countdown is running before num is
		// changed, and the button must not be clickable meanwhile.
		waitFor(() -> code.getText().toString().startsWith("重新发送（"));
		assertFalse(code.isClickable());
		// getDeclaredField looks only at the activity's own class, so each screen passed here must
		// itself declare an int field num; setting it to 1 leaves one tick, after which the button
		// must return to its first label and be clickable again.
		java.lang.reflect.Field num = a.getClass().getDeclaredField("num");
		num.setAccessible(true);
		num.setInt(a, 1);
		waitFor(() -> code.getText().toString().equals("获取验证码") && code.isClickable());
	}

	@Test
	public void registerSendsCodeCountsDownAndCreatesTheAccount() throws Exception {
		Activity reg = open(RegisteredActivity.class, new Intent());
		assertEquals("新用户注册", text(reg, R.id.part_top_text_title));
		// The agreement link opens UserAgreementActivity, whose back button must finish it.
		reg.findViewById(R.id.tv_XY).performClick();
		Activity agreement = openNext(reg);
		assertTrue(agreement instanceof UserAgreementActivity);
		agreement.findViewById(R.id.part_top_text_left_btn).performClick();
		assertTrue(agreement.isFinishing());

		String mobile = freshMobile();
		type(reg, R.id.ed_username, mobile);
		reg.findViewById(R.id.btn_YZM).performClick();
		Button code = (Button) reg.findViewById(R.id.btn_YZM);
		// The pattern accepts any seconds value from 50 to 59, so the check passes whether or not
		// a tick has already gone by when the label is first read.
		waitFor(() -> code.getText().toString().matches("重新发送（5\\d秒）"));
		assertEquals("0", lastSms(mobile));
		countdownEnds(reg);

		type(reg, R.id.ed_password, "pw1234");
		type(reg, R.id.ed_code, smsCode(mobile));
		// The agreement checkbox must be ticked before the submit button registers.
		reg.findViewById(R.id.checkBox1).performClick();
		reg.findViewById(R.id.btn_login).performClick();
		// Success is seen as the screen finishing with the server's message, and the server then
		// accepts the new password.
		waitFor(reg::isFinishing);
		assertEquals("成功", shown(reg));
		assertTrue(logsIn(mobile, "pw1234"));
	}

	@Test
	public void registerChecksInOrderThenShowsTheServersRefusal() throws Exception {
		Activity reg = open(RegisteredActivity.class, new Intent());
		// A seven-digit number fails the local format check on both buttons before any request is
		// made.
		type(reg, R.id.ed_username, "1390000");
		assertEquals("请输入正确的手机号码", clickShown(reg, R.id.btn_YZM));
		assertEquals("请输入正确的手机号码", clickShown(reg, R.id.btn_login));
		String mobile = freshMobile();
		type(reg, R.id.ed_username, mobile);
		assertEquals("请输入密码", clickShown(reg, R.id.btn_login));
		type(reg, R.id.ed_password, "pw1234");
		assertEquals("请输入验证码", clickShown(reg, R.id.btn_login));
		// The code is sent straight to the server so the screen starts no countdown; the wrong
		// code differs from the real one: if the real code is 000000 the test types 111111,
		// otherwise 000000.
		call("/usercenter/checkCode/sendCode", "mobile=" + mobile + "&businessType=0");
		String wrong = smsCode(mobile).equals("000000") ? "111111" : "000000";
		type(reg, R.id.ed_code, wrong);
		// With a wrong code present, the unticked agreement box still stops the submit first, so
		// that check runs before the server sees the code.
		assertEquals("请先阅读《用户协议及隐私政策》", clickShown(reg, R.id.btn_login));
		reg.findViewById(R.id.checkBox1).performClick();
		assertEquals("验证码错误或已过期", clickShown(reg, R.id.btn_login));
		// A seeded, already registered number makes the server refuse with its own message, which
		// the screen shows.
		type(reg, R.id.ed_username, "13800000001");
		assertEquals("该手机号已注册", clickShown(reg, R.id.btn_login));
		// After every refusal the screen stays open and no account exists for the fresh mobile.
		assertFalse(reg.isFinishing());
		assertFalse(logsIn(mobile, "pw1234"));
	}

	@Test
	public void loginFromHomeStoresTheSessionAndOpensPersonalInfo() throws Exception {
		// registerMember returns the id the server assigned, later compared with the stored ID.
		String mobile = freshMobile(), id = registerMember(mobile, "pw1234");
		Activity home = open(MainActivity.class, new Intent());
		// Signed out, the home screen's right top button leads to LoginActivity.
		home.findViewById(R.id.part_top_text_right_btn).performClick();
		Activity login = openNext(home);
		assertTrue(login instanceof LoginActivity);
		// started pops each intent, so these links are checked without opening the screens they
		// start.
		login.findViewById(R.id.tv_register).performClick();
		assertEquals(RegisteredActivity.class.getName(), started(login));
		login.findViewById(R.id.tv_forget_password).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), started(login));

		type(login, R.id.ed_username, mobile);
		type(login, R.id.ed_password, "wrong1");
		// A refused login leaves no token in preferences.
		assertEquals("密码错误", clickShown(login, R.id.btn_login));
		assertEquals("", stored(Contact.TOKEN));
		type(login, R.id.ed_password, "pw1234");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		// A successful login stores a 32-character token, the mobile and the member's id,
		// finishes, and starts the personal info screen, which shows the mobile.
		assertEquals(32, stored(Contact.TOKEN).length());
		assertEquals(mobile, stored(Contact.MOBILE));
		assertEquals(id, stored(Contact.ID));
		Activity info = openNext(login);
		assertTrue(info instanceof PersonalInforActivity);
		assertEquals(mobile, text(info, R.id.tv_phone));
	}

	@Test
	public void forgottenPasswordSetsANewOneWithATypeTwoCode() throws Exception {
		String mobile = freshMobile();
		registerMember(mobile, "old123");
		Activity forget = open(ForgetPasswordActivity.class, new Intent());
		type(forget, R.id.ed_username, mobile);
		forget.findViewById(R.id.btn_YZM).performClick();
		// The wait passes once the newest SMS for the mobile carries businessType 2.
		waitFor(() -> lastSms(mobile).equals("2"));
		countdownEnds(forget);
		type(forget, R.id.ed_code, smsCode(mobile));
		type(forget, R.id.ed_password, "new123");
		forget.findViewById(R.id.btn_OK).performClick();
		waitFor(forget::isFinishing);
		// Both checks go to the server: the new password works and the old one no longer does.
		assertTrue(logsIn(mobile, "new123"));
		assertFalse(logsIn(mobile, "old123"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void codeRequestsTheServerRefusesShowItsMessageAndStartNoCountdown() throws Exception {
		String known = freshMobile();
		registerMember(known, "pw1234");
		// Each row is the screen class, the id of its number field, the number and the expected
		// refusal: registering refuses a known number, resetting a password an unknown one, and
		// changing phone a known new number.
		Object[][] screens = { { RegisteredActivity.class, R.id.ed_username, known, "该手机号已注册" },
				{ ForgetPasswordActivity.class, R.id.ed_username, freshMobile(), "该手机号未注册" },
				{ RepairPhoneActivity.class, R.id.ed_new_phone, known, "该手机号已注册" } };
		for (Object[] screen : screens) {
			Activity a = open((Class<? extends Activity>) screen[0], new Intent());
			type(a, (Integer) screen[1], (String) screen[2]);
			assertEquals(screen[3], clickShown(a, R.id.btn_YZM));
			// After a refusal the button keeps its first label and stays clickable, showing no
			// countdown started.
			Button code = (Button) a.findViewById(R.id.btn_YZM);
			assertEquals("获取验证码", code.getText().toString());
			assertTrue(code.isClickable());
		}
	}

	@Test
	public void anHtmlPageInsteadOfAReplyEndsTheWaitWithAMessage() throws Exception {
		String mobile = freshMobile();
		registerMember(mobile, "pw1234");
		signIn(mobile, "pw1234");
		// The three URLs are saved because InterfaceUrls fields are static and shared by every
		// test in the JVM; the finally block restores them even when an assertion fails.
		String login = InterfaceUrls.LoginUrl, change = InterfaceUrls.ChangePasswordUrl, reset = InterfaceUrls.ResetUrl;
		// the document server's "not found" page: HTML with status 404
		InterfaceUrls.LoginUrl = InterfaceUrls.ChangePasswordUrl = InterfaceUrls.ResetUrl = InterfaceUrls.GovernmentDetailUrl;
		try {
			Activity a = open(LoginActivity.class, new Intent());
			type(a, R.id.ed_username, mobile);
			type(a, R.id.ed_password, "pw1234");
			// Each screen must show the same failure message and close its progress dialog, so a
			// reply that is not JSON neither hangs the wait nor leaves the dialog up.
			assertEquals("网络请求失败", clickShown(a, R.id.btn_login));
			assertFalse(((BaseActivity) a).dialog.isShowing());
			Activity repair = open(RepairPasswordActivity.class, new Intent());
			type(repair, R.id.ed_old_password, "pw1234");
			type(repair, R.id.ed_new_password, "new123");
			type(repair, R.id.ed_new_password_again, "new123");
			assertEquals("网络请求失败", clickShown(repair, R.id.btn_login));
			assertFalse(((BaseActivity) repair).dialog.isShowing());
			Activity forget = open(ForgetPasswordActivity.class, new Intent());
			type(forget, R.id.ed_username, mobile);
			type(forget, R.id.ed_code, "123456");
			type(forget, R.id.ed_password, "new123");
			assertEquals("网络请求失败", clickShown(forget, R.id.btn_OK));
			assertFalse(((BaseActivity) forget).dialog.isShowing());
		} finally {
			InterfaceUrls.LoginUrl = login;
			InterfaceUrls.ChangePasswordUrl = change;
			InterfaceUrls.ResetUrl = reset;
		}
		// With the URLs restored, the original password still logs in, so none of the failed
		// requests changed it.
		assertTrue(logsIn(mobile, "pw1234"));
	}

	@Test
	public void personalInfoShowsTheMobileAndItsRowsOpenTheirScreens() throws Exception {
		String mobile = freshMobile();
		registerMember(mobile, "pw1234");
		signIn(mobile, "pw1234");
		Activity info = open(PersonalInforActivity.class, new Intent());
		// The state label is filled from the server's reply; waiting on it means the info request
		// has finished before other rows are read.
		waitFor(() -> !text(info, R.id.tv_statue).isEmpty());
		assertEquals("我的信息", text(info, R.id.part_top_text_title));
		assertEquals(mobile, text(info, R.id.tv_phone));
		// rows and screens are parallel arrays: row i must start screens[i].
		int[] rows = { R.id.linear_MyAppeal, R.id.linear_Feedback, R.id.linear_AboutUs, R.id.linear_VersionInfo,
				R.id.btn_rapair_phone, R.id.btn_rapair_password };
		Class<?>[] screens = { MyAppealActivity.class, FeedbackActivity.class, AboutUsActivity.class,
				VersionInforActivity.class, RepairPhoneActivity.class, RepairPasswordActivity.class };
		for (int i = 0; i < rows.length; i++) {
			info.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(info));
			// The first four rows leave personal info open; the last two, changing phone and
			// changing password, also finish it.
			assertEquals(i >= 4, info.isFinishing());
		}
		// a state that failed to load opens no screen
		String was = InterfaceUrls.UserInfoUrl;
		InterfaceUrls.UserInfoUrl = was + "0"; // an id that no member has
		try {
			Activity unloaded = open(PersonalInforActivity.class, new Intent());
			// The server's refusal is shown, and the real-name row then starts nothing because no
			// state was loaded.
			waitFor(() -> "用户不存在".equals(shown(unloaded)));
			unloaded.findViewById(R.id.linear_Realname).performClick();
			assertEquals(null, shadowOf(unloaded).getNextStartedActivity());
		} finally {
			InterfaceUrls.UserInfoUrl = was;
		}
	}

	/** A real-name request as the verification screen sends one: three uploaded pictures, then commit. */
	static void applyRealName(String id) throws Exception {
		// One upload's id serves all three pictures; the server accepts the bytes although they
		// are not an image.
		String file = upload("JPEG".getBytes("UTF-8"));
		assertTrue(call("/usercenter/memberIV/commit", "isValid=true&memberId=" + id + "&cardType=1&name=Li&sex=2&cardNo=510104199202021234"
				+ "&cardFrontId=" + file + "&cardReverseId=" + file + "&bustId=" + file).getBoolean("success"));
	}

	/** Opens personal info, waits for the state, and returns which real-name screen its row opens. */
	static String stateShown(String[] shownState) throws Exception {
		// shownState is a one-slot array used as a second result: the state label's text goes into
		// it, while the started screen's class name is returned.
		Activity info = open(PersonalInforActivity.class, new Intent());
		waitFor(() -> !text(info, R.id.tv_statue).isEmpty());
		shownState[0] = text(info, R.id.tv_statue);
		info.findViewById(R.id.linear_Realname).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		String screen = next.getComponent().getClassName();
		// Every real-name screen other than the first-step RealnameActivity must receive the
		// member's data under KEY_BEAN.
		if (!screen.equals(RealnameActivity.class.getName())) {
			assertNotNull(next.getSerializableExtra(Contact.KEY_BEAN));
		}
		return screen;
	}

	@Test
	public void realNameStateComesFromTheServerIsStoredAndPicksTheScreen() throws Exception {
		String mobile = freshMobile(), id = registerMember(mobile, "pw1234");
		signIn(mobile, "pw1234");
		String[] state = new String[1];
		// The state follows the server: a new member is 1 and opens RealnameActivity; after
		// applyRealName it is 2 and opens RealnameTwoActivity; once the audit sets 4 it opens
		// RealnameFourActivity; each number is also stored under Contact.STATE.
		assertEquals(RealnameActivity.class.getName(), stateShown(state));
		assertEquals("未认证", state[0]);
		assertEquals("1", stored(Contact.STATE));
		applyRealName(id);
		assertEquals(RealnameTwoActivity.class.getName(), stateShown(state));
		assertEquals("认证中", state[0]);
		assertEquals("2", stored(Contact.STATE));
		call("/stub/audit", "memberId=" + id + "&state=4&reason=blurry");
		assertEquals(RealnameFourActivity.class.getName(), stateShown(state));
		assertEquals("认证失败", state[0]);
		assertEquals("4", stored(Contact.STATE));
		// A seeded member whose verification already passed is in state 3 and opens
		// RealnameThreeActivity; only then are the name and card number stored too.
		signIn("13800000001", "abc123");
		assertEquals(RealnameThreeActivity.class.getName(), stateShown(state));
		assertEquals("认证成功", state[0]);
		assertEquals("3", stored(Contact.STATE));
		assertEquals("张三", stored(Contact.USER));
		assertEquals("510104199001011234", stored(Contact.CARD_NO));
	}

	@Test
	public void logoutAsksThenClearsEverythingOnExit() throws Exception {
		signIn("13800000002", "abc123");
		Activity info = open(PersonalInforActivity.class, new Intent());
		waitFor(() -> !text(info, R.id.tv_statue).isEmpty());
		assertEquals("注销", text(info, R.id.part_top_text_right));
		// The top right button first asks in a dialog; cancelling leaves the screen open and the
		// session stored.
		info.findViewById(R.id.part_top_text_right).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("退出账号", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
		ask.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(info.isFinishing());
		assertEquals("13800000002", stored(Contact.MOBILE));
		info.findViewById(R.id.part_top_text_right).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) ask.findViewById(R.id.dialog_ok)).getText().toString());
		// Confirming finishes the screen and empties the whole szapp_data preferences file, not
		// only the session keys.
		ask.findViewById(R.id.dialog_ok).performClick();
		assertTrue(info.isFinishing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("szapp_data", 0).getAll().isEmpty());
	}

	@Test
	public void changePasswordClearsTheSessionAndOpensLogin() throws Exception {
		String mobile = freshMobile();
		registerMember(mobile, "old123");
		signIn(mobile, "old123");
		Activity repair = open(RepairPasswordActivity.class, new Intent());
		type(repair, R.id.ed_old_password, "old123");
		type(repair, R.id.ed_new_password, "new123");
		type(repair, R.id.ed_new_password_again, "new123");
		repair.findViewById(R.id.btn_login).performClick();
		// A changed password finishes the screen, starts LoginActivity and clears the stored id,
		// while the server now takes the new password.
		waitFor(repair::isFinishing);
		assertEquals(LoginActivity.class.getName(), started(repair));
		assertEquals("", stored(Contact.ID));
		assertTrue(logsIn(mobile, "new123"));

		Activity again = open(RepairPasswordActivity.class, new Intent());
		// Back on a fresh change-password screen finishes it and starts PersonalInforActivity.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals(PersonalInforActivity.class.getName(), started(again));
	}

	@Test
	public void changePasswordRefusesUnmatchedOrWrongOldPasswords() throws Exception {
		String mobile = freshMobile();
		registerMember(mobile, "old123");
		signIn(mobile, "old123");
		Activity repair = open(RepairPasswordActivity.class, new Intent());
		// Both faults are present at first and the mismatch message wins, so the two new fields
		// are compared before the old password goes to the server; once they match, the server's
		// refusal of the old password is shown.
		type(repair, R.id.ed_old_password, "bad123");
		type(repair, R.id.ed_new_password, "new123");
		type(repair, R.id.ed_new_password_again, "new124");
		assertEquals("两次密码必须一致", clickShown(repair, R.id.btn_login));
		type(repair, R.id.ed_new_password_again, "new123");
		assertEquals("原密码错误", clickShown(repair, R.id.btn_login));
		// The screen stays open and the old password still logs in.
		assertFalse(repair.isFinishing());
		assertTrue(logsIn(mobile, "old123"));
	}

	@Test
	public void changePhoneSendsATypeOneCodeToTheNewNumberWhichThenLogsIn() throws Exception {
		// Two fresh numbers, of which only the old one gets registered.
		String old = freshMobile(), mobile = freshMobile();
		registerMember(old, "pw1234");
		Activity repair = open(RepairPhoneActivity.class, new Intent());
		type(repair, R.id.ed_old_phone, old);
		type(repair, R.id.ed_new_password, "pw1234");
		type(repair, R.id.ed_new_phone, mobile);
		repair.findViewById(R.id.btn_YZM).performClick();
		// The code goes to the new number with businessType 1.
		waitFor(() -> lastSms(mobile).equals("1"));
		countdownEnds(repair);
		type(repair, R.id.ed_YZM, smsCode(mobile));
		repair.findViewById(R.id.btn_OK).performClick();
		waitFor(repair::isFinishing);
		// After the change the screen finishes and starts LoginActivity; the new number then signs
		// in with the unchanged password, and the old number no longer does.
		Activity login = openNext(repair);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.ed_username, mobile);
		type(login, R.id.ed_password, "pw1234");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(PersonalInforActivity.class.getName(), started(login));
		assertFalse(logsIn(old, "pw1234"));
	}
}
