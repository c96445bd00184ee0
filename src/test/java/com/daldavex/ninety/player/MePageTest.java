/*
 * Drives MeMainPageActivty and MePassRecordActivity with users from Backend and
 * Player.withTwoRecords, waiting with Backend.await for server data before asserting. The first
 * test checks the counts, the records strip and the pass-record gallery opened from a cover. It
 * also checks that a pause and resume reloads the gallery without doubling its pages, and the
 * intents those pages start. The second passes records parsed from User/getInfo in as the
 * answerList extra. The third clicks each row of an empty user's page and checks the screen it
 * opens. The last uses an unknown user id to reach the no-network state.
 */
package com.daldavex.ninety.player;

import static com.daldavex.ninety.player.Player.find;
import static com.daldavex.ninety.player.Player.opens;
import static com.daldavex.ninety.player.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.AnsSuccessActivity;
import com.daldavex.ninety.activity.MeCollectionArticleActivity;
import com.daldavex.ninety.activity.MeLeaderbroadActivity;
import com.daldavex.ninety.activity.MeMainPageActivty;
import com.daldavex.ninety.activity.MeMedalActivity;
import com.daldavex.ninety.activity.MeNoticeActivity;
import com.daldavex.ninety.activity.MePassRecordActivity;
import com.daldavex.ninety.activity.MeRewardActivity;
import com.daldavex.ninety.activity.SettingsActivity;
import com.daldavex.ninety.activity.WebViewCoinActivity;
import com.daldavex.ninety.bean.DUserInfo;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JUserInfo;

import java.util.ArrayList;

