/*
 * Plays a bundled startup video once, then sends the user to the login-choice screen. A timer
 * shows the skip button 3 seconds after start, and when the video ends the skip button is hidden
 * and an enter button shown. Both buttons start SelectLoginWayActivity with the "isMatchDay" flag
 * received in the launch intent and finish this screen. Opening this screen also stores false
 * under "first-in".
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daldavex.ninety.R;
import com.zhy.view.MyVideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.util.ParamsUtils;

public class VideoActivity extends Activity {

	private MyVideoView video;
	private ImageView iv_skip,iv_enter;

	/**
	 * Passed through unchanged from the launch intent to the next screen.
	 */
	private boolean isMatchDay;
	
	private Timer timer;
	private static final long SHOW_TIME_MIN = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		isMatchDay = getIntent().getBooleanExtra("isMatchDay", false);

		initView();
		bindListener();
		playVideo();

		ParamsUtils.setParam(getApplicationContext(), false, "first-in");

		initEvent();
	}

	private void bindListener() {
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				iv_enter.setVisibility(View.VISIBLE);
				iv_skip.setVisibility(View.GONE);
			}
		});

		// 跳过
		iv_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is stopped before leaving so the video does not keep playing while the
				// activity finishes.
				video.stopPlayback();
				Intent i = new Intent();
				i.putExtra("isMatchDay", isMatchDay);
				i.setClass(VideoActivity.this, SelectLoginWayActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		// 进入
		iv_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("isMatchDay", isMatchDay);
				i.setClass(VideoActivity.this, SelectLoginWayActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	private void playVideo() {
		// android.resource URI addressing the raw video inside this app's own package.
		String uri = "android.resource://" + getPackageName() + "/" + R.raw.game_startup;
		video.setVideoURI(Uri.parse(uri));
		video.start();
	}

	private void initView() {

		video = (MyVideoView) this.findViewById(R.id.video);
		iv_skip = (ImageView) this.findViewById(R.id.iv_skip);
		iv_enter = (ImageView) this.findViewById(R.id.iv_enter);
		// Both buttons start hidden; only the timer or video completion makes one visible.
		iv_skip.setVisibility(View.GONE);
		iv_enter.setVisibility(View.GONE);
	}

	// 视频播放一段时间后才显示跳过按钮
	private void initEvent() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, so the view change is posted to
				// the UI thread.
				runOnUiThread(run);
			}
		}, SHOW_TIME_MIN);
	}
	
	Runnable run = new Runnable() {
		@Override
		public void run() {
			iv_skip.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops a skip-button task that has not yet run from firing after the activity
		// is gone.
		timer.cancel();
		super.onDestroy();
	}
}
