/*
 * Builds a centred toast from the toast_center layout, showing text beside a success or failure
 * icon, and wraps an Android Toast to add custom display lengths. makeText inflates the view, then
 * sets view, duration and gravity on a new wrapper. show displays the toast. For a duration that
 * is not LENGTH_SHORT, not LENGTH_LONG and above zero, show also starts a Timer that cancels the
 * toast after that many milliseconds.
 */
package com.daldavex.ninety.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavex.ninety.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast居中，带有样式
 */
public class ToastCenter {

	private Toast toast;
	/**
	 * Kept beside the Toast so show can tell the two standard constants apart from a custom length
	 * in milliseconds.
	 */
	private int duration;
	/**
	 * Holds the pending cancel task, which each show with a custom length replaces.
	 */
	private Timer timer;

	private ToastCenter(Context ctx) {
		toast = new Toast(ctx);
	}

	/**
	 * make a default Toast
	 * 
	 * @param ctx
	 * @param text
	 * @param duration
	 * @return
	 */
	public static ToastCenter makeText(Context ctx, CharSequence text, int duration) {
		// Defaults to the success icon.
		return makeText(ctx, text, true, duration);
	}

	/**
	 * make a Toast that has status
	 * 
	 * @param ctx
	 * @param text
	 * @param duration
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static ToastCenter makeText(Context ctx, CharSequence text, boolean isSuccess, int duration) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.toast_center, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_toast);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_toast);
		// String concatenation turns a null text into the word "null" instead of failing.
		tv.setText(text + "");
		tv.setTextSize(14);
		iv.setImageResource(isSuccess ? R.drawable.img_toast_right : R.drawable.img_toast_fail);

		ToastCenter toast = new ToastCenter(ctx);
		toast.setView(v);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	private void setView(View view) {
		toast.setView(view);
	}

	public void show() {
		toast.show();
		if (duration == Toast.LENGTH_LONG)
			return;
		if (duration == Toast.LENGTH_SHORT)
			return;
		if (duration <= 0)
			return;

		// custom duration in ms: cancel the toast after it elapses
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}

	public View getView() {
		return toast.getView();
	}

	private void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, 0, 0);
	}

	private void setDuration(int duration) {
		this.duration = duration;
		toast.setDuration(duration);

	}

}
