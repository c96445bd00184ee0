/*
 * Settings screen where the user changes their avatar, nickname and notification switch, opens
 * sub-pages, clears the image cache and logs out. onCreate looks up the views and registers this
 * activity as the single click, touch, check and title listener, and onClick sends each view to
 * its action. Server updates go through Http request objects whose success callbacks write the new
 * value into ParamsUtils storage, and that stored value is what the screen shows next time. A new
 * avatar comes back indirectly: the picked image goes to ClipHeadActivity, and on return onResume
 * finds a changed "PATH-IMAGE" and uploads it.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavex.ninety.R;
import com.daldavex.ninety.network.base.HttpBaseGet;
import com.daldavex.ninety.network.base.URL;
import com.daldavex.ninety.network.person.HttpUpdateName;
import com.daldavex.ninety.network.person.HttpUpdateSetting;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.util.Loader;
import com.daldavex.ninety.view.ToastCenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;
import org.daldavex.util.Utils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TitleBar;

public class SettingsActivity extends Activity implements
		TitleBar.OnTitleClickListener,View.OnClickListener,View.OnTouchListener,CompoundButton.OnCheckedChangeListener {

	private TitleBar tbSettings;
	private RelativeLayout rlPhoto,rlNickName,rlLocation,rlWhats90,rlClear,rlFeedback,rlAbout,rlEditNickname,rlEdit;
	private Button btLogout,btFinish;
	private CircleImageView ivPhoto;
	private TextView tvNickname,tvVersion;
	private SwitchCompat swNotice;
	
	private EditText etNick;
	
	/**
	 * Only these four values are handled by startIntent's switch; the gaps at 1 and 4 match no
	 * case.
	 */
	private final static int TYPE_LOCATION = 0, TYPE_ABOUT_90 = 2, TYPE_FEEDBACK = 3, TYPE_ABOUT = 5;	//设置：事发地、什么是90分钟、意见反馈、关于
	
	private int statusHeight;
	private String TAG = "SettingsActivity";
	private String avatarUrl;
	private String avatarUrlPre;
	/**
	 * Bitmap handed back by the picker when it gives no content URI; it is recycled at the start
	 * of the next onActivityResult.
	 */
	private Bitmap bmp;
	
	/**
	 * Created lazily on the first empty-name or failed-rename message, then reused.
	 */
	private HeaderHint hint;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		initView();
		initEvent();
	}
	
	@Override
	protected void onResume() {

		Logger.e(TAG, "--------------onResume()--------------");
		// The avatar is loaded from "user-avatar" first and replaced below by "PATH-IMAGE" when
		// that key is set.
		if(ivPhoto!=null){
			String avatar = ParamsUtils.getString(getApplicationContext(), "user-avatar");
			ImageLoader.getInstance().displayImage(avatar, ivPhoto, ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());
		}
		avatarUrl = ParamsUtils.getString(getApplicationContext(), "PATH-IMAGE");
		avatarUrlPre = ParamsUtils.getString(getApplicationContext(), "PATH-IMAGE-PRE");
		if(avatarUrl!=null){
			ImageLoader.getInstance().displayImage(avatarUrl, ivPhoto, ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());
		}
		Logger.e(TAG, "avatarUrl:"+avatarUrl+"   avatarUrlPre:"+avatarUrlPre);
		// "PATH-IMAGE-PRE" records the last uploaded path, so only a new path is uploaded. If it
		// was never stored, avatarUrlPre+"" is the text "null", which any real path differs from,
		// so the first path is always uploaded.
		if(avatarUrl!=null&&!avatarUrl.equals(avatarUrlPre+"")){
			updatePhoto();
		}
		super.onResume();
		MobclickAgent.onPageStart("settingpage");
		MobclickAgent.onResume(this);
	}
	
	private void updatePhoto(){
		// The true flag sends avatarUrl through the same request class used for renaming; on
		// success the path is stored as the last uploaded one, so later resumes skip the upload.
		HttpUpdateName http = new HttpUpdateName(getApplicationContext(), avatarUrl, true);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				ParamsUtils.setParam(getApplicationContext(), avatarUrl, "PATH-IMAGE-PRE");
				Logger.i("==UPDATE PHOTO==", ""+content);
			}
			@Override
			public void onFailure(int statusCode, String content, String error) {
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("settingpage");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		tbSettings = (TitleBar) findViewById(R.id.tb_settings);
		tbSettings.translucentStatus(this);
		tbSettings.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		rlPhoto = (RelativeLayout) findViewById(R.id.rl_settings_photo);
		rlNickName = (RelativeLayout) findViewById(R.id.rl_settings_nikename);
		rlLocation = (RelativeLayout) findViewById(R.id.rl_settings_location);
		rlWhats90 = (RelativeLayout) findViewById(R.id.rl_settings_whats_90);
		rlClear = (RelativeLayout) findViewById(R.id.rl_settings_clear);
		rlFeedback = (RelativeLayout) findViewById(R.id.rl_settings_feedback);
		rlAbout = (RelativeLayout) findViewById(R.id.rl_settings_about);
		btLogout = (Button) findViewById(R.id.bt_settings_logout);
		swNotice = (SwitchCompat) findViewById(R.id.sw_notice);
		// Initial switch state is read before initEvent registers the listener, so it fires no
		// request.
		swNotice.setChecked(ParamsUtils.getBoolean(getApplicationContext(), "user-notice"));
		swNotice.setThumbTextPadding(20);
		ivPhoto = (CircleImageView) findViewById(R.id.iv_settings_photo);
		tvNickname = (TextView) findViewById(R.id.tv_settings_username);
		Loader.userName(tvNickname);
		tvVersion = (TextView)findViewById(R.id.tv_settings_version);
		Loader.version(tvVersion);
		
		rlEditNickname = (RelativeLayout) findViewById(R.id.rl_settings_edit_nickname);
		rlEditNickname.setVisibility(View.GONE);
		rlEdit = (RelativeLayout) findViewById(R.id.rl_settings_edit);
		etNick = (EditText) findViewById(R.id.et_settings_nickname);
		btFinish = (Button) findViewById(R.id.bt_settings_finish);
	}

	private void initEvent() {
		tbSettings.setOnTitleClickListeren(this);
		rlPhoto.setOnClickListener(this);
		rlNickName.setOnClickListener(this);
		rlLocation.setOnClickListener(this);
		rlWhats90.setOnClickListener(this);
		rlClear.setOnClickListener(this);
		rlFeedback.setOnClickListener(this);
		rlAbout.setOnClickListener(this);
		btLogout.setOnClickListener(this);
		rlEditNickname.setOnClickListener(this);
		btFinish.setOnClickListener(this);
		rlNickName.setOnTouchListener(this);
		swNotice.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		
		// Sends the new notification setting to the server; the local "user-notice" value changes
		// only after success.
		HttpUpdateSetting http = new HttpUpdateSetting(getApplicationContext(), isChecked);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				ParamsUtils.setParam(getApplicationContext(), isChecked, "user-notice");
			}
			@Override
			public void onFailure(int statusCode, String content, String error) {
				// On failure the switch is set back to its old state. The listener is detached
				// first, otherwise setChecked would call this method again and send a second
				// request with the reverted value.
				swNotice.setOnCheckedChangeListener(null);
				swNotice.setChecked(!isChecked);
				swNotice.setOnCheckedChangeListener(SettingsActivity.this);
			}
		});
		
	}
	
	/**
	 * True while the nickname editor overlay is shown; onBackPressed reads it to close the overlay
	 * instead of the screen.
	 */
	private boolean isNicknameShow = false;
	private void showNickName(){
		// Prefills the editor with the name now on screen.
		etNick.setText(tvNickname.getText().toString());
		showNickName(true);
	}
	private void hideNickName(){
		showNickName(false);
		// Utils.fouceHide is called with the title bar after the overlay is hidden.
		Utils.fouceHide(tbSettings);
	}
	private boolean isNickNameShow(){
		return isNicknameShow;
	}
	/**
	 * Fades the overlay in or out over 200 ms. On show, the edit box also shrinks from 110% to
	 * 100% around a point 50% across and 40% down itself, with an overshoot, while it fades in.
	 * The TextView is reloaded each time so it reflects a name saved by resetNickName.
	 */
	private void showNickName(boolean isShow){
		isNicknameShow = isShow;
		long time = 200;
		Animation anim = new AlphaAnimation(isShow?0:1, isShow?1:0);
		anim.setDuration(time);
		if(isShow){
			AnimationSet set = new AnimationSet(getApplicationContext(), null);
			Animation animView = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.4f);
			set.addAnimation(anim);
			set.addAnimation(animView);
			animView.setInterpolator(new OvershootInterpolator());
			animView.setDuration(time);
			rlEdit.setAnimation(set);
		}else{
			rlEdit.setAnimation(anim);
		}
		// Visibility changes at once; the fade is only visual.
		rlEditNickname.setVisibility(isShow?View.VISIBLE:View.GONE);
		rlEditNickname.setAnimation(anim);
		Loader.userName(tvNickname);
	}
	
	@Override
	public void onClick(View v) {
		if(v==rlNickName){
			showNickName();
		}else if(v==rlEditNickname){
			hideNickName();
		}else if(v==btFinish){
			resetNickName();
		}else if(v==rlLocation){
			startIntent(TYPE_LOCATION);
		}else if(v==rlAbout){
			startIntent(TYPE_ABOUT);
		}else if(v==rlFeedback){
			startIntent(TYPE_FEEDBACK);
		}else if(v==btLogout){
			logout();
		}else if(v==rlClear){
			// Clears both the in-memory and the on-disk image cache.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_SHORT).show();
		}else if(v==rlPhoto){
			startResetPhoto();
		}else if(v==rlWhats90){
			startIntent(TYPE_ABOUT_90);
		}
	}

	/**
	 * Opens the gallery picker with request code 2, which onActivityResult matches. A missing
	 * picker app is ignored, but the upload token is still fetched.
	 */
	private void startResetPhoto() {
		try {
			Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
			albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(albumIntent, 2);
		} catch (ActivityNotFoundException e) {
		}
		HttpBaseGet http = new HttpBaseGet(URL.COMMON.TOKEN_PUBLIC);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("**onSuccess**", statusCode + " - " + content);
				try {
					JSONObject json = new JSONObject(content);
					// The "data" field of the reply is saved as "qiniu-token", ready for the
					// avatar upload after cropping.
					String data = json.getString("data");
					ParamsUtils.setParam(getApplicationContext(), data, "qiniu-token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
			}

		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// Any bitmap from an earlier pick is released before a new result is read.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (data.getData() != null) {
				ContentResolver cr = this.getContentResolver();
				// A content URI is resolved to a file path through its "_data" column. A null
				// cursor means the URI is not queryable, so its own path is used. An empty cursor
				// leaves path null.
				Cursor cursor = cr.query(data.getData(), null, null, null, null);
				if (cursor == null) {
					path = data.getData().getPath();
				} else {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex("_data");
						// Without a "_data" column no path can be found, so the method reports
						// failure and returns before the crop step.
						if (columnIndex == -1) {
							ToastCenter.makeText(getApplicationContext(), "图片选取失败", false, 1000).show();
							cursor.close();
							return;
						}
						path = cursor.getString(columnIndex);
					}
					cursor.close();
				}
			} else {
				// Some pickers return a thumbnail bitmap in the "data" extra instead of a URI.
				bmp = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
			}
		}
		// Reached for a cancelled pick too: with resultCode not RESULT_OK, path and bmp stay null
		// and the "no image selected" toast is shown.
		if (path == null && bmp == null) {
			ToastCenter.makeText(getApplicationContext(), "未选择图片", false, 1000).show();
		} else {
			Intent intent = new Intent();
			// ClipHeadActivity gets the path or the bitmap, whichever was found; the other extra
			// is null.
			intent.putExtra("PATH-IMAGE", path);
			intent.putExtra("BITMAP-IMAGE", bmp);
			intent.setClass(getApplicationContext(), ClipHeadActivity.class);
			startActivity(intent);
			SettingsActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
		}
	}
	
	private void logout()
	{
		// Clears the user id and zeroes the read-notice count and eight "Mascot" counters before
		// returning to login.
		ParamsUtils.setParam(getApplicationContext(), null, "user-id");
		ParamsUtils.setParam(getApplicationContext(), 0, "notice-num-read");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot1");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot2");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot3");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot4");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot5");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot6");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot7");
		ParamsUtils.setParam(getApplicationContext(), 0, "Mascot8");
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SelectLoginWayActivity.class);
		startActivity(intent);
		SettingsActivity.this.overridePendingTransition(R.anim.in_scale_to_top, 0);
		finish();
		// Also closes the me-page and main activities through their static references, so back
		// from the login screen does not return to the signed-in screens.
		MeMainPageActivty.ME_MAINPAGE_ACTIVITY.finish();
		MainActivity.MAIN_ACTIVITY.finish();
	}
	
	/**
	 * Maps a TYPE_ constant to its sub-page; any other value leaves cls null and nothing opens.
	 */
	private void startIntent(int type) {
		Class<?> cls = null;
		switch (type) {
		case TYPE_ABOUT:
			cls = SettingAboutActivity.class;
			break;
		case TYPE_ABOUT_90:
			cls = About90Activity.class;
			break;
		case TYPE_FEEDBACK:
			cls = SettingFeedbackActivity.class;
			break;
		case TYPE_LOCATION:
			cls = SettingLocationActivity.class;
			break;
		}
		if (cls != null) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), cls);
			startActivity(intent);
			SettingsActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
		}
	}
	
	private void resetNickName(){
		if(etNick!=null){
				if(statusHeight==0){
					statusHeight = ScreenUtils.getStatusHeight(getApplicationContext());
				}
				final String name = etNick.getText().toString();
				// An empty name is rejected locally with a 48dp header hint anchored to the title
				// bar, and no request is sent.
				if(name.length()<=0){
					if(hint==null){
						hint = new HeaderHint(this, 0, -ScreenUtils.dip2px(getApplicationContext(), 48));
					}
					hint.setText(tbSettings, "输入内容不能为空", 1000).show();
				}else{
					// The false flag sends the text as a nickname, not as an avatar path.
					HttpUpdateName http = new HttpUpdateName(getApplicationContext(), name, false);
					http.start();
					http.setOnFinishedListener(new OnFinishedListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							// The name is stored before the overlay is hidden, because
							// hideNickName reloads the TextView from storage.
							ParamsUtils.setParam(getApplicationContext(), name, "user-name");
							hideNickName();
						}
						@Override
						public void onFailure(int statusCode, String content, String error) {
							if(hint==null){
								hint = new HeaderHint(SettingsActivity.this, 0, -ScreenUtils.dip2px(getApplicationContext(), 48));
							}
							//json报错
							try {
								// content+"" turns a null reply into the text "null", which fails
								// to parse, so the catch shows the error string; a JSON reply
								// shows its "resultMsg" instead.
								JSONObject result = new JSONObject(content+"");
								String resultMsg = result.getString("resultMsg");
								hint.setText(tbSettings, resultMsg, 1200).show();
							} catch (JSONException e) {
								e.printStackTrace();
								hint.setText(tbSettings, error, 1200).show();
							};
						}
					});
				}
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v==rlNickName){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				float y = event.getRawY();
				float y2 = event.getY();
				// rawY minus getY is the row's top on screen; e.g. a touch at raw 620 that is 20
				// into the row gives 600, and the edit box is moved there so it opens over the
				// tapped row.
				float yView = y-y2;
				resetNamePosition(yView);
			}
		}
		// Returning false leaves the event unconsumed, so the click that opens the editor still
		// fires.
		return false;
	}
	
	private void resetNamePosition(float y){
		rlEdit.setY(y);
	}
	
	@Override
	public void onBackPressed() {
		if(isNickNameShow()){
			hideNickName();
		}else{
			exit();
		}
	}

	@Override
	public void onLeftClick() {
		exit();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onTitleClick() {
	}
	
	/**
	 * Finishes with a slide to the right; used by back and the title bar's left button.
	 */
	private void exit() {
		finish();
		SettingsActivity.this.overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
}
