package com.daldavex.ninety.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldavex.ninety.Backend;

/** Test helpers of the player pages: a fresh player with two solved chapters, and view lookups. */
final class Player {

	/** A fresh user who solved chapter 2 (text, 20 gold, prop 1) and chapter 3 (AR, 30 gold, pet 2, ticket 1); returns user_id. */
	static String withTwoRecords() throws Exception {
		String id = Backend.newUser(Backend.newMobile(), "123456");
		Backend.post("Question/answerText", "user_id", id, "qid", "2", "answer", "长城");
		try {
			Backend.SERVER.setCurrentQuestion("3");
			Backend.post("Question/answerAR", "user_id", id, "qid", "3", "lat", "39.908722", "lng", "116.397499");
		} finally {
			Backend.SERVER.setCurrentQuestion("2");
		}
		return id;
	}

	/** Clicks the view and returns the intent it started, which must open the given screen. */
	static Intent opens(View v, Class<?> screen) {
		v.performClick();
		Intent next = shadowOf((Application) v.getContext().getApplicationContext()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The texts of all TextViews under root, joined by '|'. */
	static String texts(View root) {
		if (root instanceof TextView) {
			return text(root) + "|";
		}
		StringBuilder b = new StringBuilder();
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				b.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The first view under root of the given class (depth first), or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
