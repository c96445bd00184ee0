package com.daldavex.ninety;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties): at each test's end, the screens the test left open are
 * paused, stopped and destroyed, and their windows removed, as ActivityController.destroy() does; so no timer or
 * late answer of an old screen lays out its window while the next test starts.
 */
public class TestNinetyApplication extends NinetyApplication implements TestLifecycleApplication {

	/**
	 * The values are ordered so that >= STARTED covers both started and resumed.
	 */
	private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

	/**
	 * Entries stay in creation order, and afterTest tears them down newest first.
	 */
	private final Map<Activity, Integer> open = new LinkedHashMap<>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				open.put(activity, CREATED);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				open.put(activity, STARTED);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				open.put(activity, RESUMED);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Paused falls back to started and stopped to created, as in the activity
				// lifecycle.
				open.put(activity, STARTED);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				open.put(activity, CREATED);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				open.remove(activity);
			}
		});
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// The keys are copied because destroying an activity removes it from open through the
		// callback above.
		List<Activity> left = new ArrayList<>(open.keySet());
		for (int i = left.size() - 1; i >= 0; i--) {
			Activity activity = left.get(i);
			int state = open.get(activity);
			// Only the steps the activity has not yet passed are called.
			if (state == RESUMED) {
				instrumentation.callActivityOnPause(activity);
			}
			if (state >= STARTED) {
				instrumentation.callActivityOnStop(activity);
			}
			instrumentation.callActivityOnDestroy(activity);
			View decor = activity.getWindow().peekDecorView();
			// The window is removed only if still attached, since a screen that never got a window
			// has no decor to remove.
			if (decor != null && decor.isAttachedToWindow()) {
				activity.getWindowManager().removeViewImmediate(decor);
			}
		}
	}
}
