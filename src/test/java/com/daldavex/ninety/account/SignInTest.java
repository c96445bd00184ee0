/*
 * Covers the intro video, the log-in choice with its sign-up start, phone log-in, third-party
 * log-in and password reset, each against the test server. It also holds the static screen helpers
 * that the other account tests import: open builds an activity from an intent, next waits for and
 * checks the next started screen, text and type read and set views, awaitText waits for a view's
 * text, and settles drains the main looper. Third-party tests set the "sharesdk.account" system
 * property, and the After method clears it so it cannot reach later tests.
 */
package com.daldavex.ninety.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.ChangePasswordActivity;
import com.daldavex.ninety.activity.LoginActivity;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.NonMatchActivity;
import com.daldavex.ninety.activity.RegisterActivity;
import com.daldavex.ninety.activity.ResetPasswordActivity;
import com.daldavex.ninety.activity.SelectLoginWayActivity;
import com.daldavex.ninety.activity.VideoActivity;

import org.daldavex.util.ParamsUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Intro video, the log-in choice, log-in, third-party log-in, reset password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Points the intent at cls in the application context, so an intent returned by next can be
	 * passed straight in; setup runs the activity through create, start and resume.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/**
	 * Sets the text directly; a wrong id or a view that is not an EditText throws.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next screen started, waiting while a request is under way. */
	static Intent next(Class<?> expected) {
		Application app = RuntimeEnvironment.getApplication();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	static void awaitText(Activity a, int id, String expected) {
		Backend.await(() -> expected.equals(text(a, id)));
	}

	/** Whether the main looper runs out of work within a hundred tasks: a screen that lays out again and again never does. */
	static boolean settles() {
		// The looper is checked once more after the loop, so a looper that goes idle on the
		// hundredth task still counts as settled.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		return looper.isIdle();
	}

	/**
	 * The isMatchDay extra is carried on to later screens; after log-in it decides between main
	 * and the rest-day screen.
	 */
	private SelectLoginWayActivity choice(boolean isMatchDay) {
		return open(SelectLoginWayActivity.class, new Intent().putExtra("isMatchDay", isMatchDay));
	}

	/**
	 * The log-in screen is reached through the choice screen, so its intent carries isMatchDay as
	 * the app would set it.
	 */
	private LoginActivity login(boolean isMatchDay) {
		choice(isMatchDay).findViewById(R.id.tv_login).performClick();
		return open(LoginActivity.class, next(LoginActivity.class));
	}

	@After
	public void noThirdPartyAccount() {
		System.clearProperty("sharesdk.account");
	}

	@Test
	public void introVideoSkipOrEnterLeadsToTheLogInChoice() {
		VideoActivity video = open(VideoActivity.class, new Intent().putExtra("isMatchDay", false));
		// Opening the video screen is expected to leave "first-in" false.
		assertFalse(ParamsUtils.getBoolean(app, "first-in"));
		View skip = video.findViewById(R.id.iv_skip);
		// The skip button shows only after a delay, so it is waited for before clicking.
		Backend.await(() -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		// The default given to getBooleanExtra is the opposite of the expected value, so a missing
		// extra also fails; the same holds below.
		assertFalse(next(SelectLoginWayActivity.class).getBooleanExtra("isMatchDay", true));
		assertTrue(video.isFinishing());

		video = open(VideoActivity.class, new Intent().putExtra("isMatchDay", true));
		// Completion is fired through the VideoView shadow's listener, because no media plays
		// under Robolectric.
		shadowOf((android.widget.VideoView) video.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
		video.findViewById(R.id.iv_enter).performClick();
		assertTrue(next(SelectLoginWayActivity.class).getBooleanExtra("isMatchDay", false));
	}

	@Test
	public void signUpStartOpensRegistrationWithPhoneAndPassword() {
		String mobile = Backend.newMobile();
		SelectLoginWayActivity choice = choice(false);
		type(choice, R.id.et_phone_num, mobile);
		type(choice, R.id.et_psw, "secret1");
		choice.findViewById(R.id.btn_register).performClick();
		// Sign-up hands the phone and password to registration as extras without a server call of
		// its own here.
		Intent register = next(RegisterActivity.class);
		assertEquals(mobile, register.getStringExtra("sms-phone-num"));
		assertEquals("secret1", register.getStringExtra("user_password"));
		assertFalse(register.getBooleanExtra("isMatchDay", true));
	}

	@Test
	public void signUpStartHintsAShortPhoneOrPasswordOrARegisteredNumber() {
		SelectLoginWayActivity choice = choice(true);
		// A seven-digit number is too short and is rejected locally with a hint, before any
		// request.
		type(choice, R.id.et_phone_num, "1380000");
		type(choice, R.id.et_psw, "secret1");
		choice.findViewById(R.id.btn_register).performClick();
		assertEquals("请检查手机号是否正确", text(choice, R.id.hint_register));
		type(choice, R.id.et_phone_num, Backend.newMobile());
		// A five-character password is rejected next, with the phone now valid.
		type(choice, R.id.et_psw, "12345");
		choice.findViewById(R.id.btn_register).performClick();
		assertEquals("密码过于简单，请输入不低于6位的密码", text(choice, R.id.hint_register));
		// Showing the hints must not leave the screen re-laying itself out forever.
		assertTrue(settles());
		// This number is taken as already registered on the server, so the hint arrives after a
		// request and no screen may start.
		type(choice, R.id.et_phone_num, "13900000000");
		type(choice, R.id.et_psw, "abcdef");
		choice.findViewById(R.id.btn_register).performClick();
		awaitText(choice, R.id.hint_register, "该手机号已注册");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void thirdPartyLogInMakesTheAccountTheUser() throws Exception {
		// The last id is listed twice, so that button is tried twice, each time with a new
		// account.
		int[] buttons = { R.id.btn_login_wechat, R.id.btn_login_qq, R.id.btn_login_weibo, R.id.btn_login_weibo };
		for (int i = 0; i < buttons.length; i++) {
			// nanoTime makes each account new; clearing "user-id" means the id read after log-in
			// must be the one this log-in wrote.
			String third = "third-" + System.nanoTime();
			System.setProperty("sharesdk.account", third + ",Tom" + i + "," + server.url() + "/a.png");
			ParamsUtils.setParam(app, null, "user-id");
			SelectLoginWayActivity choice = choice(true);
			choice.findViewById(buttons[i]).performClick();
			next(MainActivity.class);
			String id = ParamsUtils.getString(app, "user-id");
			JSONObject info = new JSONObject(Backend.post("User/getBaseInfo", "user_id", id)).getJSONObject("data");
			assertEquals("Tom" + i, info.getString("user_name"));
		}
	}

	@Test
	public void logInSavesTheUserAndOpensTheGameOrTheRestDay() {
		String mobile = Backend.newMobile();
		String id = Backend.newUser(mobile, "secret1");
		// The same account logs in twice: on a match day it goes to main, otherwise to the
		// rest-day screen. Each pass must write the user id, city and contact phone again from the
		// server's reply.
		for (boolean isMatchDay : new boolean[] { true, false }) {
			ParamsUtils.setParam(app, null, "user-id");
			LoginActivity login = login(isMatchDay);
			type(login, R.id.et_login_phone, mobile);
			type(login, R.id.et_login_psw, "secret1");
			login.findViewById(R.id.btn_login_finish).performClick();
			next(isMatchDay ? MainActivity.class : NonMatchActivity.class);
			assertEquals(id, ParamsUtils.getString(app, "user-id"));
			assertEquals("010", ParamsUtils.getString(app, "user-city"));
			assertEquals(mobile, ParamsUtils.getString(app, "user-phone-contact"));
		}
	}

	@Test
	public void logInHintsAShortPhoneOrAWrongPassword() {
		LoginActivity login = login(true);
		type(login, R.id.et_login_phone, "1380000");
		type(login, R.id.et_login_psw, "123456");
		login.findViewById(R.id.btn_login_finish).performClick();
		assertEquals("请检查手机号是否正确", text(login, R.id.hint_login));
		// A well-formed number with a wrong password passes the local check, so the hint comes
		// only from the server's reply.
		type(login, R.id.et_login_phone, "13800000000");
		type(login, R.id.et_login_psw, "wrong1");
		login.findViewById(R.id.btn_login_finish).performClick();
		awaitText(login, R.id.hint_login, "密码错误");
	}

	@Test
	public void aFailedCodeRequestEndsTheCountdownEvenWithTicksQueued() throws Exception {
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, new Intent());
		reset.findViewById(R.id.btn_reset_morecode).performClick(); // no phone number: the server refuses
		Backend.await(() -> ShadowToast.getLatestToast() != null);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("发送失败", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
		// The sleep runs on the test thread while the main looper is not run, so countdown
		// messages come due together; idling delivers them at once and the label must still read
		// the reset text.
		Thread.sleep(2100); // two more ticks wait on the main thread
		ShadowLooper.idleMainLooper();
		assertEquals("重新获取", text(reset, R.id.btn_reset_morecode));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		String mobile = Backend.newMobile();
		String id = Backend.newUser(mobile, "secret1");
		LoginActivity login = login(true);
		login.findViewById(R.id.tv_forgetpsw).performClick();
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(ResetPasswordActivity.class));
		type(reset, R.id.et_reset_phone, mobile);
		// The last code is recorded before the request, so the wait below sees a new code arrive
		// rather than an old one.
		String before = server.lastCode(mobile);
		reset.findViewById(R.id.btn_reset_morecode).performClick();
		Backend.await(() -> !server.lastCode(mobile).equals(before));
		// The button label turning into a countdown shows the timer started after a successful
		// send.
		Backend.await(() -> text(reset, R.id.btn_reset_morecode).startsWith("重新获取("));
		type(reset, R.id.et_reset_code, server.lastCode(mobile));
		reset.findViewById(R.id.btn_reset_next).performClick();
		ChangePasswordActivity change = open(ChangePasswordActivity.class, next(ChangePasswordActivity.class));
		// Two different entries are tried first to get the mismatch hint, then matching ones are
		// saved.
		type(change, R.id.et_old_pwd, "newpass1");
		type(change, R.id.et_new_pwd, "newpass2");
		change.findViewById(R.id.btn_reset_ok).performClick();
		assertEquals("密码输入不一致", text(change, R.id.hint_change_psw));
		type(change, R.id.et_new_pwd, "newpass1");
		change.findViewById(R.id.btn_reset_ok).performClick();
		// Saving closes both the change and reset screens, back to the log-in screen built
		// earlier, which then logs in with the new password.
		Backend.await(() -> change.isFinishing() && reset.isFinishing());

		type(login, R.id.et_login_phone, mobile);
		type(login, R.id.et_login_psw, "newpass1");
		login.findViewById(R.id.btn_login_finish).performClick();
		next(MainActivity.class);
		assertEquals(id, ParamsUtils.getString(app, "user-id"));
	}
}
