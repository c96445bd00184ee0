package org.daldavex.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HorizontalRefreshLayoutTest {

	private HorizontalRefreshLayout layout;
	private boolean contentCanScroll;
	private int rightRefreshes;
	private boolean closed;

	@Before
	public void setUp() {
		final Context context = RuntimeEnvironment.getApplication();
		layout = new HorizontalRefreshLayout(context);
		View content = new View(context) {
			@Override
			public boolean canScrollHorizontally(int direction) {
				return contentCanScroll;
			}
		};
		content.setClickable(true);
		layout.addView(content, new FrameLayout.LayoutParams(1000, 500));
		layout.onFinishInflate();
		layout.setRefreshHeader(new SimpleRefreshHeader(context, 0) {
			@Override
			public View getView(ViewGroup parent) {
				View header = new View(context);
				header.setLayoutParams(new ViewGroup.LayoutParams(100, 500));
				return header;
			}

			@Override
			public void onRefreshClosed() {
				closed = true;
			}
		}, 1);
		layout.setRefreshCallback(new RefreshCallBack() {
			@Override
			public void onLeftRefreshing() {
			}

			@Override
			public void onRightRefreshing() {
				rightRefreshes++;
			}
		});
		layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 1000, 500);
	}

	@Test
	public void refreshesOnlyWhenPulledPastTheHeaderAtTheEnd() {
		// short pull: springs back without refreshing
		drag(900, 800);
		assertEquals(0, rightRefreshes);
		idle();
		assertTrue(closed);

		// the content can still scroll: the pull goes to the content
		contentCanScroll = true;
		drag(900, 500);
		assertEquals(0, rightRefreshes);

		// at the end, pulled past the header's width (damped by half): refresh, then close on completion
		contentCanScroll = false;
		closed = false;
		drag(900, 500);
		assertEquals(1, rightRefreshes);
		idle();
		assertFalse(closed);
		layout.onRefreshComplete();
		idle();
		assertTrue(closed);
	}

	private void drag(float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		touch(time, MotionEvent.ACTION_DOWN, fromX);
		touch(time, MotionEvent.ACTION_MOVE, fromX - 20);
		touch(time, MotionEvent.ACTION_MOVE, toX);
		touch(time, MotionEvent.ACTION_UP, toX);
	}

	private void touch(long downTime, int action, float x) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 250, 0);
		layout.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
