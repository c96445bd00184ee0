package com.daldavex.ninety.player;

import static com.daldavex.ninety.player.Player.text;
import static com.daldavex.ninety.player.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MeCollectionArticleActivity;
import com.daldavex.ninety.activity.MePastArticleActivity;
import com.daldavex.ninety.activity.WebActivity;
import com.daldavex.ninety.adapter.PastArticleAdapter;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JPastArticle;

import org.daldavex.util.ParamsUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** Collected and past articles: lists from the stand-in, and the article they open. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	private String user(String... collected) throws Exception {
		String id = Backend.newUser(Backend.newMobile(), "123456");
		for (String article : collected) {
			// Articles are collected on the server before the pref is set, so a screen built
			// afterwards already sees them on its first load.
			Backend.post("Article/collectArticle", "user_id", id, "article_id", article);
		}
		ParamsUtils.setParam(app, id, "user-id");
		return id;
	}

	private Intent tap(ListView lv, int position) {
		// getView builds a fresh row with no recycled view; position doubles as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The default of true makes an intent that lacks the BUTTON extra fail the check.
		assertFalse(next.getBooleanExtra("BUTTON", true));
		return next;
	}

	@Test
	public void collectedArticlesOpenTheArticle() throws Exception {
		String id = user();
		ActivityController<MeCollectionArticleActivity> c = Robolectric.buildActivity(MeCollectionArticleActivity.class).setup();
		MeCollectionArticleActivity a = c.get();
		View noData = a.findViewById(R.id.amca_rl_nodata);
		// With nothing collected yet, the empty view shows first.
		Backend.await(() -> noData.getVisibility() == View.VISIBLE);
		Backend.post("Article/collectArticle", "user_id", id, "article_id", "3");
		// The list must reload on resume to pick up article 3, which was collected after setup.
		c.pause().resume(); // back on the page after collecting one
		ListView lv = (ListView) a.findViewById(R.id.lv_collection_article);
		Backend.await(() -> lv.getAdapter().getCount() == 1);
		assertEquals(View.GONE, noData.getVisibility());
		assertEquals("Sloth·S 的午睡|/零仔Sloth·S|", texts(lv.getAdapter().getView(0, null, lv)));
		Intent next = tap(lv, 0);
		// A collected article opens liked, with its id as an int extra and a detail URL ending in
		// /article/ and that id.
		assertTrue(next.getBooleanExtra("isLike", false));
		assertEquals(3, next.getIntExtra("article_id", 0));
		assertTrue(next.getStringExtra("detail_url").endsWith("/article/3"));
	}

	@Test
	public void pastArticlesMarkTheCollectedOnes() throws Exception {
		user("2");
		MePastArticleActivity a = Robolectric.buildActivity(MePastArticleActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_past_article);
		Backend.await(() -> lv.getAdapter().getCount() == 3);
		// Row 0 is the newest; rows 1 and 2 carry ids 2 and 1, so ids fall as the position grows.
		View newest = lv.getAdapter().getView(0, null, lv);
		assertEquals("Sloth·S 的午睡", text(newest.findViewById(R.id.tv_item_past_article_title)));
		assertEquals("/零仔Sloth·S", text(newest.findViewById(R.id.tv_item_past_article_mascot)));
		assertEquals("2025年01月", text(newest.findViewById(R.id.tv_item_past_article_time)));
		Intent next = tap(lv, 1);
		// Article 2 was collected through user("2"), so its row opens liked; article 1 was not
		// collected and opens unliked.
		assertTrue(next.getBooleanExtra("isLike", false));
		assertEquals(2, next.getIntExtra("article_id", 0));
		assertTrue(next.getStringExtra("detail_url").endsWith("/article/2"));
		next = tap(lv, 2);
		assertFalse(next.getBooleanExtra("isLike", true));
		assertEquals(1, next.getIntExtra("article_id", 0));
		// the stand-in has no article of pet 8, the last pet: its row as the server would send it
		PastArticleAdapter eight = new PastArticleAdapter(app, new Data<JPastArticle>().parse("{\"data\":[{\"pet_id\":8}]}", JPastArticle.class).getData());
		assertEquals("/零仔Greed·F", text(eight.getView(0, null, lv).findViewById(R.id.tv_item_past_article_mascot)));
	}

	private void noData(Class<? extends Activity> screen, String prefix, int text) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		// Ids are looked up by name, as prefix + "_rl_nodata" and prefix + "_tv_nodata", so one
		// helper covers screens whose layouts use different prefixes.
		int box = app.getResources().getIdentifier(prefix + "_rl_nodata", "id", app.getPackageName());
		Backend.await(() -> a.findViewById(box).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(text), text(a, app.getResources().getIdentifier(prefix + "_tv_nodata", "id", app.getPackageName())));
	}

	@Test
	public void emptyAndFailureViews() throws Exception {
		user();
		noData(MeCollectionArticleActivity.class, "amca", R.string.no_data);
		ParamsUtils.setParam(app, "nobody", "user-id");
		noData(MeCollectionArticleActivity.class, "amca", R.string.no_net);
		noData(MePastArticleActivity.class, "ampa", R.string.no_net);
	}
}
