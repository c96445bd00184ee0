/*
 * Splash screen that waits SHOW_TIME_MIN (2 s) and then routes to the next screen. On create it
 * starts a request that asks whether today is a match day and schedules a Timer whose task posts
 * run to the UI thread. When run fires, intentEvent picks the destination from stored preferences
 * and from isMatchDay as it stands at that moment, so an answer that comes later than 2 s, or a
 * failed request, leaves the default true. Destroying the activity cancels a pending timer so it
 * does not navigate afterwards.
 */
package com.daldavex.ninety.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.daldavex.ninety.R;
import com.daldavex.ninety.network.common.HttpIsMatchDay;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;

/**
 * @ClassName: WelcomeActivity
 * @Description: 欢迎页
 */

@TargetApi(android.os.Build.VERSION_CODES.KITKAT)
public class WelcomeActivity extends Activity{
	private static final long SHOW_TIME_MIN = 2000L;	//动画显示时间
	private Timer timer;
    /**
     * The timer thread posts this through runOnUiThread, so starting the next activity happens on
     * the main thread.
     */
    Runnable run = new Runnable() {		
		@Override
		public void run() {
			intentEvent();
		}
	};
	/**
	 * Defaults to true and changes only when the match-day reply parses.
	 */
	private boolean isMatchDay = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟统计
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_welcome);
		ScreenUtils.translucentStatus(this);
		Logger.type(true);
		Log.e("WelcomeActivity", "Logger.getType():" + Logger.getType());
		initEvent();	
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
        super.onResume();
	}
	
    @Override
    protected void onPause() {
    	JPushInterface.onPause(this);
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		// intentEvent nulls the field after cancelling, so this cancel runs only for a timer that
		// has not fired.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}

	private void initEvent() {
		checkIsMatchDay();
		// The request starts before the timer, so it gets the whole 2 s to answer before routing.
		timer = new Timer();  
		timer.schedule(new TimerTask() {						
			@Override
			public void run() {
				runOnUiThread(WelcomeActivity.this.run);
			}
		}, SHOW_TIME_MIN);
	}
	
	private void intentEvent(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		Intent intent = new Intent();
		// First launch goes to VideoActivity with the match-day flag. A logged-in user goes to
		// MainActivity on a match day or NonMatchActivity otherwise. Anyone else goes to
		// SelectLoginWayActivity with the flag.
		if (isFirstIn()) {//是否是第一次使用
			intent.setClass(getApplicationContext(),
					VideoActivity.class);
			intent.putExtra("isMatchDay", isMatchDay);
		} else {
			if(isLogin()){
				intent.setClass(getApplicationContext(),
						isMatchDay?MainActivity.class:NonMatchActivity.class);
			}else{
				intent.setClass(this,
						SelectLoginWayActivity.class);
				intent.putExtra("isMatchDay", isMatchDay);
			}
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}
	
	private boolean isLogin(){
		// Any stored "user-id" that is not null, even an empty one, counts as logged in.
		return ParamsUtils.getString(getApplicationContext(), "user-id")
				!=null;
	}
	
	private boolean isFirstIn(){
		return ParamsUtils.getBoolean(getApplicationContext(), "first-in");
		
	}
	
	private void checkIsMatchDay(){
		HttpIsMatchDay h =  new HttpIsMatchDay();
		h.start();
		h.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int status, String content) {
				try {
					JSONObject j = new JSONObject(content);
					// The reply's "data" field is inverted: {"data":false} gives isMatchDay true.
					// A missing field or bad JSON throws, which is printed, and the flag keeps its
					// value.
					isMatchDay = !j.getBoolean("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int status, String content, String error) {
			}
		});
	}
}