import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The me page: counts, records strip, the pass-record gallery (also on its own screen), and the rows it opens. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsInfoRecordsAndTheGallery() throws Exception {
		ParamsUtils.setParam(app, Player.withTwoRecords(), "user-id");
		// The username shown comes from this local param.
		ParamsUtils.setParam(app, "小九", "user-name");
		ActivityController<MeMainPageActivty> c = Robolectric.buildActivity(MeMainPageActivty.class).setup();
		MeMainPageActivty a = c.get();
		// 50 is the sum of the 20 and 30 gold from the two chapters solved in withTwoRecords.
		Backend.await(() -> text(a, R.id.tv_me_mainpage_gold).equals("50"));
		assertEquals("小九", text(a, R.id.tv_me_mainpage_username));
		assertEquals("1", text(a, R.id.tv_me_mainpage_gif));
		assertEquals("3", text(a, R.id.tv_me_mainpage_notice_doc)); // 2 notices of pet 1 + the welcome row
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_pass_record_video);
		// Two rows, one for each solved chapter.
		Backend.await(() -> rv.getChildCount() == 2);
		ImageView cover = (ImageView) rv.getChildAt(0).findViewById(R.id.iv_item_past_article_video_cover);
		Backend.await(() -> { Drawable d = cover.getDrawable(); return d != null && d.getIntrinsicWidth() == 320; }); // the stand-in's cover

		// Clicking a cover opens the gallery; its first page is chapter 3 with 30 gold, and its
		// second is chapter 2 with 20 gold.
		cover.performClick();
		// find returns the first ViewPager under the gallery view, searching depth first.
		ViewPager pager = find(a.findViewById(R.id.gallery_me_pass_article), ViewPager.class);
		Backend.await(() -> text(a, R.id.tv_me_pass_article_chapter).equals("3"));
		assertEquals("30", text(a, R.id.tv_me_pass_article_coin_num));
		// The chapter and coin texts follow setCurrentItem at once, with no wait.
		pager.setCurrentItem(1);
		assertEquals("2", text(a, R.id.tv_me_pass_article_chapter));
		assertEquals("20", text(a, R.id.tv_me_pass_article_coin_num));
		// Only the format of the time is checked, since the value depends on when the answers were
		// posted.
		assertTrue(text(a, R.id.tv_me_pass_article_time).matches("\\d\\d:\\d\\d:\\d\\d"));

		// coming back to the page reloads the records without repeating them
		c.pause().resume();
		Backend.await(() -> text(a, R.id.tv_me_pass_article_chapter).equals("3"));
		// Still two pages after the reload, not four.
		assertEquals(2, pager.getAdapter().getCount());

		Intent next = opens(pager.getChildAt(0).findViewById(R.id.iv_item_hint), AnsSuccessActivity.class);
		assertEquals("3", next.getStringExtra("qid"));
		assertEquals("3", next.getStringExtra("reward_id"));
		a.findViewById(R.id.bt_me_pass_record).performClick();
		// On the main page this button hides the gallery; on MePassRecordActivity below, it
		// finishes the screen.
		assertEquals(View.GONE, a.findViewById(R.id.gallery_me_pass_article).getVisibility());
	}

	@Test
	public void passRecordScreenSwipesAndCloses() throws Exception {
		String id = Player.withTwoRecords();
		ParamsUtils.setParam(app, id, "user-id");
		// The User/getInfo reply is parsed with Data<JUserInfo> into parcelable AnswerList
		// records, which are handed to the screen as the answerList extra.
		ArrayList<DUserInfo.AnswerList> records = new ArrayList<DUserInfo.AnswerList>(new Data<JUserInfo>()
				.parse(Backend.post("User/getInfo", "user_id", id), JUserInfo.class).getData().getAnswerList());
		MePassRecordActivity a = Robolectric.buildActivity(MePassRecordActivity.class,
				new Intent(app, MePassRecordActivity.class).putParcelableArrayListExtra("answerList", records)).setup().get();
		// Here the first page is chapter 2 and the second is chapter 3, the reverse of the order
		// on the main page.
		Backend.await(() -> text(a, R.id.tv_me_pass_article_chapter).equals("2"));
		ViewPager pager = find(a.findViewById(R.id.gallery_me_pass_article), ViewPager.class);
		pager.setCurrentItem(1);
		assertEquals("3", text(a, R.id.tv_me_pass_article_chapter));
		assertEquals("30", text(a, R.id.tv_me_pass_article_coin_num));
		assertEquals("3", opens(pager.getChildAt(0).findViewById(R.id.iv_item_hint), AnsSuccessActivity.class).getStringExtra("qid"));
		a.findViewById(R.id.bt_me_pass_record).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rowsOpenTheirScreens() {
		String id = Backend.newUser(Backend.newMobile(), "123456");
		ParamsUtils.setParam(app, id, "user-id");
		MeMainPageActivty a = Robolectric.buildActivity(MeMainPageActivty.class).setup().get();
		// A user without records shows rl_no_data; waiting for it lets the page load before the
		// rows are clicked, so the ranking text compared below is filled in.
		Backend.await(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
		opens(a.findViewById(R.id.bt_me_mainpage_notice), MeNoticeActivity.class);
		opens(a.findViewById(R.id.bt_me_mainpage_settings), SettingsActivity.class);
		opens(a.findViewById(R.id.rl_me_mainpage_gif), MeRewardActivity.class);
		opens(a.findViewById(R.id.rl_me_mainpage_article), MeCollectionArticleActivity.class);
		Intent next = opens(a.findViewById(R.id.rl_me_mainpage_ranking), MeLeaderbroadActivity.class);
		// The ranking text must equal the me_rank_info int inside the me_ranking_info bundle.
		assertEquals(text(a, R.id.tv_me_mainpage_ranking), "" + next.getBundleExtra("me_ranking_info").getInt("me_rank_info"));
		// MedalNum defaults to -1, so a 0 proves that the extra was set.
		assertEquals(0, opens(a.findViewById(R.id.rl_me_mainpage_medal), MeMedalActivity.class).getIntExtra("MedalNum", -1));
		next = opens(a.findViewById(R.id.rl_me_mainpage_gold), WebViewCoinActivity.class);
		// The coin page address ends with the user's id.
		assertTrue(next.getStringExtra("detail_url").endsWith("/coin/id/" + id));
		a.findViewById(R.id.bt_me_mainpage_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void failureShowsNoNetwork() {
		ParamsUtils.setParam(app, "nobody", "user-id");
		MeMainPageActivty a = Robolectric.buildActivity(MeMainPageActivty.class).setup().get();
		Backend.await(() -> a.findViewById(R.id.rl_no_net).getVisibility() == View.VISIBLE);
		// The message appears in a HeaderHint, found anywhere under the content view.
		assertEquals("用户不存在，请重新登录", text(find(a.findViewById(android.R.id.content), HeaderHint.class)));
	}
}
