/*
 * Lets the first child be dragged sideways to reveal a refresh header placed behind it on the left
 * or right. onInterceptTouchEvent passes touches through until a mostly horizontal move beyond the
 * touch slop, toward a side that has a header and where the content cannot scroll further.
 * startDrag then begins the drag, and onTouchEvent moves the content at half the finger's travel.
 * Releasing past the header's width animates to exactly that width and calls the callback.
 * Otherwise, or after onRefreshComplete, the content animates back to zero and the state returns
 * to IDLE.
 */
package org.daldavex.view.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左右拉动刷新：内容（布局中的第一个子View）跟手平移，露出其后的左/右刷新头，
 * 拉过刷新头的宽度松手即刷新，刷新完成调用 onRefreshComplete() 收回。
 */
public class HorizontalRefreshLayout extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private static final float DRAG_RATE = 0.5f;

	private static final int IDLE = 0;
	private static final int DRAGGING = 1;
	private static final int REFRESHING = 2;
	private static final int CLOSING = 3;

	private View targetView;
	private RefreshHeader[] headers = new RefreshHeader[2];
	private View[] headerViews = new View[2];
	private RefreshCallBack callback;
	private int touchSlop;
	private float startX, startY;
	/**
	 * Moves IDLE, DRAGGING, then REFRESHING or CLOSING, then back to IDLE; every state but IDLE
	 * takes all touches.
	 */
	private int state = IDLE;
	// 正在拉动或刷新的一侧
	private int side;
	private boolean readyToRelease;
	/**
	 * Current offset of the content in pixels, never negative; setDistance turns it into a signed
	 * translation according to side.
	 */
	private float distance;
	private ValueAnimator animator;

	public HorizontalRefreshLayout(Context context) {
		this(context, null);
	}

	public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read only after inflation, so a layout built purely in code leaves targetView null and
		// touch handling switched off.
		targetView = getChildAt(0);
	}

	/**
	 * @param side 0 左侧，1 右侧
	 */
	public void setRefreshHeader(RefreshHeader header, int side) {
		// Replacing a header removes the old view first, so each side holds at most one.
		if (headerViews[side] != null) {
			removeView(headerViews[side]);
		}
		View view = header.getView(this);
		LayoutParams params = (LayoutParams) generateLayoutParams(view.getLayoutParams());
		params.gravity = (side == LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
		// Stays invisible until a drag starts on its side.
		view.setVisibility(INVISIBLE);
		// Index 0 puts the header under the content in drawing order.
		addView(view, 0, params);
		headers[side] = header;
		headerViews[side] = view;
	}

	public void setRefreshCallback(RefreshCallBack callback) {
		this.callback = callback;
	}

	/** 内容还能向左滑（手指左划）时不触发右侧刷新 */
	public boolean canChildScrollLeft(View target) {
		return target.canScrollHorizontally(1);
	}

	/** 内容还能向右滑（手指右划）时不触发左侧刷新 */
	public boolean canChildScrollRight(View target) {
		return target.canScrollHorizontally(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || targetView == null) {
			return false;
		}
		// While dragging, refreshing or closing, every event goes to onTouchEvent, so the child
		// cannot scroll mid-refresh.
		if (state != IDLE) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - startX;
			float dy = ev.getY() - startY;
			// E.g. with an 8 px slop, a move 20 px right and 5 px down starts a left-side drag.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				if (dx > 0 && headers[LEFT] != null && !canChildScrollRight(targetView)) {
					// The drag restarts from the current x, not the down point, so the slop is not
					// counted in the offset.
					startDrag(LEFT, ev.getX());
					return true;
				}
				if (dx < 0 && headers[RIGHT] != null && !canChildScrollLeft(targetView)) {
					startDrag(RIGHT, ev.getX());
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == IDLE) {
			// 没有子View接手的触摸也可以拉动
			return onInterceptTouchEvent(event) || (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN);
		}
		if (state != DRAGGING) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Finger travel measured in the side's opening direction; moving back past the start
			// is clamped to 0 below.
			float dx = (event.getX() - startX) * (side == LEFT ? 1 : -1);
			setDistance(Math.max(0, dx * DRAG_RATE));
			// E.g. a 100 px header needs 200 px of finger travel at DRAG_RATE 0.5.
			// onReadyToRelease fires once per crossing, and dropping back below resets the flag.
			if (!readyToRelease && distance >= headerViews[side].getWidth()) {
				readyToRelease = true;
				headers[side].onReadyToRelease(headerViews[side]);
			} else if (distance < headerViews[side].getWidth()) {
				readyToRelease = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release.
		case MotionEvent.ACTION_CANCEL:
			if (readyToRelease) {
				state = REFRESHING;
				animateTo(headerViews[side].getWidth());
				headers[side].onRefreshing(headerViews[side]);
				if (callback != null) {
					if (side == LEFT) {
						callback.onLeftRefreshing();
					} else {
						callback.onRightRefreshing();
					}
				}
			} else {
				close();
			}
			break;
		}
		return true;
	}

	/**
	 * 刷新完成，收回刷新头
	 */
	public void onRefreshComplete() {
		// Ignored while idle or dragging; a second call during closing does nothing.
		if (state == REFRESHING) {
			close();
		}
	}

	private void startDrag(int side, float x) {
		this.side = side;
		state = DRAGGING;
		startX = x;
		readyToRelease = false;
		headerViews[side].setVisibility(VISIBLE);
		headers[side].onStart(side, headerViews[side]);
	}

	private void setDistance(float distance) {
		this.distance = distance;
		targetView.setTranslationX(side == LEFT ? distance : -distance);
		// Headers get onRefreshClosing only while closing; the drag and the refresh animation both
		// report through onDragging.
		if (state == CLOSING) {
			headers[side].onRefreshClosing(distance);
		} else {
			headers[side].onDragging(distance, headerViews[side]);
		}
	}

	private void close() {
		state = CLOSING;
		animateTo(0);
	}

	private void animateTo(final float end) {
		if (animator != null) {
			// Listeners are removed before cancel, so the replaced animation's end callback cannot
			// set IDLE.
			animator.removeAllListeners();
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(distance, end);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setDistance((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				// Only a closing animation resets the state; the refresh animation ends still
				// REFRESHING.
				if (state == CLOSING) {
					headers[side].onRefreshClosed();
					headerViews[side].setVisibility(INVISIBLE);
					state = IDLE;
				}
			}
		});
		animator.start();
	}
}
