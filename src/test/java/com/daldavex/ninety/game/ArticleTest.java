package com.daldavex.ninety.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.MeMainPageActivty;
import com.daldavex.ninety.activity.MeNoticeActivity;
import com.daldavex.ninety.activity.NonMatchActivity;
import com.daldavex.ninety.activity.ViewAnsActivity;
import com.daldavex.ninety.activity.WebActivity;
import com.daldavex.ninety.activity.WebViewCoinActivity;
import com.daldavex.ninety.util.FilePath;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;

/** Answers and articles: the answer page, the article page, the coin page, the rest day and the pushes. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * The server is shared by every test, so faults and the rest-video flag set here stay in force
	 * until restore clears them.
	 */
	private final StandInServer server = Backend.SERVER;

	@After
	public void restore() {
		// Runs after each test so a fault or the rest video set by one test never reaches the
		// next.
		server.setRestVideo(false);
		for (String path : new String[] { "/Question/getAnswerDetail", "/file/q1_ans_1.png", "/Question/getRestPush", "/Article/getArticleInfo" }) {
			// Status 0 with no body lifts a fault; the tests use the same call to lift one partway
			// through.
			server.setFault(path, 0, null);
		}
	}

	/** Idles the main looper for this long. */
	private static void idleFor(long millis) {
		long start = System.currentTimeMillis();
		// Measured in wall-clock time: the condition only turns true once the millis have really
		// passed, while await keeps the loop running.
		Backend.await(() -> System.currentTimeMillis() - start > millis);
	}

	/** A field of the article as the stand-in now holds it for this user (is_read, is_collect). */
	private static int article(String userId, String articleId, String key) {
		try {
			// Asks the server afresh, so checks see what the app stored there, not what the screen
			// shows.
			return new JSONObject(Backend.post("Article/getArticleInfo", "user_id", userId, "article_id", articleId))
					.getJSONObject("data").getInt(key);
		} catch (Exception e) {
			// Wrapped unchecked so the helper can be used inside the await lambdas.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void answerPageShowsTheAnswerAndItsArticleWhichIsReadLikedAndShared() {
		String user = Game.logIn();
		MainActivity main = Game.main();
		Game.pager(main).setCurrentItem(0, false);
		Game.card(main, "零仔出发了，它在找什么？").findViewById(R.id.btn_item_ans).performClick();
		// The tap only records the intent; the answer screen runs once it is built from that
		// intent.
		ViewAnsActivity answer = Robolectric.buildActivity(ViewAnsActivity.class, Game.next(ViewAnsActivity.class)).setup().get();
		TextView text = answer.findViewById(R.id.tv_answer);
		Backend.await(() -> text.getText().toString().equals("零仔要找的是一张地图。"));
		Backend.await(() -> answer.findViewById(R.id.rl_article1).getVisibility() == View.VISIBLE);
		assertEquals("零仔的地图", ((TextView) answer.findViewById(R.id.tv_article1)).getText().toString());
		Backend.await(() -> ((ImageView) answer.findViewById(R.id.iv_answer)).getDrawable() != null);
		answer.findViewById(R.id.iv_article1).performClick();
		Intent open = Game.next(WebActivity.class);

		WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		assertEquals(server.url() + "/article/1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Opening the article must mark it read on the server for this user.
		Backend.await(() -> article(user, "1", "is_read") == 1);
		View like = web.findViewById(R.id.bt_web_like);
		like.performClick();
		Backend.await(() -> article(user, "1", "is_collect") == 1);
		// The background is checked for null before its shadow is read. After a like, the button
		// shows selector_unlike.
		Backend.await(() -> like.getBackground() != null && shadowOf(like.getBackground()).getCreatedFromResId() == R.drawable.selector_unlike);
		// A second tap undoes the like, both on the server and in the drawable.
		like.performClick();
		Backend.await(() -> article(user, "1", "is_collect") == 0);
		Backend.await(() -> shadowOf(like.getBackground()).getCreatedFromResId() == R.drawable.selector_like);

		View share = web.findViewById(R.id.rl_web_share);
		web.findViewById(R.id.bt_web_share).performClick();
		assertEquals(View.VISIBLE, share.getVisibility());
		// The share targets only need to take the tap without failing; no result is checked.
		for (int id : new int[] { R.id.bt_web_share_qq, R.id.bt_web_share_weibo, R.id.bt_web_share_circle, R.id.bt_web_share_wechat }) {
			web.findViewById(id).performClick();
		}
		web.findViewById(R.id.bt_web_share_close).performClick();
		assertEquals(View.GONE, share.getVisibility());
		web.findViewById(R.id.bt_web_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void answerPageLoadingDialogGoesWhenTheRequestOrAPictureFails() {
		Game.logIn();
		// Opened straight with a question id, without going through the main screen.
		Intent open = new Intent(Game.app(), ViewAnsActivity.class).putExtra("question_id", "1");
		// With the answer request failing with 503, the loading dialog must still close.
		server.setFault("/Question/getAnswerDetail", 503, "unavailable");
		Robolectric.buildActivity(ViewAnsActivity.class, open).setup();
		Dialog failed = ShadowDialog.getLatestDialog();
		Backend.await(() -> !failed.isShowing());

		server.setFault("/Question/getAnswerDetail", 0, null);
		// Here the text arrives but its picture fails with 404; the dialog must close anyway.
		server.setFault("/file/q1_ans_1.png", 404, "not found");
		ViewAnsActivity answer = Robolectric.buildActivity(ViewAnsActivity.class, open).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.await(() -> ((TextView) answer.findViewById(R.id.tv_answer)).getText().length() > 0);
		Backend.await(() -> !loading.isShowing());
	}

	@Test
	public void coinPageOpensFromTheMainPageWithItsPageName() {
		String user = Game.logIn();
		MeMainPageActivty me = Robolectric.buildActivity(MeMainPageActivty.class).setup().get();
		me.findViewById(R.id.rl_me_mainpage_gold).performClick();
		WebViewCoinActivity coin = Robolectric.buildActivity(WebViewCoinActivity.class, Game.next(WebViewCoinActivity.class)).setup().get();
		assertTrue(shadowOf((WebView) coin.findViewById(R.id.wc_wv_webview)).getLastLoadedUrl().endsWith("/coin/id/" + user));
		// A private field, so it is read by reflection.
		assertEquals("goldcoinpage", ReflectionHelpers.getField(coin, "from"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void restDayShowsTheArticleCountdownAndCover() {
		NonMatchActivity rest = Robolectric.buildActivity(NonMatchActivity.class).setup().get();
		TextView title = rest.findViewById(R.id.tv_noncom_title_1);
		Backend.await(() -> title.getText().toString().equals("长城往事"));
		assertEquals("两千年的城墙", ((TextView) rest.findViewById(R.id.tv_noncom_title_2)).getText().toString());
		TextView min = rest.findViewById(R.id.tv_noncom_min);
		Backend.await(() -> min.getText().toString().matches("0[89]:\\d\\d"));
		ImageView cover = rest.findViewById(R.id.iv_noncom_cover);
		Backend.await(() -> cover.getDrawable() != null);
		// the blurred cover opens the full picture with its save button; a tap on the picture closes it
		rest.findViewById(R.id.iv_noncom_blur_cover).performClick();
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(View.VISIBLE, rest.findViewById(R.id.bt_download).getVisibility());
		rest.findViewById(R.id.bt_download).performClick();
		String saved = ShadowToast.getTextOfLatestToast();
		// The toast reads "已保存到:" followed by the path; cutting that prefix leaves the file to
		// check.
		assertTrue(new File(saved.substring("已保存到:".length())).length() > 0);
		cover.performClick();
		assertEquals(View.GONE, cover.getVisibility());

		rest.findViewById(R.id.bt_noncom_more).performClick();
		Intent more = Game.next(WebActivity.class);
		// The article id travels as an int extra, the page as a URL ending in its id.
		assertEquals(2, more.getIntExtra("article_id", 0));
		assertTrue(more.getStringExtra("detail_url").endsWith("/article/2"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void restDayTapsAndBackBeforeItsDataArrives() {
		// Built without postCreate and visible, and the taps below come before any data, so each
		// must do nothing: no screen started, no toast.
		NonMatchActivity rest = Robolectric.buildActivity(NonMatchActivity.class).create().start().resume().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		rest.findViewById(R.id.bt_noncom_more).performClick();
		assertNull(shadowOf(Game.app()).getNextStartedActivity());
		ImageView blur = rest.findViewById(R.id.iv_noncom_blur_cover);
		blur.performClick();
		new File(FilePath.BASE).mkdirs(); // the app's folder, there since an earlier run
		rest.findViewById(R.id.bt_download).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		rest.findViewById(R.id.iv_noncom_cover).performClick();
		assertEquals(View.VISIBLE, blur.getVisibility());
		// back: the blurred picture on show is still drawn while the screen leaves
		rest.onBackPressed();
		assertTrue(rest.isFinishing());
		// Drawing the blurred view after the screen finishes must not throw.
		blur.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// The loading dialog must still close once the screen has left.
		Backend.await(() -> !loading.isShowing());
	}

	@Test
	public void restDayCountdownStopsWithTheScreen() {
		ActivityController<NonMatchActivity> rest = Robolectric.buildActivity(NonMatchActivity.class).setup();
		TextView min = rest.get().findViewById(R.id.tv_noncom_min);
		Backend.await(() -> min.getText().length() > 0);
		rest.pause().stop().destroy();
		// Queued ticks run first so none of them refills the text after it is cleared.
		shadowOf(Looper.getMainLooper()).idle();
		min.setText("");
		idleFor(2500);
		// Any tick in the 2.5 s after destroy would have refilled the text.
		assertEquals("", min.getText().toString());
	}

	@Test
	public void restDayScreenStaysWhenItsAnswersCannotBeRead() {
		// A 200 whose "data" is a string, not an object: the screen must stay up and drop its
		// dialog.
		server.setFault("/Question/getRestPush", 200, "{\"result\":1,\"resultMsg\":\"ok\",\"data\":\"休息日\"}");
		Robolectric.buildActivity(NonMatchActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.await(() -> !loading.isShowing());
		idleFor(500);

		server.setFault("/Question/getRestPush", 0, null);
		// The same for the article info: the title is left empty instead of failing.
		server.setFault("/Article/getArticleInfo", 200, "{\"result\":1,\"resultMsg\":\"ok\",\"data\":\"长城往事\"}");
		NonMatchActivity rest = Robolectric.buildActivity(NonMatchActivity.class).setup().get();
		idleFor(1500);
		assertEquals("", ((TextView) rest.findViewById(R.id.tv_noncom_title_1)).getText().toString());
	}

	@Test
	public void restDayVideoPlaysAndComesBack() {
		server.setRestVideo(true);
		NonMatchActivity rest = Robolectric.buildActivity(NonMatchActivity.class).setup().get();
		TextView title = rest.findViewById(R.id.tv_non_video_title);
		Backend.await(() -> title.getText().toString().equals("零仔的周末"));
		assertEquals(View.VISIBLE, rest.findViewById(R.id.rl_noncom_video).getVisibility());
		rest.findViewById(R.id.bt_non_video_play).performClick();
		assertEquals(View.VISIBLE, rest.findViewById(R.id.rl_video).getVisibility());
		android.widget.VideoView video = rest.findViewById(R.id.video);
		assertEquals(server.url() + "/file/rest.mp4", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		// Completion is called by hand, since the shadow video never ends on its own.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, rest.findViewById(R.id.rl_main).getVisibility());
	}

	private static Intent push(String message) {
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		// The app receives the pushed message under this extra as a JSON string; setPackage keeps
		// the broadcast inside the app.
		push.putExtra("cn.jpush.android.MESSAGE", message);
		push.setPackage(Game.app().getPackageName());
		return push;
	}

	@Test
	public void pushedArticlesAndNoticesPostNotificationsThatOpenThem() {
		NotificationManager nm = (NotificationManager) Game.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Game.app().sendBroadcast(push("{\"method\":1,\"data\":{\"article_id\":\"2\"}}"));
		Backend.await(() -> shadowOf(nm).getAllNotifications().size() == 1);
		// Each push must add a notification, so a second article does not replace the first.
		Game.app().sendBroadcast(push("{\"method\":1,\"data\":{\"article_id\":\"3\"}}"));
		Backend.await(() -> shadowOf(nm).getAllNotifications().size() == 2);
		// Method 1 carries an article id, method 2 a notice.
		Game.app().sendBroadcast(push("{\"method\":2,\"data\":{\"notice\":\"1\"}}"));
		Backend.await(() -> shadowOf(nm).getAllNotifications().size() == 3);

		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Indexed by title, so the order of the notifications does not matter.
		String[] urls = new String[2];
		for (Notification n : all) {
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			String title = n.extras.getString(Notification.EXTRA_TITLE);
			if (open.getComponent().getClassName().equals(MeNoticeActivity.class.getName())) {
				assertEquals("新的一章", title);
			} else {
				assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
				urls[title.equals("长城往事") ? 0 : 1] = open.getStringExtra("detail_url");
			}
		}
		// each notification opens its own article
		assertEquals(server.url() + "/article/2", urls[0]);
		assertEquals(server.url() + "/article/3", urls[1]);
	}
}
