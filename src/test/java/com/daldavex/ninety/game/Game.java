package com.daldavex.ninety.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldavex.ninety.Backend;
import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MainActivity;

import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.gallery.Gallery;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the game tests: a logged-in fresh user, the main screen after its load chain, a card's views. */
final class Game {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs a fresh user in as the log-in does (pref "user-id"); returns its id. */
	static String logIn() {
		// A new mobile number on each call, so every test starts with a new user on the shared
		// server.
		String id = Backend.newUser(Backend.newMobile(), "123456");
		// Value first, then the key.
		ParamsUtils.setParam(app(), id, "user-id");
		return id;
	}

	/** The main screen once its chain has shown the cards. */
	static MainActivity main() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An empty chapter means the load chain has not finished.
		Backend.await(() -> ((TextView) a.findViewById(R.id.tv_chapter)).getText().length() > 0);
		return a;
	}

	/** The view of the card showing the given question text. */
	static View card(MainActivity a, String content) {
		// The pager is the Gallery's first child. Only pages it has built are searched; any other
		// card fails.
		ViewPager pager = (ViewPager) ((Gallery) a.findViewById(R.id.gallery)).getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (content.equals(((TextView) page.findViewById(R.id.tv_item_video_content)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no card " + content);
	}

	/** The text of the screen's HeaderHint bar (the last one shown). */
	static String header(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		// Searched from the last child down, so the newest visible bar wins.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (content.getChildAt(i) instanceof HeaderHint && content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return ((HeaderHint) content.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	/** The next screen started, which must be of the given class. */
	static Intent next(Class<?> cls) {
		// Peeking waits without taking it; the get below takes it, so the next call sees the
		// following start.
		Backend.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static ViewPager pager(MainActivity a) {
		return (ViewPager) ((Gallery) a.findViewById(R.id.gallery)).getChildAt(0);
	}
}
