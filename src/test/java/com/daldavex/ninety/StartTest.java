package com.daldavex.ninety;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daldavex.ninety.activity.MainActivity;
import com.daldavex.ninety.activity.NonMatchActivity;
import com.daldavex.ninety.activity.SelectLoginWayActivity;
import com.daldavex.ninety.activity.VideoActivity;
import com.daldavex.ninety.activity.WelcomeActivity;

import org.daldavex.util.ParamsUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** The start: the launcher activity against the stand-in, and the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	private String start() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("Start reached: " + next.getComponent().getShortClassName());
		return next.getComponent().getClassName();
	}

	@After
	public void matchDay() {
		server.setRestDay(false);
	}

	@Test
	public void firstRunOpensTheIntroVideo() {
		assertEquals(VideoActivity.class.getName(), start());
	}

	@Test
	public void noUserOpensTheLogInChoice() {
		ParamsUtils.setParam(app, false, "first-in");
		assertEquals(SelectLoginWayActivity.class.getName(), start());
	}

	@Test
	public void loggedInUserOpensTheGameOrTheRestDay() {
		ParamsUtils.setParam(app, false, "first-in");
		ParamsUtils.setParam(app, "1", "user-id");
		assertEquals(MainActivity.class.getName(), start());
		server.setRestDay(true);
		assertEquals(NonMatchActivity.class.getName(), start());
	}
}
