/*
 * Hosts MascotFragment in a plain FragmentActivity, committed into android.R.id.content with
 * commitNow so its views exist at once, and checks it against Backend's server. mascotTab stores
 * the user id before the fragment is added and keeps the controller in host, which stopTimers runs
 * through pause, stop and destroy after each test. Tests wait with Backend.await for server data,
 * read animation frames through View's private mBackgroundResource field, and send synthetic taps
 * through the mascot area. They also open the prop dialog via openProp, check the confirm dialogs
 * and the no-data view, and hide and show the tab to force a reload.
 */
package com.daldavex.ninety.player;

import static com.daldavex.ninety.player.Player.opens;
import static com.daldavex.ninety.player.Player.text;
import static com.daldavex.ninety.player.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MascotPageActivity;
import com.daldavex.ninety.activity.SettingLocationActivity;
import com.daldavex.ninety.fragment.MascotFragment;
import com.daldavex.ninety.mascot.RInteger;
import com.daldavex.ninety.view.MascotPropView;

import java.util.Arrays;

import org.daldavex.util.ParamsUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.server.StandInServer;

/** The mascot tab (hosted as MainActivity hosts it: a support fragment), its props and their exchange. */
@RunWith(RobolectricTestRunner.class)
public class MascotTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Stays null until mascotTab runs; stopTimers checks for that.
	 */
	private ActivityController<FragmentActivity> host;

	private View mascotTab(String userId) {
		ParamsUtils.setParam(app, userId, "user-id");
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MascotFragment()).commitNow();
		// getRootView climbs from the fragment's rl_mascot to the window root, so later
		// findViewById calls reach every view of the activity.
		return host.get().findViewById(R.id.rl_mascot).getRootView();
	}

	@After
	public void stopTimers() {
		// The null check covers a test that failed before mascotTab set host; otherwise the
		// fragment's lifecycle is ended before the next test.
		if (host != null) {
			host.pause().stop().destroy();
		}
	}

	/** The tab hidden and shown again, as MainActivity switches tabs: the fragment reloads its data. */
	private void hideAndShow() {
		FragmentManager fm = host.get().getSupportFragmentManager();
		Fragment f = fm.findFragmentById(android.R.id.content);
		// Two separate commits, each applied at once, so the fragment goes through a hidden state
		// and then a shown state.
		fm.beginTransaction().hide(f).commitNow();
		fm.beginTransaction().show(f).commitNow();
	}

	private static int frame(View v) {
		// The resource id last set as the background; comparing it with the RInteger frame arrays
		// tells which array the current frame belongs to.
		return ReflectionHelpers.getField(v, "mBackgroundResource");
	}

	private static boolean in(int[] frames, int id) {
		// For example, in(new int[]{5, 7}, 7) is true and in(new int[]{5, 7}, 6) is false.
		return Arrays.stream(frames).anyMatch(f -> f == id);
	}

	private static void tap(View target, View area, long at) {
		// The centre is computed from target's left and top, which are relative to its parent, so
		// the point lands on target only when area is that parent.
		float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
		// Both events share down time at; the UP is stamped 50 ms later, which makes a short
		// press.
		area.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void mascotOneShowsItsArticlesAndOpensItsPage() {
		View v = mascotTab(Backend.newUser(Backend.newMobile(), "123456"));
		View ah = v.findViewById(R.id.ah_mascot_1);
		Backend.await(() -> texts(ah).equals("2|")); // pet 1 has 2 articles, none seen yet
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_mascot_1).getVisibility());
		assertEquals("快帮我寻找到更多的零仔吧！", text(v.findViewById(R.id.tv_hint_one_mascot)));
		// opens clicks the view and checks the screen it starts; SOURCE 1 selects pet 1's page.
		assertEquals(1, opens(ah, MascotPageActivity.class).getIntExtra("SOURCE", 0));
		// After the page is opened, the "Mascot1" param holds 2, the article count shown for pet
		// 1.
		assertEquals(2, ParamsUtils.getInt(app, "Mascot1"));
	}

	@Test
	public void petsAnimateOnTapAndDoubleTapAndThePropsPanelTurnsPages() throws Exception {
		View v = mascotTab(Player.withTwoRecords());
		View one = v.findViewById(R.id.iv_mascot_1), area = v.findViewById(R.id.rl_mascot);
		// Pet 2 comes from chapter 3 of withTwoRecords, so its image appears once the pets load;
		// outline 2 is hidden and outline 3 is still shown.
		Backend.await(() -> v.findViewById(R.id.iv_mascot_2).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, v.findViewById(R.id.iv_mascot_outline2).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_mascot_outline3).getVisibility());
		// the server's pets of a player who also found pet 3 (the stand-in has none): each found pet hides its outline
		ReflectionHelpers.callInstanceMethod(host.get().getSupportFragmentManager().findFragmentById(android.R.id.content), "showMascot",
				ClassParameter.from(int[].class, new int[] { 1, 2, 3 }));
		assertEquals(View.INVISIBLE, v.findViewById(R.id.iv_mascot_outline2).getVisibility());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.iv_mascot_outline3).getVisibility());
		// Pet 4 is not in the array, so its outline stays visible.
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_mascot_outline4).getVisibility());
		Backend.await(() -> frame(one) != RInteger.Mascot12[0]); // idle loop playing
		// MotionEvent times use the uptimeMillis clock, so these taps look current to gesture
		// handling.
		long t = SystemClock.uptimeMillis();
		tap(one, area, t);
		// The second tap follows 150 ms after the first, a double tap; the wait accepts a frame
		// from either Mascot13 or Mascot14.
		tap(one, area, t + 150);
		Backend.await(() -> in(RInteger.Mascot13, frame(one)) || in(RInteger.Mascot14, frame(one)));

		View panel = v.findViewById(R.id.rl_mascot_prop), page2 = v.findViewById(R.id.liner_prop_2), page3 = v.findViewById(R.id.liner_prop_3);
		// bt_prop_down opens the panel on page 2.
		v.findViewById(R.id.bt_prop_down).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// bt_prop_down_next moves from page 2 to page 3.
		v.findViewById(R.id.bt_prop_down_next).performClick();
		assertEquals(View.GONE, page2.getVisibility());
		assertEquals(View.VISIBLE, page3.getVisibility());
		// bt_prop_up first steps back from page 3 to page 2; pressed again on page 2 it closes the
		// panel.
		v.findViewById(R.id.bt_prop_up).performClick();
		assertEquals(View.VISIBLE, page2.getVisibility());
		v.findViewById(R.id.bt_prop_up).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** prop1 shows the player's one prop (props 2 and 3 hidden, so the props are in). */
	private Dialog openProp(View v) {
		assertEquals(View.VISIBLE, v.findViewById(R.id.prop1).getVisibility());
		v.findViewById(R.id.prop1).performClick();
		Dialog dia = ShadowDialog.getLatestDialog();
		assertEquals("一束新鲜的青草，零仔最爱。", text(dia.findViewById(R.id.tv_dia_describe_prop)).trim());
		assertEquals("兑换", text(dia.findViewById(R.id.bt_exchange_prop)));
		// The exchange click opens a confirm AlertDialog on top, which callers read with
		// getLatestDialog; the returned describe dialog stays open.
		dia.findViewById(R.id.bt_exchange_prop).performClick();
		return dia;
	}

	@Test
	public void exchangeWithAnAddress() throws Exception {
		String id = Player.withTwoRecords();
		// Storing an address and mobile on the server before the tab loads makes the exchange go
		// straight to the confirm question.
		Backend.post("User/updateSetting", "user_id", id, "address", "北京市九零路1号", "mobile", "13800000001");
		View v = mascotTab(id);
		// prop2 turning GONE means the props have arrived, since this player owns only one prop.
		Backend.await(() -> v.findViewById(R.id.prop2).getVisibility() == View.GONE);
		Dialog dia = openProp(v);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要兑换青草？", text(ask.getWindow().findViewById(R.id.tv_content)));
		ask.getWindow().findViewById(R.id.tv_ok).performClick();
		Button bt = (Button) dia.findViewById(R.id.bt_exchange_prop);
		// The describe dialog's button switches to 已兑换 once the exchange completes.
		Backend.await(() -> text(bt).equals("已兑换"));
		// The server is queried directly; its first prop's used flag must now be 1.
		JSONObject prop = new JSONObject(Backend.post("Pet/getProps", "user_id", id)).getJSONArray("data").getJSONObject(0);
		assertEquals(1, prop.getInt("used"));
		// Waits for the tab to reload its props and mark prop1 exchanged.
		Backend.await(() -> ((MascotPropView) v.findViewById(R.id.prop1)).isPropExchanged()); // props reloaded
		dia.findViewById(R.id.btn_dia_describe_close_prop).performClick();
		// The close button dismisses the describe dialog.
		assertFalse(dia.isShowing());
	}

	@Test
	public void exchangeWithoutAnAddressAsksForIt() throws Exception {
		View v = mascotTab(Player.withTwoRecords());
		v.findViewById(R.id.bt_prop_down).performClick();
		v.findViewById(R.id.prop1).performClick(); // before the props are in: nothing to describe yet
		// No dialog has been shown in this test yet, so the click on an empty prop opened none.
		assertNull(ShadowDialog.getLatestDialog());
		// Also waits until the "user-address" param reads false; the exchange then asks for an
		// address instead of confirming.
		Backend.await(() -> v.findViewById(R.id.prop2).getVisibility() == View.GONE && !ParamsUtils.getBoolean(app, "user-address"));
		openProp(v);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("我们没有发现您的地址，点击确定去填写？", text(ask.getWindow().findViewById(R.id.tv_content)));
		// Confirming opens SettingLocationActivity to enter the address.
		opens(ask.getWindow().findViewById(R.id.tv_ok), SettingLocationActivity.class);
	}

	@Test
	public void unhiddenTabReloads() {
		String id = Backend.newUser(Backend.newMobile(), "123456");
		View v = mascotTab(id);
		View ah = v.findViewById(R.id.ah_mascot_1);
		Backend.await(() -> texts(ah).equals("2|"));
		// An unknown user id makes the next reload fail.
		ParamsUtils.setParam(app, "nobody", "user-id");
		hideAndShow();
		assertEquals(1, opens(ah, MascotPageActivity.class).getIntExtra("SOURCE", 0)); // while the pets reload
		// The failed reload shows rl_nodata.
		Backend.await(() -> v.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		ParamsUtils.setParam(app, id, "user-id");
		hideAndShow(); // a later reload that succeeds shows the mascots again
		Backend.await(() -> v.findViewById(R.id.rl_mascot).getVisibility() == View.VISIBLE);
		// The no-data view is hidden again after the successful reload.
		assertEquals(View.GONE, v.findViewById(R.id.rl_nodata).getVisibility());
	}

	@Test
	public void failureShowsNoNetwork() {
		// "nobody" has no account on the server, so the first load fails.
		View v = mascotTab("nobody");
		Backend.await(() -> v.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.rl_mascot).getVisibility());
		// tv_nodata shows the no_net string resource.
		assertEquals(app.getString(R.string.no_net), text(v.findViewById(R.id.tv_nodata)));
	}
}
