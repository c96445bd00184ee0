/*
 * Drives the settings screen and its sub-pages under Robolectric for a user created on the test
 * server and logged in before each test. Each test opens settings the way the player's page does,
 * acts on its views, then checks up to three places where a change should land: the views, the
 * preferences kept through ParamsUtils, and the server's base info for the user. The screen
 * helpers open, next, text and type come from SignInTest, and picker, picture and clipAndUpload
 * come from RegisterTest, so those helpers decide how screens are started and how requests are
 * waited on. Backend.await guards every result that arrives only after a network call.
 */
package com.daldavex.ninety.account;

import static com.daldavex.ninety.account.RegisterTest.clipAndUpload;
import static com.daldavex.ninety.account.RegisterTest.picture;
import static com.daldavex.ninety.account.RegisterTest.picker;
import static com.daldavex.ninety.account.SignInTest.next;
import static com.daldavex.ninety.account.SignInTest.open;
import static com.daldavex.ninety.account.SignInTest.text;
import static com.daldavex.ninety.account.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.About90Activity;
import com.daldavex.ninety.activity.ClipHeadActivity;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.MeMainPageActivty;
import com.daldavex.ninety.activity.SelectLoginWayActivity;
import com.daldavex.ninety.activity.SettingAboutActivity;
import com.daldavex.ninety.activity.SettingFeedbackActivity;
import com.daldavex.ninety.activity.SettingLocationActivity;
import com.daldavex.ninety.activity.SettingsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Settings and its sub-pages, for a fresh logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The same server instance that Backend talks to, read here only for its media base URL.
	 */
	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Server id of the user made in logIn; baseInfo and the preferences are keyed on it.
	 */
	private String id;

	@Before
	public void logIn() {
		// Registers a user under a newly drawn mobile number and keeps the returned id. The
		// screens under test read the user from "user-id" and "user-name", so storing these two
		// preferences is all the log-in setup they need.
		id = Backend.newUser(Backend.newMobile(), "secret1");
		ParamsUtils.setParam(app, id, "user-id");
		ParamsUtils.setParam(app, "tester", "user-name");
	}

	/**
	 * Posts the user id to the base-info endpoint and returns its "data" object, which is the
	 * server's copy of the user that tests compare against local state.
	 */
	private JSONObject baseInfo() throws Exception {
		return new JSONObject(Backend.post("User/getBaseInfo", "user_id", id)).getJSONObject("data");
	}

	/** Settings as the player's page opens it. */
	private SettingsActivity settings() {
		// Settings is reached by clicking through the player's page, so that page exists as well,
		// which the log-out test needs when it checks that page finishing.
		MeMainPageActivty me = open(MeMainPageActivty.class, new Intent());
		me.findViewById(R.id.bt_me_mainpage_settings).performClick();
		// next waits for the started intent and checks its class before the activity is built from
		// it.
		return open(SettingsActivity.class, next(SettingsActivity.class));
	}

	/**
	 * Toasts here use a custom layout, so the message is read from its tv_toast view rather than
	 * from ShadowToast's text.
	 */
	private static String toast(Toast toast) {
		return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	@Test
	public void settingsShowNameVersionAndPushSwitch() throws Exception {
		// Push is stored as off before the screen opens, so the switch has to show the stored
		// value rather than a default.
		ParamsUtils.setParam(app, false, "user-notice");
		SettingsActivity settings = settings();
		assertEquals("tester", text(settings, R.id.tv_settings_username));
		// The expected label is built from the package's own versionName, so no version is written
		// into the test.
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("v" + version, text(settings, R.id.tv_settings_version));
		assertFalse(((SwitchCompat) settings.findViewById(R.id.sw_notice)).isChecked());
	}

	@Test
	public void nicknameChangeIsSavedAndAnEmptyOneHinted() throws Exception {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.rl_settings_nikename).performClick();
		// Clicking the nickname row shows an in-screen edit overlay filled with the current name;
		// no new screen is started.
		View overlay = settings.findViewById(R.id.rl_settings_edit_nickname);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("tester", text(settings, R.id.et_settings_nickname));
		type(settings, R.id.et_settings_nickname, "");
		settings.findViewById(R.id.bt_settings_finish).performClick();
		ViewGroup content = settings.findViewById(android.R.id.content);
		// The empty-input hint is a HeaderHint appended as the last child of the content view, so
		// it is found by counting from the end.
		HeaderHint hint = (HeaderHint) content.getChildAt(content.getChildCount() - 1);
		assertEquals("输入内容不能为空", hint.getText().toString());

		type(settings, R.id.et_settings_nickname, "新名字");
		settings.findViewById(R.id.bt_settings_finish).performClick();
		// The overlay hides once the save request returns; only then must the new name appear in
		// preferences, on screen and on the server.
		Backend.await(() -> overlay.getVisibility() == View.GONE);
		assertEquals("新名字", ParamsUtils.getString(app, "user-name"));
		assertEquals("新名字", text(settings, R.id.tv_settings_username));
		assertEquals("新名字", baseInfo().getString("user_name"));
	}

	@Test
	public void photoChangeUploadsAndSendsTheNewAvatar() throws Exception {
		SettingsActivity settings = settings();
		// Clearing the upload token first lets the wait below see the photo click fetch a fresh
		// one before a picture is handed back.
		ParamsUtils.setParam(app, null, "qiniu-token");
		settings.findViewById(R.id.rl_settings_photo).performClick();
		// picker checks that an ACTION_PICK intent was started and returns it, so the result can
		// be delivered to that same request.
		Intent pick = picker(settings, Intent.ACTION_PICK);
		Backend.await(() -> ParamsUtils.getString(app, "qiniu-token") != null);
		File file = picture(app.getCacheDir() + "/gallery.jpg");
		// Delivering an image file as the pick result makes settings start the clip screen;
		// clipAndUpload finishes the crop and upload there and returns the stored URL.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		String url = clipAndUpload(next(ClipHeadActivity.class));

		// Settings is opened again, then the test waits for the uploaded URL to be stored both
		// locally and on the server.
		settings = settings();
		Backend.await(() -> url.equals(ParamsUtils.getString(app, "PATH-IMAGE-PRE")));
		assertEquals(url, baseInfo().getString("user_avatar"));
		Backend.await(() -> cached(url)); // the new avatar was fetched from the storage setting
	}

	/**
	 * True only when the image loader's disk cache has an entry for the URL and the file exists,
	 * so a null entry or a deleted file both count as not cached.
	 */
	private static boolean cached(String url) {
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		return file != null && file.exists();
	}

	@Test
	public void theStoredAvatarStaysWithoutANewPhotoAndAfterAFailedUpload() throws Exception {
		// The avatar points at a file in the server's media folder, so it can really be loaded.
		String avatar = server.media() + "q1_cover.png";
		ParamsUtils.setParam(app, avatar, "user-avatar");
		ImageView photo = settings().findViewById(R.id.iv_settings_photo);
		Backend.await(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 8); // the avatar, not the 1x1 default

		// An invalid token makes the upload fail. The clip screen is opened directly with the
		// image path extra, skipping the picker.
		ParamsUtils.setParam(app, "expired-token", "qiniu-token");
		Intent intent = new Intent().putExtra("PATH-IMAGE", picture(app.getCacheDir() + "/gallery.jpg").getPath());
		ClipHeadActivity clip = open(ClipHeadActivity.class, intent);
		((ViewGroup) clip.findViewById(R.id.tb_clip_head)).getChildAt(2).performClick();
		// The wait ends either when loading hides or when the screen finishes, so both outcomes
		// stop it. The asserts then require the failure path: the screen stays open, the stored
		// avatar is unchanged and no picked path is left.
		View loading = clip.findViewById(R.id.loading);
		Backend.await(() -> loading.getVisibility() == View.GONE || clip.isFinishing());
		assertFalse(clip.isFinishing());
		assertEquals(avatar, ParamsUtils.getString(app, "user-avatar"));
		assertNull(ParamsUtils.getString(app, "PATH-IMAGE"));
	}

	@Test
	public void pushSwitchIsSavedThroughTheServerOrReverted() throws Exception {
		// Push starts on, so the first click turns it off and the server must then record "0".
		ParamsUtils.setParam(app, true, "user-notice");
		SettingsActivity settings = settings();
		SwitchCompat push = settings.findViewById(R.id.sw_notice);
		push.performClick();
		Backend.await(() -> !ParamsUtils.getBoolean(app, "user-notice"));
		assertEquals("0", baseInfo().getString("push_setting"));

		// With an id the server does not know, the next change fails, so the switch must flip back
		// to off and the preference stay false.
		ParamsUtils.setParam(app, "no-such-user", "user-id");
		push.performClick();
		Backend.await(() -> !push.isChecked());
		assertFalse(ParamsUtils.getBoolean(app, "user-notice"));
	}

	@Test
	public void subPagesOpenAndClearCacheEmptiesTheImageCaches() throws Exception {
		SettingsActivity settings = settings();
		// rows and pages are parallel arrays: the row at index i must start the page at the same
		// index, which next checks.
		int[] rows = { R.id.rl_settings_location, R.id.rl_settings_whats_90, R.id.rl_settings_feedback, R.id.rl_settings_about };
		Class<?>[] pages = { SettingLocationActivity.class, About90Activity.class, SettingFeedbackActivity.class,
				SettingAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			next(pages[i]);
		}
		ImageLoader loader = ImageLoader.getInstance();
		String cover = server.media() + "cover.jpg";
		// Fills both image caches, 64 zero bytes on disk under a media URL and a 4x4 bitmap in
		// memory, so clearing can be seen in each.
		loader.getDiskCache().save(cover, new ByteArrayInputStream(new byte[64]), null);
		loader.getMemoryCache().put("cover", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// The asserts follow the click with no await, so clearing must finish before performClick
		// returns.
		settings.findViewById(R.id.rl_settings_clear).performClick();
		assertFalse(cached(cover));
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsTheUserAndReturnsToTheLogInChoice() {
		// Counters are stored as nonzero first so that log-out can be seen resetting them to 0.
		ParamsUtils.setParam(app, 3, "notice-num-read");
		ParamsUtils.setParam(app, 2, "Mascot1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Main's own start intents are dropped so that next sees only screens started after this
		// point.
		shadowOf(app).clearNextStartedActivities();
		SettingsActivity settings = settings();
		settings.findViewById(R.id.bt_settings_logout).performClick();
		next(SelectLoginWayActivity.class);
		assertNull(ParamsUtils.getString(app, "user-id"));
		assertEquals(0, ParamsUtils.getInt(app, "notice-num-read"));
		assertEquals(0, ParamsUtils.getInt(app, "Mascot1"));
		// Log-out must finish settings, the player's page through its static reference, and main.
		assertTrue(settings.isFinishing() && MeMainPageActivty.ME_MAINPAGE_ACTIVITY.isFinishing() && main.isFinishing());
	}

	@Test
	public void addressAndContactPhoneAreSaved() throws Exception {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.rl_settings_location).performClick();
		// The location page is built from the intent settings started, after next checks that
		// intent's class.
		SettingLocationActivity location = open(SettingLocationActivity.class, next(SettingLocationActivity.class));
		type(location, R.id.et_setting_location_phone, "13712345678");
		type(location, R.id.et_settings_location_location, "北京市东城区1号");
		location.findViewById(R.id.bt_settings_location_finish).performClick();
		Backend.await(location::isFinishing);
		assertEquals("设置成功", toast(ShadowToast.getLatestToast()));
		// "user-address" has to become true as well as the address and contact phone being stored,
		// and the server must hold the same address.
		assertTrue(ParamsUtils.getBoolean(app, "user-address"));
		assertEquals("北京市东城区1号", ParamsUtils.getString(app, "user-location"));
		assertEquals("13712345678", ParamsUtils.getString(app, "user-phone-contact"));
		assertEquals("北京市东城区1号", baseInfo().getString("address"));
	}

	@Test
	public void feedbackIsSentAndAcknowledged() {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.rl_settings_feedback).performClick();
		SettingFeedbackActivity feedback = open(SettingFeedbackActivity.class, next(SettingFeedbackActivity.class));
		type(feedback, R.id.et_settings_feedback_contact, "tester@example.com");
		type(feedback, R.id.et_setting_feedback_content, "题目很好玩");
		feedback.findViewById(R.id.bt_settings_feedback_upload).performClick();
		// Sending feedback finishes the page after the server replies, and a custom-layout toast
		// confirms it.
		Backend.await(feedback::isFinishing);
		assertEquals("反馈成功", toast(ShadowToast.getLatestToast()));
	}

	@Test
	public void aboutPagesShowTheVersionAndRequestTheWebPage() throws Exception {
		// Both about pages are opened directly with an empty intent rather than through the
		// settings rows.
		SettingAboutActivity about = open(SettingAboutActivity.class, new Intent());
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("v" + version, text(about, R.id.tv_settings_about_version));
		assertEquals("@2016 sample-app.example All rights reserved", text(about, R.id.tv_settings_about_copyright));
		About90Activity about90 = open(About90Activity.class, new Intent());
		WebView web = about90.findViewById(R.id.wc_wv_webview);
		// Robolectric's WebView shadow records the last URL loaded, so this checks the page the
		// screen requested without any real network load.
		assertEquals("https://admin.portal.example/index.php?s=/Home/user/about.html", shadowOf(web).getLastLoadedUrl());
	}
}
