/*
 * Drives MascotPageActivity under Robolectric against the server reached through Backend. Each
 * test creates a user with Backend.newUser, stores its id under the "user-id" param before
 * launching the activity with SOURCE 1, then polls with Backend.await until the list adapter holds
 * three rows. The first test checks the header, the row texts, the badge view with id 1012, the
 * title fading on scroll, the intent a row click starts and the back button. The second checks
 * that the list still fills when the collected-articles request fails.
 */
package com.daldavex.ninety.player;

import static com.daldavex.ninety.player.Player.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MascotPageActivity;
import com.daldavex.ninety.activity.WebActivity;

import org.daldavex.util.ParamsUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** A mascot's page: header, description, its articles, the fading title, and the article it opens. */
@RunWith(RobolectricTestRunner.class)
public class MascotPageTest {

	/**
	 * Locked by articlesLoadWhenTheCollectedOnesFail to hold back replies while the user id is
	 * swapped.
	 */
	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsThePetAndOpensAnArticle() throws Exception {
		String id = Backend.newUser(Backend.newMobile(), "123456");
		// Article 1 is marked read and article 2 collected; below this shows as no badge on the
		// read row and as isLike true in the intent for article 2.
		Backend.post("Article/readArticle", "user_id", id, "article_id", "1");
		Backend.post("Article/collectArticle", "user_id", id, "article_id", "2");
		// Must come before buildActivity, because setup() runs the activity through create and
		// resume, where the page's requests go out.
		ParamsUtils.setParam(app, id, "user-id");
		MascotPageActivity a = Robolectric.buildActivity(MascotPageActivity.class,
				new Intent(app, MascotPageActivity.class).putExtra("SOURCE", 1)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mascotlv);
		Backend.await(() -> lv.getAdapter().getCount() == 3); // header + 2 articles of pet 1
		View title = a.findViewById(R.id.tb_mascotpage);
		// The cast fails unless the title bar's background is a ColorDrawable, and the ARGB int
		// must match exactly.
		assertEquals(0xffed203b, ((ColorDrawable) title.getBackground()).getColor());
		// Position 0 is the header; texts joins every TextView under it with '|', so contains
		// finds the description among them.
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("零仔〇，九零的向导。"));
		View newest = lv.getAdapter().getView(1, null, lv), read = lv.getAdapter().getView(2, null, lv);
		assertEquals("长城往事|/零仔〇|", texts(newest));
		// The badge is looked up by the literal id 1012; on the unread row it holds a drawable.
		assertNotNull(((ImageView) newest.findViewById(1012)).getDrawable()); // new
		assertEquals("零仔的地图|/零仔〇|", texts(read));
		assertNull(((ImageView) read.findViewById(1012)).getDrawable());
		// Passing an unread row as convertView checks that the adapter clears the badge when it
		// reuses a view, and not only when it inflates a new one.
		View recycled = lv.getAdapter().getView(2, lv.getAdapter().getView(1, null, lv), lv); // an unread row reused for the read one
		assertNull(((ImageView) recycled.findViewById(1012)).getDrawable());

		// Scrolled in two steps of 40 pixels; after that the title has started to fade in and the
		// share button to fade out.
		lv.scrollListBy(40);
		lv.scrollListBy(40);
		assertTrue(title.getAlpha() > 0);
		assertTrue(a.findViewById(R.id.bt_mascot_page_share).getAlpha() < 1);

		lv.performItemClick(newest, 1, 1); // the row's "new" badge is hidden, no crash
		assertEquals(View.INVISIBLE, newest.findViewById(1012).getVisibility());
		// getNextStartedActivity removes the intent from Robolectric's queue, so each started
		// activity is read once.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("长城往事", next.getStringExtra("detail_title"));
		assertTrue(next.getStringExtra("detail_url").endsWith("/article/2"));
		assertTrue(next.getBooleanExtra("isLike", false));
		assertEquals(2, next.getIntExtra("article_id", 0));
		// Each default differs from the expected value, so a missing extra fails; BUTTON defaults
		// to true here and must read false.
		assertFalse(next.getBooleanExtra("BUTTON", true));

		a.findViewById(R.id.bt_mascot_page_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void articlesLoadWhenTheCollectedOnesFail() {
		String id = Backend.newUser(Backend.newMobile(), "123456");
		MascotPageActivity a;
		synchronized (server) { // the stand-in answers under its lock: nothing comes back before the user is set again
			ParamsUtils.setParam(app, "nobody", "user-id"); // the collected articles' request fails,
			a = Robolectric.buildActivity(MascotPageActivity.class, new Intent(app, MascotPageActivity.class).putExtra("SOURCE", 1)).setup().get();
			ParamsUtils.setParam(app, id, "user-id"); // the pet's, sent after it, doesn't
		}
		ListView lv = (ListView) a.findViewById(R.id.mascotlv);
		// Once the lock is released the replies arrive, and the three rows show that the pet's
		// request filled the list despite the failed one.
		Backend.await(() -> lv.getAdapter().getCount() == 3);
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("零仔〇，九零的向导。"));
	}
}
