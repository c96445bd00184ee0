/*
 * Plays a frame-by-frame animation from a list of drawable resource IDs. start() schedules a
 * java.util.Timer at the frame duration; each tick, on the timer thread, picks the next index
 * modulo the frame count and posts a RunnableAnim to the Handler created with the view, which sets
 * the image. stop() only clears isPlaying; the next tick sees that, posts a stop run that clears
 * the image and cancels the timer. showCover() instead cancels the timer at once and shows the
 * first frame.
 */
package org.daldavex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AnimImageView extends ImageView {
	private static final int STANDARD_FRAME_NUM = 25;
	/**
	 * 25 frames per second gives 1000 / 25 = 40 ms per frame.
	 */
	private static final int STANDARD_FRAME_DURATION = 1000 / STANDARD_FRAME_NUM;
	private ArrayList<Integer> list;
	private Timer timer;
	private int duration = STANDARD_FRAME_DURATION;
	private Handler handler = new Handler();
	private RunnableAnim action;
	private int position;
	private boolean isPlaying = false;

	public AnimImageView(Context context) {
		this(context, null);
	}

	public AnimImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setFrameDuration(int duration) {
		// Zero or negative falls back to 40 ms; the new value is used at the next start(), since a
		// running timer keeps its period.
		this.duration = duration <= 0 ? STANDARD_FRAME_DURATION : duration;
	}

	public void showCover() {
		if (list != null) {
			stop();
			if (timer != null) {
				timer.cancel();// 停止的帧不再清空封面
				timer = null;
			}
			setImageResource(list.get(0));
		}
	}

	private void addFrame(int resID, int duration) {
		if (list == null)
			list = new ArrayList<Integer>();
		this.duration = duration;
		list.add(resID);
	}

	public void addFrame(int resID) {
		addFrame(resID, duration <= 0 ? STANDARD_FRAME_DURATION : duration);
	}

	public void addAllFrames(int[] resIds) {
		if (resIds != null) {
			for (int resID : resIds) {
				addFrame(resID);
			}
		}
	}

	private int getListSize() {
		return list == null ? 0 : list.size();
	}

	public void start() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isPlaying = true;
		// Each start begins at frame 0; position keeps growing and is reduced modulo the frame
		// count, e.g. with 3 frames, ticks 0 to 4 show frames 0, 1, 2, 0, 1.
		position = 0;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (action == null) {
					action = new RunnableAnim();
				}
				if (isPlaying && getListSize() != 0) {
					action.stop(false);
					action.setPosition(position % getListSize());
					handler.post(action);
					position++;
				} else {
					// The stop run sets resource 0, leaving no image, and removes any further
					// pending posts of itself; the timer is then cancelled so no more ticks run.
					action.stop(true);
					handler.post(action);
					action = null;
					timer.cancel();
					timer = null;
				}
			}
		}, 0, duration);
	}

	public void stop() {
		isPlaying = false;
	}
	public boolean isPlaying(){
		return isPlaying;
	}

	private class RunnableAnim implements Runnable {
		private int position = 0;
		private boolean isStop = false;

		public void setPosition(int position) {
			this.position = position;
		}

		public void stop(boolean isStop) {
			this.isStop = isStop;
		}

		@Override
		public void run() {
			if (list != null) {
				// position was fixed by the timer tick that posted this run.
				int resId = isStop ? 0 : list.get(position);
				AnimImageView.this.setImageResource(resId);
				if (isStop) {
					removeCallbacks(this);
				}
			}
		}
	};
}
