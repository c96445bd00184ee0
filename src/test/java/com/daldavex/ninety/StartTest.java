/*
 * Robolectric tests of the launch route. Each builds WelcomeActivity against the shared Backend
 * server, waits until it starts another activity and compares that activity's class name. The
 * saved first-in and user-id settings and the server's rest-day flag choose the route. One test
 * instead leaves the intro video and welcome screens early and checks that no start happens
 * afterwards.
 */
package com.daldavex.ninety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** The start: the launcher activity against the stand-in, and the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final StandInServer server = Backend.SERVER;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs the looper until the welcome screen starts something. getNextStartedActivity then
	 * consumes that start, so a second call in the same test sees only its own.
	 */
	private String start() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("Start reached: " + next.getComponent().getShortClassName());
		return next.getComponent().getClassName();
	}

	@After
	public void matchDay() {
		// The server lives for the whole JVM, so the rest-day flag is reset for later tests.
		server.setRestDay(false);
	}

	@Test
	public void firstRunOpensTheIntroVideo() {
		assertEquals(VideoActivity.class.getName(), start());
	}

	@Test
	public void leavingTheWelcomeOrTheIntroEarlyStopsItsTimer() throws Exception {
		ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class).setup();
		shadowOf((VideoView) video.get().findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
		video.get().findViewById(R.id.iv_enter).performClick();
		video.pause().stop().destroy();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Drops starts queued before the back press, so the final check sees only starts made by
		// the timers.
		shadowOf(app).clearNextStartedActivities();
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		Thread.sleep(3100); // past both timers
		// Runs whatever the timers have posted by now; with both screens destroyed, nothing should
		// be started.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(View.GONE, video.get().findViewById(R.id.iv_skip).getVisibility());
	}

	@Test
	public void noUserOpensTheLogInChoice() {
		// With first-in false the intro is skipped, and with no saved user-id the login choice
		// opens.
		ParamsUtils.setParam(app, false, "first-in");
		assertEquals(SelectLoginWayActivity.class.getName(), start());
	}

	@Test
	public void loggedInUserOpensTheGameOrTheRestDay() {
		ParamsUtils.setParam(app, false, "first-in");
		ParamsUtils.setParam(app, "1", "user-id");
		assertEquals(MainActivity.class.getName(), start());
		// Same logged-in user started again, now on a day the server reports as a rest day.
		server.setRestDay(true);
		assertEquals(NonMatchActivity.class.getName(), start());
	}
}
