package com.daldavex.ninety.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.MeMainPageActivty;
import com.daldavex.ninety.activity.MePastArticleActivity;
import com.daldavex.ninety.activity.MeRewardActivity;

import java.time.Duration;

import org.daldavex.util.ParamsUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The main screen: its load chain, cards, countdown, tabs and overlays. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final StandInServer server = Backend.SERVER;

	@Test
	public void loadChainShowsTheCardsWithTheCurrentLastAndTheCountdown() {
		Game.logIn();
		MainActivity a = Game.main();
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_chapter)).getText().toString());
		// The pager opens on index 1, not on the first page.
		assertEquals(1, Game.pager(a).getCurrentItem());
		Game.card(a, "世界上最长的城墙叫什么？");
		Game.card(a, "零仔出发了，它在找什么？");
		// 12 h left: the timer text with the third deco
		TextView timer = a.findViewById(R.id.tv_timer);
		// Game.main only waits for the chapter text, so the first countdown tick may not have
		// landed yet; this waits for text starting with "11:".
		Backend.await(() -> timer.getText().toString().startsWith("11:"));
		assertEquals(View.VISIBLE, timer.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_timer).getVisibility());
		// first run: coach marks, five taps through them
		View coach = a.findViewById(R.id.rl_coachmark);
		assertEquals(View.VISIBLE, coach.getVisibility());
		// Five clicks step through every coach mark; fewer would leave the overlay visible and
		// fail the GONE check.
		for (int i = 0; i < 5; i++) {
			coach.performClick();
		}
		assertEquals(View.GONE, coach.getVisibility());
		// Tapping through the marks does not set the "coach-mark-unshow" pref; the assertion pins
		// it at false.
		assertTrue(!ParamsUtils.getBoolean(Game.app(), "coach-mark-unshow"));
	}

	@Test
	public void countdownStopsWithTheScreen() throws Exception {
		Game.logIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TextView timer = c.get().findViewById(R.id.tv_timer);
		Backend.await(() -> timer.getText().toString().startsWith("11:"));
		// Pausing, stopping and destroying the activity must end the countdown; the held TextView
		// stays readable after the activity is gone.
		c.pause().stop().destroy();
		// The short sleep and idle let any update already in flight land before the baseline text
		// is taken.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		String left = timer.getText().toString();
		// A still-running countdown gets over two seconds to change the text before the looper is
		// idled and the text compared.
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, timer.getText().toString()); // M27: the timer went with the screen
	}

	@Test
	public void meOverlayOpensItsThreeLinks() {
		Game.logIn();
		MainActivity a = Game.main();
		View me = a.findViewById(R.id.rl_me);
		// screens[i] is the activity that links[i] must start, so the two arrays have to stay in
		// the same order.
		Class<?>[] screens = { MeMainPageActivty.class, MeRewardActivity.class, MePastArticleActivity.class };
		int[] links = { R.id.tv_me_mainpage, R.id.tv_me_prize, R.id.tv_me_past_article };
		for (int i = 0; i < links.length; i++) {
			// The overlay closes after each link, so it is reopened on every pass.
			a.findViewById(R.id.ib_tab_me).performClick();
			assertEquals(View.VISIBLE, me.getVisibility());
			assertEquals("tester", ((TextView) a.findViewById(R.id.tv_me_username)).getText().toString());
			a.findViewById(links[i]).performClick();
			Intent next = Game.next(screens[i]);
			// Only the main-page link is checked for extras: a fresh user passes 0 gold and an
			// empty answer list.
			if (i == 0) {
				assertEquals(0, next.getIntExtra("gold", -1));
				assertEquals(0, next.getParcelableArrayListExtra("answerList").size());
			}
			// The overlay hides asynchronously after the next screen starts, so the loop waits for
			// GONE before reopening it.
			Backend.await(() -> me.getVisibility() == View.GONE);
		}
		// a tap outside the menu closes it
		a.findViewById(R.id.ib_tab_me).performClick();
		// A click on the overlay root itself, outside its links, counts as the tap outside.
		me.performClick();
		assertEquals(View.GONE, me.getVisibility());
	}

	@Test
	public void hintOverlayEggPictureAndBackCloseInTurn() {
		Game.logIn();
		MainActivity a = Game.main();
		View card = Game.card(a, "世界上最长的城墙叫什么？");
		View hint = a.findViewById(R.id.rl_gethint);
		// 12 h left, so the hint icon shows; it opens the hint
		assertEquals(View.VISIBLE, card.findViewById(R.id.iv_item_hint).getVisibility());
		card.findViewById(R.id.iv_item_hint).performClick();
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("不到___非好汉", ((TextView) a.findViewById(R.id.tv_gethint_back)).getText().toString());
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());

		// the egg picture, once downloaded, is pulled in from the right edge and swiped away
		ImageView egg = a.findViewById(R.id.iv_main_egg);
		// The egg image downloads asynchronously; pulling before its drawable is set would act on
		// an empty view.
		Backend.await(() -> egg.getDrawable() != null);
		pull(a.findViewById(R.id.hr_main));
		assertEquals(View.VISIBLE, egg.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A down at x=10 and an up at x=200, 100 ms later, make a 190 px rightward swipe, which
		// dismisses the egg.
		egg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		egg.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 110, 0));
		assertEquals(View.GONE, egg.getVisibility());

		// back closes the hint, then the egg, then the me overlay, then the screen
		card.findViewById(R.id.iv_item_hint).performClick();
		pull(a.findViewById(R.id.hr_main));
		a.findViewById(R.id.ib_tab_me).performClick();
		a.onBackPressed();
		assertEquals(View.GONE, hint.getVisibility());
		a.onBackPressed();
		assertEquals(View.GONE, egg.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_me).getVisibility());
		a.onBackPressed();
		assertEquals(View.GONE, a.findViewById(R.id.rl_me).getVisibility());
		assertTrue(!a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** A drag from the right edge to the left, as a finger pulls. */
	private static void pull(View layout) {
		// One second of looper time passes first, so the layout has a width and height to aim the
		// drag at.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int w = layout.getWidth(), y = layout.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 5, y, 0));
		// With w=1080 the drag goes down at 1075, moves through 1055, 1035, and so on down to 15,
		// then lifts at 0, all at half height.
		for (int x = w - 25; x > 0; x -= 20) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, y, 0));
	}

	@Test
	public void redDotForNewArticlesGoesWithTheMascotTab() {
		Game.logIn();
		MainActivity a = Game.main();
		View dot = a.findViewById(R.id.ib_tab_mascot_redicon);
		// The red dot appears once the article list has loaded, which happens asynchronously.
		Backend.await(() -> dot.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.ib_tab_mascot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, dot.getVisibility());
		assertEquals(3, ParamsUtils.getInt(Game.app(), "articles-size"));
		a.findViewById(R.id.ib_tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returning to the home tab still shows chapter 2.
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_chapter)).getText().toString());
	}

	@Test
	public void muteFollowsTheMediaVolume() {
		Game.logIn();
		MainActivity a = Game.main();
		View mute = Game.card(a, "世界上最长的城墙叫什么？").findViewById(R.id.iv_item_mute);
		AudioManager audio = (AudioManager) Game.app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// The screen learns of the change through the volume-changed broadcast; idling the main
		// looper delivers it before the check.
		Game.app().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		shadowOf(Looper.getMainLooper()).idle();
		// Volume 0 shows the mute icon, and volume 5 hides it again.
		assertEquals(View.VISIBLE, mute.getVisibility());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Game.app().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, mute.getVisibility());
	}

	@Test
	public void anUnknownUserGetsTheNoNetworkView() {
		ParamsUtils.setParam(Game.app(), "no-such-user", "user-id");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View noData = a.findViewById(R.id.rl_nodata);
		Backend.await(() -> noData.getVisibility() == View.VISIBLE);
		// On failure the main layout is hidden and only the no-data box with the no-network text
		// shows.
		assertEquals(View.GONE, a.findViewById(R.id.rl_main).getVisibility());
		assertEquals(Game.app().getString(R.string.no_net), ((TextView) a.findViewById(R.id.tv_nodata)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog went with the failure
	}
}
