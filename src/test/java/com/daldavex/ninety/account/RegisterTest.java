/*
 * Robolectric tests of sign-up against the shared Backend server. They fill the login choice
 * screen, follow the RegisterActivity it starts, and read codes, accounts and stored media back
 * from the server. Helpers reach the gallery or camera through the avatar dialog, write a small
 * JPEG as the result and press ClipHeadActivity's title button to upload. Preferences read through
 * ParamsUtils show what the app kept. Each test instance takes a fresh mobile number, so accounts
 * never collide across tests.
 */
package com.daldavex.ninety.account;

import static com.daldavex.ninety.account.SignInTest.awaitText;
import static com.daldavex.ninety.account.SignInTest.settles;
import static com.daldavex.ninety.account.SignInTest.next;
import static com.daldavex.ninety.account.SignInTest.open;
import static com.daldavex.ninety.account.SignInTest.text;
import static com.daldavex.ninety.account.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.ClipHeadActivity;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.ProtocolActivity;
import com.daldavex.ninety.activity.RegisterActivity;
import com.daldavex.ninety.activity.SelectLoginWayActivity;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.util.Encryption;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import androidx.test.platform.app.InstrumentationRegistry;

import org.daldavex.util.ParamsUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;

/** Registration: SMS code, account, avatar (pick, clip, upload), user agreement, back. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();
	private final String mobile = Backend.newMobile();

	/** The registration screen as the sign-up start opens it (code sent on opening). */
	private ActivityController<RegisterActivity> register() {
		// The password typed here is the one later hashed for the login check.
		SelectLoginWayActivity choice = open(SelectLoginWayActivity.class, new Intent().putExtra("isMatchDay", true));
		type(choice, R.id.et_phone_num, mobile);
		type(choice, R.id.et_psw, "secret1");
		choice.findViewById(R.id.btn_register).performClick();
		// Built from the intent the choice screen started, so the screen gets the same extras as
		// in the app.
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, next(RegisterActivity.class)).setup();
		// Opening the screen sends a code; waiting until the server records it lets
		// finishRegistration type a valid one.
		Backend.await(() -> server.lastCode(mobile) != null);
		return c;
	}

	private void finishRegistration(RegisterActivity register, String nickname) {
		type(register, R.id.et_nikename, nickname);
		// Read from the server, so it is the last code sent to this number.
		type(register, R.id.et_code, server.lastCode(mobile));
		register.findViewById(R.id.btn_register_next).performClick();
	}

	/** The gallery or camera the screen asked for a result. */
	static Intent picker(Activity a, String action) {
		// Only the registration screen has its avatar dialog opened here; other callers must have
		// started the picker themselves.
		if (a instanceof RegisterActivity) {
			a.findViewById(R.id.iv_photo_camera).performClick();
			ShadowDialog.getLatestDialog().findViewById(action.equals(Intent.ACTION_PICK) ? R.id.bt_dia_photos : R.id.bt_dia_takepic)
					.performClick();
		}
		Intent intent;
		// Skips other activities started for a result until one with the wanted action turns up.
		do {
			intent = shadowOf(a).getNextStartedActivityForResult().intent;
		} while (!action.equals(intent.getAction()));
		// Empties the start queue so a later next() sees only what starts after the picker.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return intent;
	}

	/** The device's media store as far as a camera intent needs it: it scans the output file and keeps its file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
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

	/** A picture file, as the gallery or the camera leaves it. */
	static File picture(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// A 400x300 picture in one colour, saved as JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** ClipHeadActivity: the right title button clips and uploads; returns the saved avatar URL. */
	static String clipAndUpload(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ClipHeadActivity clip = open(ClipHeadActivity.class, intent);
		((ViewGroup) clip.findViewById(R.id.tb_clip_head)).getChildAt(2).performClick();
		// The preferences are read only after the clip screen has finished.
		Backend.await(clip::isFinishing);
		String url = ParamsUtils.getString(app, "user-avatar");
		// After an upload both preference keys hold the same URL.
		assertEquals(url, ParamsUtils.getString(app, "PATH-IMAGE"));
		return url;
	}

	@Test
	public void registrationSendsTheCodeAndCreatesTheAccount() throws Exception {
		RegisterActivity register = register().get();
		String first = server.lastCode(mobile);
		// Waits for the countdown text, e.g. "重新获取(179".
		Backend.await(() -> text(register, R.id.btn_more_code).startsWith("重新获取(1"));
		ReflectionHelpers.setField(register, "secondsLeft", 0); // the 180 s countdown has run out
		// With no seconds left the button shows plain "重新获取" again and can be clicked.
		awaitText(register, R.id.btn_more_code, "重新获取");
		register.findViewById(R.id.btn_more_code).performClick();
		// A resend restarts the countdown near 180 s.
		Backend.await(() -> text(register, R.id.btn_more_code).startsWith("重新获取(18"));
		// Passes once the server records a new code, or once the countdown reaches the 170s, so a
		// resend that repeats the same code cannot hang the test.
		Backend.await(() -> !first.equals(server.lastCode(mobile)) || text(register, R.id.btn_more_code).startsWith("重新获取(17"));

		finishRegistration(register, "新玩家");
		next(MainActivity.class);
		String id = ParamsUtils.getString(app, "user-id");
		assertEquals("新玩家", ParamsUtils.getString(app, "user-name"));
		assertEquals(mobile, ParamsUtils.getString(app, "user-phone-contact"));
		// The server's password is the SHA-256 of the password followed by the number three times,
		// as Backend.newUser builds it; logging in with it proves the account has this password.
		String sha = Encryption.sha256Encode("secret1" + mobile + mobile + mobile);
		JSONObject login = new JSONObject(Backend.post("Login/login", "user_mobile", mobile, "user_password", sha));
		assertEquals(id, login.getJSONObject("data").getString("user_id"));
	}

	@Test
	public void registrationHintsALongNicknameOrAWrongCode() {
		RegisterActivity register = register().get();
		finishRegistration(register, "一个很长很长的昵称");
		// A long nickname is rejected on the spot, before any request, so the hint is checked
		// without waiting.
		assertEquals("昵称太长了，短一点呗", text(register, R.id.hint_register));
		assertTrue(settles());
		type(register, R.id.et_nikename, "玩家");
		// This code does not match the one sent; the hint comes from the server's answer, so the
		// check waits.
		type(register, R.id.et_code, "0000");
		register.findViewById(R.id.btn_register_next).performClick();
		awaitText(register, R.id.hint_register, "验证码错误");
	}

	@Test
	public void avatarIsClippedUploadedAndSentWithTheRegistration() throws Exception {
		ActivityController<RegisterActivity> c = register();
		RegisterActivity register = c.get();
		// With the saved upload token cleared, the wait below shows that opening the picker
		// fetches a new one.
		ParamsUtils.setParam(app, null, "qiniu-token");
		Intent pick = picker(register, Intent.ACTION_PICK);
		Backend.await(() -> ParamsUtils.getString(app, "qiniu-token") != null);
		File file = picture(app.getCacheDir() + "/gallery.jpg");
		// The gallery answers with a file Uri, which reaches the clip screen as its PATH-IMAGE
		// extra.
		shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent clip = next(ClipHeadActivity.class);
		assertEquals(file.getPath(), clip.getStringExtra("PATH-IMAGE"));

		String url = clipAndUpload(clip);
		// The saved URL lies under the server's media base and is named avatar_, digits, then
		// _a_p90.
		assertTrue(url.matches(Pattern.quote(server.media()) + "avatar_\\d+_a_p90"));
		assertTrue(new File(FilePath.AVATAR, "me_avatar").exists());
		HttpURLConnection stored = (HttpURLConnection) new java.net.URL(url).openConnection();
		// The server serves the uploaded file back under that URL.
		assertEquals(200, stored.getResponseCode());

		// back on the registration screen (resumed without idling the looper in between)
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(register);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(register);
		finishRegistration(register, "有头像");
		next(MainActivity.class);
		// The server-side profile carries the uploaded URL, showing that registration sent it.
		JSONObject info = new JSONObject(Backend.post("User/getBaseInfo", "user_id", ParamsUtils.getString(app, "user-id")));
		assertEquals(url, info.getJSONObject("data").getString("user_avatar"));
	}

	@Test
	public void cameraOrBitmapResultOpensTheClipAndACancelledPickNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with an SD card
		// Lets the camera path's media-store calls get answers.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		RegisterActivity register = register().get();
		Intent camera = picker(register, MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the photo where the camera intent asked and returns an empty result, as a camera
		// given EXTRA_OUTPUT does.
		picture(output.getPath());
		shadowOf(register).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(output.getPath(), next(ClipHeadActivity.class).getStringExtra("PATH-IMAGE"));

		Intent pick = picker(register, Intent.ACTION_PICK);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// A result carrying a bitmap under "data" instead of a Uri reaches the clip screen as
		// BITMAP-IMAGE, with no path.
		shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		Intent clip = next(ClipHeadActivity.class);
		assertNull(clip.getStringExtra("PATH-IMAGE"));
		assertNotNull(clip.getParcelableExtra("BITMAP-IMAGE"));
		// a cancelled pick after that sends no (recycled) bitmap
		shadowOf(register).receiveResult(picker(register, Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void userAgreementOpensAndBackRemovesTheChosenAvatar() throws Exception {
		RegisterActivity register = register().get();
		register.findViewById(R.id.tv_protocol).performClick();
		ProtocolActivity protocol = open(ProtocolActivity.class, next(ProtocolActivity.class));
		// The agreement text is loaded, more than 100 characters.
		assertTrue(text(protocol, R.id.tv_protocol).length() > 100);

		// Leaves an avatar file and a saved URL, as if an avatar had been chosen, before pressing
		// back.
		picture(FilePath.AVATAR + "me_avatar");
		ParamsUtils.setParam(app, "http://media-cdn.example/avatar_1_a_p90", "PATH-IMAGE");
		register.findViewById(R.id.ar_iv_back).performClick();
		assertFalse(new File(FilePath.AVATAR, "me_avatar").exists());
		assertNull(ParamsUtils.getString(app, "PATH-IMAGE"));
		assertTrue(register.isFinishing());
	}
}
