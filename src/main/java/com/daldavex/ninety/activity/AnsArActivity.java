/*
 * AR catch screen that guides the user to a target location and lets them tap a mascot there.
 * onCreate reads the target, the hint and the ids from the intent. onResume opens the camera
 * preview and starts location fixes every 2 s, and each fix goes through checkCurLocation to show
 * or hide the mascot by distance. Tapping the mascot sends the answer through HttpAnswerAR. On
 * success a gif plays, and when it ends AnsSuccessActivity opens and this screen finishes.
 * showHintInfo drives a single hint banner with timers, and the isHintIn10s and isHintDistance
 * flags keep the timed hints from overlapping. Camera, AR engine and location client are set up in
 * onResume and torn down in onPause.
 */
package com.daldavex.ninety.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.daldavex.ninety.R;
import com.daldavex.ninety.network.answer.HttpAnswerAR;
import com.daldavex.ninety.util.Notify;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.ar.AREngine;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.view.GifView;
import org.daldavex.view.TitleBar;

/**
 * 描述：做答AR类
 * 
 */

public class AnsArActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
	private String TAG = "AnsArActivity";

	private Context mContext;
	// 上述TitleBar
	private TitleBar tbAr;
	// 当前位置纬度
	private float curLat;
	// 当前位置经度
	private float curLng;
	// 定时器
	private Timer timer = null;
	
	/**
	 * Hosts the radar frame animation; tapping it shows the current distance as a hint.
	 */
	private ImageView ivRender;
	// 返回按钮
	private Button btArBack;
	// HINT===================
    private Timer hintTimer;
    private ImageView ivArHint;
    private TextView tvArHint;
    private String hint;
	/**
	 * True while the opening hint is shown; it blocks the distance hint and stops the far branch
	 * of checkCurLocation from hiding the banner.
	 */
	private boolean isHintIn10s = true;
	/**
	 * True during the 2-second distance hint, so another tap cannot start a second one.
	 */
	private boolean isHintDistance = false;
	
	/**
	 * The radar animation; it stops when the mascot appears and restarts after the mascot fades
	 * out.
	 */
	private AnimationDrawable anim;

	private String qid;
	private String reward_id;
	/**
	 * Target coordinates as strings from the location JSON extra; they are parsed to float on
	 * every location fix.
	 */
	private String lat;
	private String lng;

	// 距离
	private float distance;
	// 是否抓取吉祥物了
	private boolean isCheck = false;
	// 是否已经显示吉祥物动画=====
	private boolean isShowMascot = false;
	/**
	 * Ensures the 52 mascot frames are added to the gif view only once, however often the mascot
	 * is shown again.
	 */
	private boolean isFirstShowMascot = true;

	private GifView gifArMascot;
	private GifView gifArSuccess;
	
	private Animation animShow;
	private Animation animHide;
	// AR引擎
	private AREngine mArEngine;
	// 高德地图定位客户端
    private AMapLocationClient mLocationClient;

	// AR相机
	private Camera mCamera;
	// Surface
	private SurfaceHolder mHolder;
	// Surface播放
	private SurfaceView mPreview;
	// AR布景
	private View vArMascot;
	private RelativeLayout rlArGif;
	// 动画用
	private Animation outAnim = null;
	/**
	 * These are fields because the timer task reads inAnim later on the UI thread.
	 */
	private Animation inAnim = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ans_ar);
		mContext = this;
		initView();
		initAR();
		initEvent();
	}

	@TargetApi(14)
	@Override
	protected void onResume() {
		super.onResume();
		// onPause releases and nulls the camera, so every resume opens it again.
		if (this.mCamera == null) {
			mCamera = getCamera();
			startPreview(mCamera, mHolder);
		}
		if (anim != null) {
			anim.start();
		}
		
		// onPause nulls the engine, so it is fetched and registered again here.
		if (this.mArEngine == null) {
			mArEngine = AREngine.getIntance();
			mArEngine.register(this.mContext);
		}
		// 初始化高德地图
		mLocationClient = new AMapLocationClient(mContext);
		LocationListener locationListener = new LocationListener(true);
		mLocationClient.setLocationListener(locationListener);
		
		 //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟软件Mock位置结果，多为模拟GPS定位结果，新版本默认不允许，需要在处理中增加对Mock结果的判断。
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        Logger.e(TAG, "done mLocationClient.startLocation()");
	}

	// 初始化View
	private void initView() {
		tbAr = (TitleBar) findViewById(R.id.tb_ar);
		tbAr.translucentStatus(this);
		
		mPreview = (SurfaceView) findViewById(R.id.preview);
		mHolder = mPreview.getHolder();
		mHolder.addCallback(this);

		rlArGif = (RelativeLayout) findViewById(R.id.rl_ar_gif);
		gifArSuccess = (GifView) findViewById(R.id.gif_ar_success);
		
		ivRender = (ImageView) findViewById(R.id.iv_render);
		ivRender.setBackgroundResource(R.drawable.anim_radar);
		// The cast relies on anim_radar being inflated as an AnimationDrawable when set as the
		// background.
		anim = (AnimationDrawable) ivRender.getBackground();
		anim.start();

		gifArMascot = (GifView) findViewById(R.id.gif_ar_mascot);
		gifArMascot.setVisibility(View.GONE);
		gifArSuccess.setGif("img_ar_right_answer_gif.gif",540);
		// 返回按钮
		btArBack = (Button) findViewById(R.id.bt_ar_back);
		// 布景
		vArMascot = findViewById(R.id.v_ar_mascot);
		vArMascot.setVisibility(View.GONE);
		vArMascot.setOnClickListener(this);
// 动画完成后结束，并跳转
		gifArSuccess.setOnFinishedListener(new GifView.OnFinishedListener() {

			@Override
			public void onLoadFinished(GifView v) {
				Logger.e(TAG, "从AnsArActivity跳转到AnsSuccessActivity");
				Intent intent = new Intent();
				intent.putExtra("qid", qid);
				intent.putExtra("reward_id", reward_id);
				intent.setClass(mContext, AnsSuccessActivity.class);
				startActivity(intent);
				// Both gifs are stopped and the screen finished, so going back from the success
				// screen skips this one.
				gifArMascot.stop();
				gifArSuccess.stop();
				finish();
			}
		});
		qid = getIntent().getStringExtra("qid");
		reward_id = getIntent().getStringExtra("reward_id");
		String location = getIntent().getStringExtra("location");
		hint = getIntent().getStringExtra("hint");
		JSONObject j;
		try {
			// A missing extra becomes the string "null", which JSONObject rejects; the exception
			// is caught and lat and lng stay null.
			j = new JSONObject(location + "");
			lat = j.getString("lat");
			lng = j.getString("lng");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The first showHintInfo call happens here, which also makes it the call that looks up the
		// banner views.
		showHintIn10s();
	}
	/**
	 * Shows the hint text as type 0 for 10 s, then hides it. The timer fires on its own thread, so
	 * the hide runs through runOnUiThread.
	 */
	private void showHintIn10s() {
		isHintIn10s = true;
		showHintInfo(0, hint + "");
		hintTimer = new Timer();// 开启10秒计时
		hintTimer.schedule(new TimerTask() {// 10秒后隐藏提示
			@Override
			public void run() {
				AnsArActivity.this
						.runOnUiThread(new Runnable() {// 切回UI线程
							public void run() {// 覆写run()方法
								showHintInfo(-1, "");
								// One-shot timer: cancelling ends its thread, and the null lets
								// the next hint create a new one.
								hintTimer.cancel();
								hintTimer = null;
								isHintIn10s = false;
							}
						});
			}
		}, 10000);
	}
	/**
	 * Same pattern as showHintIn10s, but for 2 s, with isHintDistance guarding against repeated
	 * taps.
	 */
	private void showEggHintInfo(String hint) {
		isHintDistance = true;
		showHintInfo(0, hint + "");
		hintTimer = new Timer();// 开启2秒计时
		hintTimer.schedule(new TimerTask() {// 2秒后隐藏距离提示
			@Override
			public void run() {
				AnsArActivity.this
						.runOnUiThread(new Runnable() {// 切回UI线程
							public void run() {// 覆写run()方法
								showHintInfo(-1, "");
								hintTimer.cancel();
								hintTimer = null;
								isHintDistance = false;
							}
						});
			}
		}, 2000);
	}
	// 初始化AR
	private void initAR() {

	}

	private void initEvent() {
		ivRender.setOnClickListener(this);
		btArBack.setOnClickListener(this);
	}

	/**
	 * Location.distanceBetween writes the distance in metres into results[0]. For example, 150
	 * shows the mascot, 350 hides it, and 800 hides it and also hides the banner unless the
	 * opening hint is still running.
	 */
	public void checkCurLocation() {
        float[] results = new float[1];  
        Location.distanceBetween(Float.parseFloat(lat),  
        		Float.parseFloat(lng), curLat, curLng, results);  
        distance = results[0];
		if (distance <= 200) {
			isCheck = true;
			showMascot();
			Logger.e(TAG, "done showMascot();");
		} else if (distance <= 500) {
			hideMascot();
		} else {
			hideMascot();
			if(isHintIn10s){}
			else{
				showHintInfo(-1, "");
			}
		}
		Logger.i("distance-->", distance + "");
	}

	// 校验成功请求
	private void checkSuccess() {
		// Sends the current fix, with the floats turned into strings by concatenation.
		HttpAnswerAR h = new HttpAnswerAR(mContext, qid, curLat + "", curLng
				+ "");
		h.start();
		h.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				gifArMascot.setVisibility(View.GONE);
				Notify.answerSuccess(mContext, reward_id + "");
				showSuccessGif();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				AnsArActivity.this.mArEngine = AREngine.getIntance();
				mArEngine.register(AnsArActivity.this.mContext);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only acts when no timed hint is active. The distance is cut to whole metres, so 237.8 is
		// shown as "237".
		if (v == ivRender) {
			// 获得当前距离
			if(!isHintDistance && !isHintIn10s){
			showEggHintInfo((int) distance + "");
			}
		} else if (v == btArBack) {
			exit();
		} else if (v == vArMascot) {
			checkSuccess();
			// The engine stops right after the request starts; onFailure brings it back.
			AREngine.getIntance().unRegister();
		}
	}

	private void showSuccessGif() {
		// Scales from 60% to 100% around the view's centre over 300 ms, and the overshoot gives a
		// small bounce.
		Animation anim = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		anim.setInterpolator(new OvershootInterpolator());  
		anim.setDuration(300);
		rlArGif.setVisibility(View.VISIBLE);
		rlArGif.setAnimation(anim);
		// When this gif finishes, the listener set in initView opens the success screen.
		gifArSuccess.play(1);
	}

	// 显示吉祥物
	private void showMascot() {
		// The guard keeps repeated fixes within 200 m from restarting the fade-in and the gif.
		if (!isShowMascot) {
			vArMascot.setVisibility(View.VISIBLE);
			anim.stop();
			isShowMascot = true;
			// 吉祥物显示动画
			animShow = new AlphaAnimation(0, 1);
			animShow.setDuration(500);
			gifArMascot.setVisibility(View.VISIBLE);
			gifArMascot.setAnimation(animShow);
			// 加载gif,只加载一次
			if (isFirstShowMascot) {
				// Builds frame names such as i=5 → "ar_mascot2_0005.png" and i=42 →
				// "ar_mascot2_0042.png".
				for(int i = 0; i < 52; i++){
					gifArMascot.addChild("ar_mascot2_00" + intToString(i,2) +".png");
				}
				gifArMascot.setSpacingTime(33);
				isFirstShowMascot = false;
			}
			gifArMascot.start(100);
			showHintInfo(2, "快点击零仔进行捕获！");
		}
	}

	// 隐藏吉祥物
	private void hideMascot() {
		if (isShowMascot) {
			vArMascot.setVisibility(View.GONE);
			isShowMascot = false;
			animHide = new AlphaAnimation(1, 0);
			animHide.setDuration(300);
			gifArMascot.setVisibility(View.GONE);
			gifArMascot.setAnimation(animHide);
			animHide.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					gifArMascot.stop();
					// The radar resumes only once the mascot's fade-out has finished.
					anim.start();
				}
			});
			showHintInfo(1, "正在靠近```");
		}
	}
	
	/**
	 * Prepends length-1 zeros only when num is below 10. For example, (7,2) gives "07" and (7,3)
	 * gives "007", but (12,3) gives "12" with no padding.
	 */
	private String intToString(int num,int length){
		//此处逻辑为传入需位数，及当前序数，获取前面几个0
		String s = "";
		for(int i = 1;i < length;i++){
			s+="0";
		}
		if(num < 10){
			return s+num;
		}
		else{
			return num + "";
		}
	}
	/**
	 * 
	 * @param type
	 *            -1：隐藏提示 0：普通提示 1：正在靠近 2：捕获零仔提示
	 * @param hint
	 */
	private void showHintInfo(int type, String hint) {
		// Type -1 fades the banner out at once. Any other type fades out the current banner for
		// 200 ms, then fades in the new one with setHintType. If ivArHint's tag is Boolean true,
		// the fade-out is skipped once and the tag is cleared.
		outAnim = new AlphaAnimation(1, 0);
		// 渐隐
		if(type == -1){
			outAnim.setDuration(200);
			ivArHint.setVisibility(View.GONE);
			tvArHint.setVisibility(View.GONE);
			ivArHint.setAnimation(outAnim);
			tvArHint.setAnimation(outAnim);
		}else{
		int delay = 0;
		if (ivArHint == null || tvArHint == null) {
			ivArHint = (ImageView) findViewById(R.id.iv_ar_hint);
			tvArHint = (TextView) findViewById(R.id.tv_ar_hint);
		}
		inAnim = new AlphaAnimation(0, 1);
		// Cancelling the pending timer means a quick second call replaces the first, so only the
		// latest hint appears.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		if (ivArHint.getTag() != null && (Boolean) ivArHint.getTag()) {
			ivArHint.setTag(false);
		} else {
			outAnim.setDuration(200);
			ivArHint.setVisibility(View.GONE);
			tvArHint.setVisibility(View.GONE);
			ivArHint.setAnimation(outAnim);
			tvArHint.setAnimation(outAnim);
			delay = 200;
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				AnsArActivity.this.runOnUiThread(new Runnable() {// 切回UI线程

					@Override
					public void run() {
						inAnim.setDuration(200);
						ivArHint.setVisibility(View.VISIBLE);
						tvArHint.setVisibility(View.VISIBLE);
						ivArHint.setAnimation(inAnim);
						tvArHint.setAnimation(inAnim);
						setHintType(type, hint);
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				});
			}
		}, delay);
		}
	}

	/**
	 * 
	 * @param hintType
	 *            0：普通提示 1：正在靠近 2：捕获零仔提示
	 * @param hint
	 */
	private void setHintType(int hintType, String hint) {
		// Sets the banner height in dp and its background per type; type 2 uses a taller 96 dp
		// banner. An unknown type leaves the content unchanged, but the banner is still made
		// visible.
		switch (hintType) {
		case 0:
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ivArHint
					.getLayoutParams();
			layout.height = dip2px(mContext, 82);
			ivArHint.setLayoutParams(layout);
			ivArHint.setImageResource(R.drawable.img_ar_hint_bg);
			tvArHint.setText(hint);
			break;
		case 1:
			RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) ivArHint
					.getLayoutParams();
			layout2.height = dip2px(mContext, 82);
			ivArHint.setLayoutParams(layout2);
			ivArHint.setImageResource(R.drawable.img_ar_notification_bg_1);
			tvArHint.setText(hint);
			break;
		case 2:
			RelativeLayout.LayoutParams layout3 = (RelativeLayout.LayoutParams) ivArHint
					.getLayoutParams();
			layout3.height = dip2px(mContext, 96);
			ivArHint.setLayoutParams(layout3);
			ivArHint.setImageResource(R.drawable.img_ar_notification_bg_2);
			tvArHint.setText(hint);
			break;

		default:
			break;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 82 dp at density 2.75 gives 225.5 +
		// 0.5, truncated to 226.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
		if(anim != null){
			anim.stop();
		}
		
        // The engine and location client are discarded here and rebuilt in onResume.
        mArEngine.unRegister();
        mArEngine = null;
        mLocationClient.onDestroy();
	}

	/**
	 * 开始显示AR
	 * 
	 * @param camera
	 * @param holder
	 */
	public void startPreview(Camera camera, SurfaceHolder holder) {
		try {
			if (camera != null && holder != null) {
				camera.setPreviewDisplay(holder);
				// Rotates the camera image 90 degrees so the preview matches a portrait screen.
				camera.setDisplayOrientation(90);
				camera.startPreview();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放相机
	 */
	public void releaseCamera() {
		if (mCamera != null) {
			// The preview callback is cleared before stopping and releasing, so no frames are
			// delivered to a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public Camera getCamera() {
		Camera camera = null;
		try {
			// Any failure to open leaves camera null, and startPreview then does nothing.
			camera = Camera.open();
		} catch (Exception e) {
		}
		return camera;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.onDestroy();
		AREngine.getIntance().unRegister();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The preview may only attach once the surface exists; this repeats the onResume attempt
		// at that point.
		startPreview(mCamera, mHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mCamera != null) {
			// The preview is stopped before being attached again after the surface size changes.
			mCamera.stopPreview();
		}
		startPreview(mCamera, mHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		gifArMascot.stop();
		gifArSuccess.stop();
		finish();
		this.overridePendingTransition(R.anim.fade_in_from_left,
				R.anim.out_to_right);
	}
	
	private class LocationListener implements AMapLocationListener{
		
		/*
		 * 如果是使用自动定位，设置为true
		 */
		private boolean auto;

		/**
		 * 定位监听构造函数
		 * @param auto  如果是使用自动定位，设置为true
		 */
		public LocationListener(boolean auto) {
			this.auto = auto;
		}
		
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Only error code 0 counts as a valid fix, and each valid fix re-evaluates the
			// distance.
			if (amapLocation != null &&
	                amapLocation.getErrorCode() == 0) {
	                curLat = (float) amapLocation.getLatitude();//获取纬度
	                curLng = (float) amapLocation.getLongitude();//获取经度
	                Logger.e(TAG,"curLat:" + curLat + "   curLng:" + curLng);
	                checkCurLocation();
	            } else {
	                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
	            	if(amapLocation != null && amapLocation.getErrorCode() != 0){
	            	String error = "AmapError:location Error, ErrCode:"
	                        + amapLocation.getErrorCode() + ", errInfo:"
	                        + amapLocation.getErrorInfo();
	            	Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
	            	Logger.e(TAG, error );
	            	}
	            }
			
		}
		
	}
}
