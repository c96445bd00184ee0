/*
 * Pull-to-refresh container: child 0 is a header holding an AnimImageView, child 1 is an
 * AbsListView that the layout shifts down by moveDeltaY. dispatchTouchEvent grows moveDeltaY as
 * the finger drags, damped by a ratio that rises with the pull, and moves between PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING as the pull crosses refreshDist. On release a Timer task posts
 * to updateHandler every few milliseconds to shrink moveDeltaY; while refreshing it parks at
 * refreshDist until refreshFinish resets the state and hides the header. onTouch on the list
 * allows pulling only when the list is at its top.
 */
package org.daldavex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.daldavex.ninety.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AnimPullLayout extends RelativeLayout implements View.OnTouchListener {

	// Y of the touch that began the gesture and of the previous move event; each move adds only
	// the step since lastY.
	private float downY, lastY;
	public static final String TAG = "PullToRefreshLayout";

	// 下拉的距离
	public float moveDeltaY = 0;

	// 释放刷新的距离
	private float refreshDist = 200;

	private MyTimerTask mTask;

	private Timer timer;
	// Pixels taken off moveDeltaY per timer tick; recomputed on each tick in updateHandler.
	public float moveSpeed = 8;

	// 第一次执行布局
	private boolean isLayout = false;

	// 在刷新过程中滑动操作
	private boolean isTouch = false;

	// 手指滑动距离与下拉头的滑动距离比，中间会随正切函数变化
	private float ratio = 2;

	// 下拉刷新 / 释放刷新
	public static final int PULL_TO_REFRESH = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	private int state = PULL_TO_REFRESH;
	private boolean canPull = true;

	// Timer period, in milliseconds, of the header roll-back.
	private int BACK_DURATION = 5;

	// 刷新回调接口
	private OnRefreshListener mListener;

	// 刷新成功
	public static final int REFRESH_SUCCEED = 0;
	// 刷新失败
	public static final int REFRESH_FAIL = 1;
	// 刷新完成
	public static final int DONE = 3;

	private int[] resIds;
	private int duration;
	// 下拉头部回滚的刷新handler
	Handler updateHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			// Speed rises with the pull as 8 + 5 tan(pi/2 * moveDeltaY / height): at a quarter of
			// the height tan(pi/8) is about 0.414, giving about 10 px per tick, and it grows
			// without bound near full height.
			moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2
					/ getMeasuredHeight() * (moveDeltaY)));
			// While refreshing and not being dragged, the header snaps to refreshDist and the task
			// is cancelled so no further ticks run, leaving the header shown until refreshFinish.
			if (state == REFRESHING && moveDeltaY <= refreshDist && !isTouch) {
				moveDeltaY = refreshDist;
				mTask.cancel();
			}
			if (isCanPull()) {
				// Shrinks only while pulling is allowed, so the header holds still while the list
				// is away from its top.
				moveDeltaY -= moveSpeed;
			}
			if (moveDeltaY <= 0) {
				moveDeltaY = 0;
				if (state != REFRESHING) {
					changeState(PULL_TO_REFRESH);
				}
				mTask.cancel();
			}
			// Triggers onLayout, which places header and list from the new moveDeltaY.
			requestLayout();
		}
	};

	public void setEnablePull(boolean canPull) {
		setCanPull(canPull);
		// enablePull gates onTouch: when false, onTouch never changes canPull, so canPull keeps
		// the value set here.
		this.enablePull = canPull;
	}

	private void setCanPull(boolean canPull) {
		this.canPull = canPull;
	}

	private boolean isCanPull() {
		return canPull;
	}

	public AnimPullLayout(Context context) {
		super(context);
		initView(context);
	}

	public AnimPullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AnimPullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	private void initView(Context context) {
		// One Timer thread per view; each hideHead schedules a new task on it.
		timer = new Timer();
		mTask = new MyTimerTask(updateHandler);
	}

	/**
	 * 隐藏下拉头
	 */
	private void hideHead() {
		// Cancels any running roll-back before scheduling a new one, so two tasks do not both
		// shrink moveDeltaY.
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		mTask = new MyTimerTask(updateHandler);
		timer.schedule(mTask, 0, BACK_DURATION);
	}

	/**
	 * 完成刷新操作
	 * 
	 * @param refreshResult
	 */
	public void refreshFinish(int refreshResult) {
		// -1 selects the default 10 ms delay.
		refreshFinish(refreshResult, -1);
	}

	/**
	 * 完成刷新操作，延迟后隐藏下拉头
	 * 
	 * @param refreshResult
	 * @param delayed
	 */
	public void refreshFinish(int refreshResult, long delayed) {
		// A Handler made here on the calling thread runs the reset after the delay; state is set
		// directly, bypassing changeState, so the cover frame appears only once the roll-back
		// reaches 0.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				state = PULL_TO_REFRESH;
				hideHead();
			}
		}.sendEmptyMessageDelayed(0, delayed == -1 ? 10 : delayed);

	}

	// ivPullAnim is set only at the first onLayout, so this needs a layout to have run; both
	// RELEASE_TO_REFRESH and REFRESHING start the animation.
	private void changeState(int to) {
		state = to;
		switch (state) {
		case PULL_TO_REFRESH:
			ivPullAnim.showCover();
			break;
		case RELEASE_TO_REFRESH:
		case REFRESHING:
			ivPullAnim.start();
			break;
		default:
			ivPullAnim.stop();
			break;
		}
	}

	private boolean enablePull;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling the roll-back lets the finger catch the header mid-animation.
			downY = ev.getY();
			lastY = downY;
			if (mTask != null) {
				mTask.cancel();
			}
			// A touch inside the visible header strip is consumed and not passed to the children.
			if (ev.getY() < moveDeltaY) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// isTouch is cleared only when released beyond refreshDist; while it stays set, the
			// roll-back does not park at refreshDist.
			if (moveDeltaY > refreshDist) {
				isTouch = false;
			}
			// Releasing past the threshold starts the refresh: onRefresh fires, and the roll-back
			// then parks at refreshDist.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			hideHead();
			// 回弹
			break;
		case MotionEvent.ACTION_MOVE:
			if (isCanPull()) {
				float deltaY = ev.getY() - lastY;
				// Finger movement is divided by ratio, e.g. a 30 px drag at ratio 2 pulls the
				// header 15 px.
				moveDeltaY += deltaY / ratio;
				if (moveDeltaY < 0) {
					moveDeltaY = 0;
				}
				// Keeps the pull within 0 and the measured height.
				if (moveDeltaY > getMeasuredHeight()) {
					moveDeltaY = getMeasuredHeight();
				}
				if (state == REFRESHING) {
					isTouch = true;
				}
			}
			lastY = ev.getY();
			// Ratio grows from 2 with the pull: at half the height tan(pi/4) = 1 gives 4, so the
			// drag gets stiffer the further it goes.
			ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
					* (moveDeltaY)));
			requestLayout();
			if (moveDeltaY <= refreshDist && state == RELEASE_TO_REFRESH) {
				changeState(PULL_TO_REFRESH);
			}

			if (moveDeltaY >= refreshDist && state == PULL_TO_REFRESH) {
				changeState(RELEASE_TO_REFRESH);
			}

			// Past 8 px the gesture counts as a pull, so the list's pending long press and touch
			// mode are cleared.
			if (moveDeltaY > 8) {
				clearContentViewEvents();
			}
			// Any pull consumes the move, so the list does not scroll at the same time.
			if (moveDeltaY > 0) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	// Reaches private AbsListView fields by name through reflection; any failure, such as a
	// missing field, is caught and only logged.
	private void clearContentViewEvents() {
		try {
			Field[] fields = AbsListView.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals("mPendingCheckForLongPress")) {
					fields[i].setAccessible(true);
					contentView
							.getHandler()
							.removeCallbacks((Runnable) fields[i]
									.get(contentView));
				} else if (fields[i].getName().equals("mTouchMode")) {
					fields[i].setAccessible(true);
					fields[i].set(contentView, -1);
				}
			}
			((AbsListView) contentView)
					.getSelector().setState(new int[] { 0 });
		} catch (Exception e) {
			Log.d(TAG, "error : " + e.toString());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (moveDeltaY != 0) {
			// Draws a shadow over the header strip, darkest at the list's top edge and fading to
			// clear 26 px above it.
			RectF rect = new RectF(0, 0, getMeasuredWidth(), moveDeltaY);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			LinearGradient mLinearGradient = new LinearGradient(0, moveDeltaY,
					0, moveDeltaY - 26, 0x66000000, 0x00000000, Shader.TileMode.CLAMP);
			paint.setShader(mLinearGradient);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
		}
	}

	private View headView, contentView;
	private AnimImageView ivPullAnim;

	private void initView() {
		ivPullAnim = (AnimImageView) headView
				.findViewById(R.id.iv_notice_pull_anim);
		ivPullAnim.addAllFrames(resIds);
		ivPullAnim.setFrameDuration(duration);
	}

	public void addAllFrames(int[] resIds) {
		this.resIds = resIds;
	}

	public void setFrameDuration(int duration) {
		this.duration = duration;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!isLayout) {
			// Child order is required: the first child is the header, the second the list, which
			// gets this view as its touch listener.
			headView = getChildAt(0);
			contentView = getChildAt(1);
			contentView.setOnTouchListener(this);
			isLayout = true;
			// initView reads resIds and duration, so addAllFrames and setFrameDuration must be
			// called before the first layout.
			initView();
			// The threshold is the height of the header's first child, so the header must be a
			// ViewGroup.
			refreshDist = ((ViewGroup) headView).getChildAt(0)
					.getMeasuredHeight();
		}
		// 改变子控件的布局
		if (isCanPull()) {
			// Header sits just above the list, its bottom edge at moveDeltaY.
			headView.layout(0, (int) moveDeltaY - headView.getMeasuredHeight(),
					headView.getMeasuredWidth(), (int) moveDeltaY);
			contentView.layout(0, (int) moveDeltaY,
					contentView.getMeasuredWidth(), (int) moveDeltaY
							+ contentView.getMeasuredHeight());
		} else {
			super.onLayout(changed, l, t, r, b);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AbsListView alv = null;
		try {
			// A child that is not an AbsListView makes the cast throw, and the touch passes on
			// untouched.
			alv = (AbsListView) v;
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
			return false;
		}
		if (enablePull) {
			if (alv.getCount() == 0) {
				// 没有item的时候也可以下拉刷新
				setCanPull(true);
			} else if (alv.getFirstVisiblePosition() == 0
					&& alv.getChildAt(0).getTop() >= 0) {
				// 滑到顶部
				setCanPull(true);
			} else {
				setCanPull(false);
			}
		}
		// Returns false so the list still handles the touch itself.
		return false;
	}

	class MyTimerTask extends TimerTask {
		Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Runs on the Timer thread; posting a message moves each tick onto updateHandler's
			// thread.
			handler.sendMessage(handler.obtainMessage());
		}

	}

	/**
	 * 刷新回调接口
	 * 
	 */
	public interface OnRefreshListener {
		/**
		 * 刷新操作
		 */
		public void onRefresh();
	}
}
