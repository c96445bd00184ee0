/*
 * Plays questions from the main screen: a text answer screen, an AR answer screen driven by faked
 * GPS positions, the reward screen that follows, and the location utility's broadcast. It relies
 * on the Game helpers to log in, open main, find a card by its question and wait for started
 * screens. The AR test switches the server's current question to "3", and the After method sets it
 * back to "2" after every test, so tests expecting question 2 see it whatever the run order.
 */
package com.daldavex.ninety.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.AnsArActivity;
import com.daldavex.ninety.activity.AnsPencilActivity;
import com.daldavex.ninety.activity.AnsSuccessActivity;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.util.Constants;
import com.daldavex.ninety.util.LocationUtil_GD;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Answering from the main screen: by text, by AR, and the reward screen that follows. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

	private final StandInServer server = Backend.SERVER;

	@After
	public void restore() {
		server.setCurrentQuestion("2");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void textAnswerWrongThenRightMarksTheCardSolvedAndShowsTheReward() {
		Game.logIn();
		MainActivity main = Game.main();
		View card = Game.card(main, "世界上最长的城墙叫什么？");
		card.findViewById(R.id.btn_item_ans).performClick();
		Intent open = Game.next(AnsPencilActivity.class);
		assertEquals("2", open.getStringExtra("qid"));
		// The answer screen is built from the intent the card started, so it gets the same qid.
		AnsPencilActivity pencil = Robolectric.buildActivity(AnsPencilActivity.class, open).setup().get();
		View send = pencil.findViewById(R.id.btn_ans_send);
		EditText answer = pencil.findViewById(R.id.et_ans_pencil);

		// An empty send is rejected locally with a header hint; after that a wrong answer gets the
		// wrong-answer header.
		send.performClick();
		assertEquals("输入内容不能为空", Game.header(pencil));
		answer.setText("黄河");
		send.performClick();
		Backend.await(() -> "答案不对，再想想".equals(Game.header(pencil)));
		// Two further wrong sends bring a clue in place of the wrong-answer header.
		send.performClick();
		send.performClick();
		Backend.await(() -> "提示：不到___非好汉".equals(Game.header(pencil)));

		answer.setText("长城");
		send.performClick();
		// The right answer starts the reward screen, tagged with where it came from and the reward
		// id, and closes the answer screen.
		Intent success = Game.next(AnsSuccessActivity.class);
		assertEquals("ansPencil", success.getStringExtra("from"));
		assertEquals("2", success.getStringExtra("reward_id"));
		assertTrue(pencil.isFinishing());

		// M17: the broadcast marks the current card solved; its prize icon opens the reward (M13)
		Backend.await(() -> card.findViewById(R.id.iv_item_hint).getVisibility() == View.VISIBLE);
		// The shadow records which drawable resource the icon was made from, so the prize icon can
		// be told apart from the others.
		assertEquals(R.drawable.btn_check_prize, shadowOf(((android.widget.ImageView) card.findViewById(R.id.iv_item_hint)).getDrawable()).getCreatedFromResId());
		card.findViewById(R.id.iv_item_hint).performClick();
		assertEquals("2", Game.next(AnsSuccessActivity.class).getStringExtra("qid"));

		// The reward screen is built from the intent the answer screen started; the gold count
		// arrives from the server later.
		AnsSuccessActivity reward = Robolectric.buildActivity(AnsSuccessActivity.class, success).setup().get();
		Backend.await(() -> text(reward, R.id.tv_success_gold_num).equals("20"));
		// The percent may be an integer with or without a percent sign, or a decimal with one:
		// "12", "12%" and "12.5%" all match.
		assertTrue(text(reward, R.id.tv_percent).matches("\\d+%?|\\d+\\.\\d+%"));
		assertEquals(View.VISIBLE, reward.findViewById(R.id.gif_success_mascot).getVisibility());
		assertEquals(View.INVISIBLE, reward.findViewById(R.id.happy_mascot).getVisibility());
		reward.findViewById(R.id.bt_success_finish).performClick();
		assertTrue(reward.isFinishing());
	}

	@Test
	public void arAnswerShowsTheMascotNearTheSpotAndCatchingItWinsTheTicket() {
		server.setCurrentQuestion("3");
		Game.logIn();
		MainActivity main = Game.main();
		Game.card(main, "去天安门广场抓住零仔！").findViewById(R.id.btn_item_ans).performClick();
		Intent open = Game.next(AnsArActivity.class);

		LocationManager lm = (LocationManager) Game.app().getSystemService(Context.LOCATION_SERVICE);
		// The far position is set before the activity is built, so the first position it reads is
		// about 1 km away.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(39.917722, 116.397499)); // ~1 km north
		AnsArActivity ar = Robolectric.buildActivity(AnsArActivity.class, open).setup().get();
		TextView hint = ar.findViewById(R.id.tv_ar_hint);
		Backend.await(() -> "在北京的中心".equals(hint.getText().toString()));
		View mascot = ar.findViewById(R.id.v_ar_mascot);
		// While the player is far away the mascot stays hidden.
		assertEquals(View.GONE, mascot.getVisibility());
		// after the first 10 s the radar tells the distance
		long start = System.currentTimeMillis();
		// Six real seconds pass, then the hint hides; tapping the render view shows the distance
		// in metres, which must be above 900.
		Backend.await(() -> System.currentTimeMillis() - start > 6000);
		Backend.await(() -> hint.getVisibility() == View.GONE);
		ar.findViewById(R.id.iv_render).performClick();
		Backend.await(() -> hint.getVisibility() == View.VISIBLE);
		assertTrue(Integer.parseInt(hint.getText().toString()) > 900);

		// The near position is set and the main looper is advanced 2 s so the screen can read it;
		// the mascot then shows, and catching it starts the reward for question 3.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(39.909222, 116.397499)); // ~55 m
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Backend.await(() -> "快点击零仔进行捕获！".equals(hint.getText().toString()));
		assertEquals(View.VISIBLE, mascot.getVisibility());
		mascot.performClick();
		Intent success = Game.next(AnsSuccessActivity.class);
		assertEquals("3", success.getStringExtra("qid"));

		AnsSuccessActivity reward = Robolectric.buildActivity(AnsSuccessActivity.class, success).setup().get();
		// Question 3's reward comes with 30 gold and a ticket card whose code is "唯一兑换码：" followed
		// by eight digits.
		Backend.await(() -> text(reward, R.id.tv_success_gold_num).equals("30"));
		assertEquals("九零音乐节门票", text(reward, R.id.tv_success_card_title));
		assertEquals("有效期至：2030-12-31", text(reward, R.id.tv_success_card_time));
		assertTrue(text(reward, R.id.aas_tv_code).matches("唯一兑换码：\\d{8}"));
		assertEquals(View.VISIBLE, reward.findViewById(R.id.iv_succcess_card).getVisibility());
	}

	@Test
	public void gpsFixWhileTheNetworkIsUpIsBroadcast() {
		LocationManager lm = (LocationManager) Game.app().getSystemService(Context.LOCATION_SERVICE);
		// Only a GPS position is set; the receiver catches the application-wide refresh broadcast
		// that startLocation should send.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(39.908722, 116.397499));
		Intent[] got = new Intent[1];
		Game.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got[0] = intent;
			}
		}, new IntentFilter(Constants.REFRESH_LOCATION_APPLICATION));
		LocationUtil_GD.getInstance().startLocation(Game.app(), 1);
		Backend.await(() -> got[0] != null);
		// The latitude travels as a string extra, so it is compared as text.
		assertEquals("39.908722", got[0].getStringExtra("lat"));
	}

	/**
	 * Builds a GPS-provider position at the given coordinates, stamped with the current time; both
	 * AR steps and the broadcast test use it.
	 */
	private static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
