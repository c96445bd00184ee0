/*
 * Runs the last registration step: the user enters a nickname and the SMS code sent to a phone
 * number passed in by the previous screen, can pick or shoot an avatar, and submits these with the
 * passed password and the saved city code. On entry it deletes any old avatar file, sends the
 * first code and starts a 180-second resend countdown; a failed send sets isGetCode, which the
 * next countdown tick reads to unlock the resend button early. Picked or captured images go to
 * ClipHeadActivity, and onResume reloads the avatar from disk and takes imgUrl from the saved
 * PATH-IMAGE value. A successful registration stores the user fields and moves on to the main or
 * non-match screen.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.interfaces.EditWatcher;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.dialog.MyDia;
import com.daldavex.ninety.network.base.HttpBaseGet;
import com.daldavex.ninety.network.base.URL;
import com.daldavex.ninety.network.login.HttpRegister;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.util.SMSSent;
import com.daldavex.ninety.util.SMSUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.imageloader.DiskCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.util.FileUtils;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;

/** 注册页面  */
@SuppressLint("ClickableViewAccessibility")
public class RegisterActivity extends Activity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private EditText etNikeName;
	private EditText etCode;
	private RelativeLayout ar_rl_rootview;
	private ImageButton ibtRegisterNext;
	private ImageView ar_iv_back;
	private Timer timer;
	/**
	 * Each timer tick shows this value and then decrements it, so the label runs from 180 down to
	 * 0 and the button unlocks on the tick that takes it to -1, 181 ticks in all.
	 */
	private int secondsLeft = 180;
	private Button btMoreCode;
	private Handler handler = new Handler();
	private HeaderHint hint;
	private TextView tvProtocol;
	private ImageView ivPhotoCamera;
	
	private String phoneNum;
	private CircleImageView ivPhotoHead;
	private String imgUrl;
	private String password;
	private LoadingDialog dia;
	/**
	 * Set true by the SMS failure callback and read by the countdown tick, which then stops the
	 * timer and re-enables resend; each resend sets it back to false.
	 */
	private boolean isGetCode = false;
	/**
	 * Output file the camera was told to write to; result handling for request 1 looks for the
	 * photo here.
	 */
	private String headImgPath;
	/**
	 * Bitmap returned inline by the gallery or camera; it is recycled at the start of each
	 * onActivityResult so only the latest one is kept.
	 */
	private Bitmap bmp;
	private String  cityCode;
	private boolean isMatchDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		// With a default of true, MainActivity is opened after registration unless the caller
		// passes false.
		isMatchDay = getIntent().getBooleanExtra("isMatchDay", true);
		cityCode = ParamsUtils.getString(getApplicationContext(), "user-city");
		
		// Clears any avatar file left from an earlier attempt before the screen is built.
		FileUtils.deleteFile(FilePath.AVATAR+"/me_avatar");
		initView();
		initData();
		initEvent();
	}
	
	private void initView() {
		ar_rl_rootview = (RelativeLayout) findViewById(R.id.ar_rl_rootview);
		ar_iv_back = (ImageView) findViewById(R.id.ar_iv_back);
		etCode = (EditText) findViewById(R.id.et_code);
		etNikeName = (EditText) findViewById(R.id.et_nikename);
		ibtRegisterNext = (ImageButton) findViewById(R.id.btn_register_next);
		btMoreCode = (Button) findViewById(R.id.btn_more_code);
		tvProtocol = (TextView) findViewById(R.id.tv_protocol);
		ivPhotoCamera = (ImageView) findViewById(R.id.iv_photo_camera);
		ivPhotoHead = (CircleImageView) findViewById(R.id.iv_photo_default);
		hint = (HeaderHint) findViewById(R.id.hint_register);
		dia = new LoadingDialog(this);
		dia.setActivity(this);
	}

	private void initData() {
		tvProtocol.setText(Html
				.fromHtml("<font color='#4f4f4f'>点击下一步表示同意</font><font color='#ffffff'>用户协议</font>"));
		
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("sms-phone-num");
		password = intent.getStringExtra("user_password");
		// The first code is sent on entry; closeGetCodeButton in initEvent starts the matching
		// countdown.
		SMSUtils.sendCode(phoneNum);
		// Only failures are reported; setting isGetCode lets the next countdown tick unlock resend
		// so the user can retry at once.
		SMSUtils.setSentListener(new SMSSent() {
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
				isGetCode = true;
				try {
					// content + "" turns a null body into the text null, which is not a JSON
					// object, so the catch shows the error string instead.
					JSONObject json = new JSONObject(content + "");
					String resultMsg = json.getString("resultMsg");
					hint.setText(resultMsg, 1200).show();
				} catch (JSONException e) {
					e.printStackTrace();
					hint.setText(error, 1200).show();
				}
			}
		});
	}
	 
	@Override
	protected void onDestroy() {
		// Detaching the SMS listener and cancelling the timer stops both from calling back into a
		// destroyed activity.
		SMSUtils.removeListener();
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void initEvent() {
		List<EditText> list = new ArrayList<EditText>();
		list.add(etNikeName);
		list.add(etCode);
		// Both fields share one watcher that is handed the next button; the button itself starts
		// disabled below.
		EditWatcher textWatcher = new EditWatcher(list, ibtRegisterNext);
		etNikeName.addTextChangedListener(textWatcher);
		etCode.addTextChangedListener(textWatcher);
		ibtRegisterNext.setOnClickListener(this);
		btMoreCode.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		ivPhotoCamera.setOnClickListener(this);
		EditWatcher.setButtonClickable(ibtRegisterNext, false);
		// Starts the countdown for the code already sent in initData.
		closeGetCodeButton();
		ar_iv_back.setOnClickListener(this);
	}
	
	protected void startIntent() {
		// Finishes the earlier login-choice screen through its static self field, so it is gone
		// once registration succeeds.
		SelectLoginWayActivity.self.finish();
		Intent intent = new Intent();
		Logger.e("RegisterActivity", "isMatchDay:" + isMatchDay);
		intent.setClass(getApplicationContext(), isMatchDay ? MainActivity.class : NonMatchActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == ar_iv_back) {
			// Leaving discards the avatar file and clears the saved PATH-IMAGE value so an
			// abandoned avatar is not sent next time.
			FileUtils.deleteFile(FilePath.AVATAR+"/me_avatar");
			ParamsUtils.setParam(getApplicationContext(), null, "PATH-IMAGE");
			exit();
		} else if (v == ibtRegisterNext) {
			MobclickAgent.onEvent(this, "register");
			final String nikeName = etNikeName.getText().toString();
			// Names over 8 characters are rejected locally; a 9-character name shows the hint and
			// sends no request. length counts UTF-16 units.
			if (nikeName.length() > 8) {
				hint.setText("昵称太长了，短一点呗", 1200).show();
			}else {
				// imgUrl stays null unless onResume found an avatar; password and phone come from
				// the launching intent.
				HttpRegister http = new HttpRegister(nikeName, password,
						phoneNum, imgUrl, cityCode, etCode.getText().toString());
				http.start();
				dia.show();
				http.setOnFinishedListener(new OnFinishedListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (dia != null) {
							dia.dismiss();
						}
						Logger.i("onSuccess", statusCode + " = " + content);
						JSONObject json;
						try {
							//得到 data 数据，重新分别
							json = new JSONObject(content);
							String sContent = json.getString("data");
							// The data field holds a JSON string, so it is parsed a second time to
							// reach user_id.
							json = new JSONObject(sContent);
							String id = json.getString("user_id");
							
							ParamsUtils.setParam(getApplicationContext(), id, "user-id");
							ParamsUtils.setParam(getApplicationContext(), nikeName, "user-name");
							ParamsUtils.setParam(getApplicationContext(), phoneNum, "user-phone");
							ParamsUtils.setParam(getApplicationContext(), phoneNum, "user-phone-contact");
							// Registration time is stored in whole seconds; 1500000000123 ms
							// becomes 1500000000.
							ParamsUtils.setParam(getApplicationContext(), System.currentTimeMillis()/1000, "user-reg-time");
							startIntent();
						} catch (Exception e) {
							e.printStackTrace();
							hint.setText(content + "", 1200).show();
						}
						
					}
					
					@Override
					public void onFailure(int statusCode, String content, String error) {
						if (dia != null) {
							dia.dismiss();
						}
						Logger.i("onFailure", statusCode + " = " + content);
						try {
							JSONObject json = new JSONObject(content + "");
							String resultMsg = json.getString("resultMsg");
							hint.setText(resultMsg, 1200).show();
						} catch (JSONException e) {
							e.printStackTrace();
							Logger.e("RegisterActivity", "HttpRegister---error:"+error);
							hint.setText(error, 1200).show();
						}
					}
				});
			}
		} else if (v == ivPhotoCamera) {
			// Fetches a public upload token and saves it under qiniu-token; the photo-source
			// dialog opens without waiting, and a failed fetch is ignored.
			HttpBaseGet http = new HttpBaseGet(URL.COMMON.TOKEN_PUBLIC);
			http.start();
			http.setOnFinishedListener(new OnFinishedListener() {
				
				@Override
				public void onSuccess(int statusCode, String content) {
					Logger.i("**onSuccess**", statusCode+" - "+content);
					JSONObject json;
					try {
						json = new JSONObject(content);
						String token = json.getString("data");
						ParamsUtils.setParam(getApplicationContext(), token, "qiniu-token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, String content, String error) {
					
				}
			});
			// This local dialog shadows the loading-dialog field for the rest of the block.
			MyDia dia = new MyDia(this, R.style.MyDialog);
			dia.setOnDiaListener(new OnDia());
			dia.show();
		} else if (v == btMoreCode) {
			SMSUtils.sendCode(phoneNum);
			// Resend restarts the count at 180, focuses the code field with the keyboard and
			// clears isGetCode so an earlier failure does not stop the new countdown at once.
			secondsLeft = 180;
			getFocusAndKB(etCode);
			isGetCode = false;
			closeGetCodeButton();
		} else if (v == tvProtocol) {
			Intent i = new Intent(getApplicationContext(), ProtocolActivity.class);
			startActivity(i);
		}

	}
	
	String token1;
	
	/**
	 * Makes the view focusable, takes focus and asks the input method to show the soft keyboard
	 * for it.
	 */
	private void getFocusAndKB(TextView tv) {
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) tv.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(tv, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any bitmap from an earlier result is released before a new one can be taken.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		String path = null;
		// Request 2 is the gallery pick and request 1 the camera capture, both started from OnDia.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri uri;
				// A returned URI is turned into a file path through the DATA column, or its own
				// path when no cursor comes back; a result with no URI falls back to a bitmap in
				// the extras.
				if (data.getData() != null) {
					uri = data.getData();
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					if (cursor == null) {
						path = data.getData().getPath();
					} else {
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
							// A provider without a DATA column stops here with a toast.
							if (index == -1) {
								Toast.makeText(getApplicationContext(), "图片选取失败", Toast.LENGTH_SHORT).show();
								cursor.close();
								return ;
							}
							path = cursor.getString(index);
						}
						cursor.close();
					}
				}else {
					Bundle extras = data.getExtras();
					bmp = extras == null ? null : (Bitmap) extras.get("data");
				}
			}
		} else if (requestCode == 1) {
			// With no recorded output path, the camera's bitmap in the extras is used instead.
			if (headImgPath == null) {
				Toast.makeText(getApplicationContext(), "uri is null", Toast.LENGTH_SHORT).show();
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					Toast.makeText(getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
					return ;
				}
				bmp = (Bitmap)bundle.get("data");
			} else {
				// The capture is used only if the camera wrote the file; otherwise path stays null
				// and the check below returns.
				File file = new File(headImgPath);
				if (file.exists()) {
					path = headImgPath;
				}
			}
		}
		// A cancelled pick or capture leaves both null, so the clip screen is not opened.
		if (path == null && bmp == null) {
			return ;
		}
		// ClipHeadActivity gets either a file path or a bitmap; the other extra may be null.
		Intent intent = new Intent();
		intent.putExtra("PATH-IMAGE", path);
		intent.putExtra("BITMAP-IMAGE", bmp);
		intent.setClass(getApplicationContext(), ClipHeadActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
	}
	
	private void closeGetCodeButton() {
		EditWatcher.setButtonClickable(btMoreCode, false);
		// An existing timer is reused; ticks start at once and repeat every second, each posted to
		// the main thread because views are updated from it.
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						btMoreCode.setText("重新获取(" + secondsLeft + ")");
						secondsLeft--;
						// Stops after the tick that shows 0 or as soon as a send failure is
						// flagged; nulling timer makes the next call create a new one.
						if (secondsLeft == -1 || isGetCode) {
							if (timer != null) {
								timer.cancel();
							}
							timer = null;
							EditWatcher.setButtonClickable(btMoreCode, true);
							btMoreCode.setText("重新获取");
						}
					}
				});
			}
		}, 0, 1000L);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("registerpage"); // 统计页面
		MobclickAgent.onResume(this);
		if (ar_rl_rootview != null) {
			// The layout listener moves the avatar while the soft keyboard is open.
			ar_rl_rootview.getViewTreeObserver()
					.addOnGlobalLayoutListener(this);
		}
		if (ivPhotoHead != null) {
			// The avatar is reloaded from the disk cache in FilePath.AVATAR under me_avatar on
			// every resume, so a clipped image shows on return; when found, the saved PATH-IMAGE
			// value becomes the imgUrl sent with registration.
			ImageLoader imageLoader = new ImageLoader();
			DiskCache disCache = new DiskCache();
			imageLoader.setImageCache(disCache);
			disCache.setPath(FilePath.AVATAR);
			Bitmap image = imageLoader.getImage("me_avatar");
			if (image == null) {
				ivPhotoHead.setImageResource(R.drawable.img_profile_photo_default);
			}else {
				ivPhotoHead.setImageBitmap(image);
				imgUrl = ParamsUtils.getString(getApplicationContext(), "PATH-IMAGE");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("registerpage");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}

	private int logoTopMargin = 0;
	@Override
	public void onGlobalLayout() {
		// The gap between the window root height and this layout's height measures what the
		// keyboard covers; above 300 px the avatar is pulled up to a top margin of -180.
		int height = ar_rl_rootview.getRootView().getHeight()
				- ar_rl_rootview.getHeight();
		if (height > 300) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPhotoHead.getLayoutParams();
			if (layoutParams.topMargin != -180) {
				layoutParams.topMargin = -180;
				ivPhotoHead.setLayoutParams(layoutParams);
			}
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPhotoHead.getLayoutParams();
			// A stored margin of zero or below counts as unrecorded and is replaced by the current
			// margin; otherwise the saved margin is put back when it differs.
			if (logoTopMargin == 0 || logoTopMargin < 0) {
				logoTopMargin = layoutParams.topMargin;
			} else if (layoutParams.topMargin != logoTopMargin) {
				layoutParams.topMargin = logoTopMargin;
				ivPhotoHead.setLayoutParams(layoutParams);
			}
		}
	}
	
	private class OnDia implements MyDia.OnDiaListener {
		@Override
		public void onSelect(Dialog dia, int select) {
			// Option 1 opens the gallery and option 2 the camera; any other value only closes the
			// dialog.
			dia.cancel();
			if (select == 1) {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// If no app handles the pick intent, the exception is swallowed and nothing
					// happens.
					startActivityForResult(intent, 2);
				} catch (ActivityNotFoundException e) {
				}
			} else if (select == 2) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
                    Intent intents = new Intent("android.media.action.IMAGE_CAPTURE");  
                    String out_file_path = FilePath.AVATAR; //头像缓存地址
        	        File dir = new File(out_file_path);  
        	        if (!dir.exists()) {
	                    dir.mkdirs();  
	                }
        	        // Each capture gets a new millisecond-stamped name, kept in headImgPath for
        	        // the request 1 result.
        	        headImgPath = out_file_path + System.currentTimeMillis() + ".jpg";  
        	        Uri uri = Uri.fromFile(new File(headImgPath));  
                    //指定照片保存路径（SD卡）
        	        intents.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
                    intents.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
                    startActivityForResult(intents, 1);  
                } else {  
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",Toast.LENGTH_LONG).show();  
                } 
			}
		}
	}
}
