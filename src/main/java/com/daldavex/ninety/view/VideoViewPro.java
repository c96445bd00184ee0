/*
 * Extends VideoView so that stopping playback stops and releases the parent's private MediaPlayer
 * directly, reached through reflection, and then resets the parent's player and state fields. If
 * that field can't be read, stopPlayback falls back to the inherited behaviour.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.lang.reflect.Field;

import org.daldavex.util.Logger;

public class VideoViewPro extends VideoView {

	/**
	 * Cached copy of the parent's player, set back to null once released so the next stop reads
	 * the field again.
	 */
	private MediaPlayer mMediaPlayer = null;

	public VideoViewPro(Context context) {
		this(context, null);
	}

	public VideoViewPro(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoViewPro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void obtainMediaPlayer() {
		try {
			Field f = VideoView.class.getDeclaredField("mMediaPlayer");
			f.setAccessible(true);
			// Any reflection failure is printed and leaves mMediaPlayer null, which sends
			// stopPlayback to super.
			mMediaPlayer = (MediaPlayer) f.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopPlayback() {
		Logger.i("" + getClass().getSimpleName(), "stopPlayback is start.");

		if (mMediaPlayer == null) {
			obtainMediaPlayer();
		}

		if (mMediaPlayer == null) {
			super.stopPlayback();
		} else {
			Logger.i("" + getClass().getSimpleName(), "stopPlayback is running!");
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;

			// Clears the parent's reference and writes 0 to both state fields so the parent no
			// longer points at the released player; an exception here is only printed, after stop
			// and release have already run.
			try {
				@SuppressWarnings("rawtypes")
				Class clazz = VideoView.class;
				Field f0 = clazz.getDeclaredField("mMediaPlayer");
				f0.setAccessible(true);
				f0.set(this, null);
				Field f1 = clazz.getDeclaredField("mCurrentState");
				f1.setAccessible(true);
				f1.setInt(this, 0);// STATE_IDLE
				Field f2 = clazz.getDeclaredField("mTargetState");
				f2.setAccessible(true);
				f2.setInt(this, 0);// STATE_IDLE
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
