package com.daldavex.ninety.player;

import static com.daldavex.ninety.player.Player.text;
import static com.daldavex.ninety.player.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.MeLeaderbroadActivity;
import com.daldavex.ninety.activity.MeMedalActivity;
import com.daldavex.ninety.activity.MeNoticeActivity;
import com.daldavex.ninety.activity.MeRewardActivity;
import com.daldavex.ninety.adapter.RewardAdapter;
import com.daldavex.ninety.bean.DLeaderbroad;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JReward;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.daldavex.util.ParamsUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The player's lists opened from the me page: ranking, notices, tickets, medals. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	private View row(ListView lv, int position) {
		// Each call builds a new row with no recycled view, so assertions see exactly what the
		// adapter binds for that position.
		return lv.getAdapter().getView(position, null, lv);
	}

	private MeLeaderbroadActivity ranking(int gold, int rank) {
		// The caller's own gold and rank travel in a Bundle nested under the "me_ranking_info"
		// extra.
		Bundle b = new Bundle();
		b.putInt("me_gold_info", gold);
		b.putInt("me_rank_info", rank);
		return Robolectric.buildActivity(MeLeaderbroadActivity.class,
				new Intent(app, MeLeaderbroadActivity.class).putExtra("me_ranking_info", b)).setup().get();
	}

	@Test
	public void rankingShowsOwnRowThenTheRanks() throws Exception {
		ParamsUtils.setParam(app, Player.withTwoRecords(), "user-id");
		ParamsUtils.setParam(app, "小九", "user-name");
		ListView lv = (ListView) ranking(50, 1234).findViewById(R.id.lv_leaderbroad);
		// More than three rows means the own row and the server's ranks have all arrived.
		Backend.await(() -> lv.getAdapter().getCount() > 3);
		View own = row(lv, 0), first = row(lv, 1);
		// Rank 1234 shows as "1K+", the name comes from the "user-name" pref, and the gold 50
		// comes from the extras.
		assertEquals("1K+|小九|50|", texts(own));
		// The own row's user name is drawn in the highlight colour.
		assertEquals(Color.parseColor("#24ddb2"), ((TextView) own.findViewById(R.id.tv_leaderbroad_username)).getCurrentTextColor());
		// Adapter item 1 is rank 1, and its row shows the medal image in place of the rank number.
		assertEquals(1, ((DLeaderbroad) lv.getAdapter().getItem(1)).getRank());
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_leaderbroad_medal).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.tv_leaderbroad_ranking).getVisibility());
	}

	@Test
	public void noticesShowWelcomeAndStandInNoticesAndGoBack() {
		ParamsUtils.setParam(app, Backend.newUser(Backend.newMobile(), "123456"), "user-id");
		// Registration time is stored in seconds. The welcome row shows it as HH:mm, so the
		// expected text multiplies by 1000 for Date.
		long now = System.currentTimeMillis() / 1000;
		ParamsUtils.setParam(app, now, "user-reg-time");
		MeNoticeActivity a = Robolectric.buildActivity(MeNoticeActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_notice_content);
		Backend.await(() -> lv.getAdapter().getCount() == 3);
		assertTrue(texts(row(lv, 0)).startsWith(new SimpleDateFormat("HH:mm").format(new Date(now * 1000)) + "|欢迎加入“九零”"));
		assertEquals("2025年01月|零仔〇在等你。|", texts(row(lv, 1)));
		assertEquals("2025年01月|第二章已经开始，快来答题吧！|", texts(row(lv, 2)));
		// Showing the list stores 3 in the "notice-num-read" pref.
		assertEquals(3, ParamsUtils.getInt(app, "notice-num-read"));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Opened normally, back only finishes the screen and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		// opened from a push: back opens the game
		MeNoticeActivity b = Robolectric.buildActivity(MeNoticeActivity.class, new Intent(app, MeNoticeActivity.class).putExtra("push", 1)).setup().get();
		b.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ticketsOpenTheirCode() throws Exception {
		ParamsUtils.setParam(app, Player.withTwoRecords(), "user-id");
		MeRewardActivity a = Robolectric.buildActivity(MeRewardActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_reward);
		// The user from withTwoRecords has one ticket.
		Backend.await(() -> lv.getAdapter().getCount() == 1);
		View row = row(lv, 0);
		assertEquals("九零音乐节门票|有效期至2030-12-31|", texts(row));
		// A valid ticket has no dimming overlay.
		assertEquals(View.GONE, row.findViewById(R.id.v_item_reward_alpha).getVisibility());
		lv.performItemClick(row, 0, 0);
		Dialog dia = ShadowDialog.getLatestDialog();
		assertEquals("九零音乐节门票", text(dia.findViewById(R.id.tv_reward_title)));
		assertEquals("有效期至2030-12-31\n地点:北京市朝阳区九零路90号\n电话:010-90909090\n唯一兑换码:", text(dia.findViewById(R.id.tv_reward_info)));
		// The redemption code is eight digits.
		assertTrue(text(dia.findViewById(R.id.tv_reward_code)).matches("\\d{8}"));
		dia.findViewById(R.id.btn_reward_describe_close).performClick();
		assertFalse(dia.isShowing());
	}

	@Test
	public void ticketRowsMarkExpiredAndRedeemed() {
		// the stand-in's tickets expire in 2030 and are never redeemed: rows of those two states
		String pic = "\"pic\":\"" + server.url() + "/file/ticket1.png\"";
		RewardAdapter adapter = new RewardAdapter(app, new Data<JReward>().parse("{\"data\":[{\"used\":1," + pic + "},{\"used\":2," + pic + "}]}",
				JReward.class).getData());
		// A used value of 1 must show the expired mark and 2 the redeemed mark; a null parent is
		// passed to getView here.
		View expired = adapter.getView(0, null, null), redeemed = adapter.getView(1, null, null);
		assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_item_reward_expired).getVisibility());
		assertEquals(View.VISIBLE, redeemed.findViewById(R.id.iv_item_reward_redeemed).getVisibility());
		// Redeemed rows are also dimmed by the alpha view.
		assertEquals(View.VISIBLE, redeemed.findViewById(R.id.v_item_reward_alpha).getVisibility());
	}

	@Test
	public void emptyAndFailureViews() {
		ParamsUtils.setParam(app, Backend.newUser(Backend.newMobile(), "123456"), "user-id");
		MeRewardActivity a = Robolectric.buildActivity(MeRewardActivity.class).setup().get();
		Backend.await(() -> a.findViewById(R.id.amr_rl_nodata).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_data), text(a, R.id.amr_tv_nodata));
		ParamsUtils.setParam(app, "nobody", "user-id");
		MeRewardActivity b = Robolectric.buildActivity(MeRewardActivity.class).setup().get();
		Backend.await(() -> b.findViewById(R.id.amr_rl_nodata).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_net), text(b, R.id.amr_tv_nodata));
		// With the unknown user still set, the ranking screen hides its main layout behind the
		// no-network view.
		MeLeaderbroadActivity c = ranking(0, 0);
		Backend.await(() -> c.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, c.findViewById(R.id.rl_main).getVisibility());
		assertEquals(app.getString(R.string.no_net), text(c, R.id.tv_nodata));
	}

	@Test
	public void medalsNotWonAreGrey() throws Exception {
		ParamsUtils.setParam(app, Player.withTwoRecords(), "user-id");
		MeMedalActivity a = Robolectric.buildActivity(MeMedalActivity.class,
				new Intent(app, MeMedalActivity.class).putExtra("MedalNum", 1).putExtra("GoldNum", 50)).setup().get();
		GridView gv = (GridView) a.findViewById(R.id.gv_medal);
		Backend.await(() -> gv.getAdapter().getCount() == 2);
		View won = gv.getAdapter().getView(0, null, gv), notYet = gv.getAdapter().getView(1, null, gv);
		assertEquals("初出茅庐|", texts(won));
		// A won medal has no colour filter. One not won gets a filter and a title at 0.3 alpha.
		assertNull(((ImageView) won.findViewById(R.id.iv_me_medal_photo)).getColorFilter());
		assertEquals("小有所成|", texts(notYet));
		assertEquals(0.3f, notYet.findViewById(R.id.tv_me_medal_title).getAlpha(), 0.001f);
		assertNotNull(((ImageView) notYet.findViewById(R.id.iv_me_medal_photo)).getColorFilter());
	}
}
