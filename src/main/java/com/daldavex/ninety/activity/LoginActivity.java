/*
 * Phone-number login screen. The login button stays disabled until both fields hold text. A tap
 * checks the phone length, sends an HttpLogin request and shows a loading dialog. On success it
 * reads the user id and area id from the nested "data" JSON, saves them with the phone number in
 * params, then opens the main or non-match screen and closes both itself and the login-way
 * chooser. On failure it shows the server's resultMsg, or the raw error, in the header hint. The
 * forgot-password link opens the reset screen. Page timing is reported in onResume and onPause.
 */
package com.daldavex.ninety.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.network.login.HttpLogin;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TitleBar;

/**
 * 登陆功能的界面
 */
@TargetApi(19)
public class LoginActivity extends Activity implements View.OnClickListener {

	/** 标题栏 */
	private TitleBar tbLogin;
	/** 手机号码 */
	private EditText etPhone;
	/** 密码 */
	private EditText etPwd;
	/** 登陆button */
	private ImageButton btFinish;
	/** 忘记密码 */
	private TextView tvForgetPsw;
	/** 信息提示 */
	private HeaderHint hint;

	/**
	 * Shown while a login request runs and dismissed in both callbacks.
	 */
	private LoadingDialog dia;
	
	/**
	 * Picks the screen opened after login and defaults to true when the launching intent lacks the
	 * extra.
	 */
	private boolean isMatchDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		isMatchDay = getIntent().getBooleanExtra("isMatchDay", true);
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tbLogin = (TitleBar) findViewById(R.id.tb_login);
		etPhone = (EditText) findViewById(R.id.et_login_phone);
		etPwd = (EditText) findViewById(R.id.et_login_psw);
		btFinish = (ImageButton) findViewById(R.id.btn_login_finish);
		tvForgetPsw = (TextView) findViewById(R.id.tv_forgetpsw);
		hint = (HeaderHint) findViewById(R.id.hint_login);
		dia = new LoadingDialog(this);
		dia.setActivity(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tbLogin.translucentStatus(LoginActivity.this);
		tbLogin.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		tbLogin.setTitleColor(Color.WHITE);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		tbLogin.setOnTitleClickListeren(new OnTitleClick());
		// 输入框的变化事件
		TextChanged textChanged = new TextChanged();
		etPhone.addTextChangedListener(textChanged);
		etPwd.addTextChangedListener(textChanged);
		// 点击事件
		btFinish.setOnClickListener(this);
		tvForgetPsw.setOnClickListener(this);
		// The button starts disabled; TextChanged enables it once both fields hold text.
		setButtonClickable(false);
	}

	/**
	 * 设置按钮是否可以点击
	 * 
	 * @param isClickable
	 *            是否可以点击
	 */
	private void setButtonClickable(boolean isClickable) {
		// The disabled state is shown only by 0.28 alpha; setClickable is what actually blocks
		// taps.
		btFinish.setAlpha(isClickable ? 1.0f : 0.28f);
		btFinish.setClickable(isClickable);
	}

	/**
	 * Button的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both listened views share this handler, so any view other than tvForgetPsw is treated as
		// the login button.
		if (v == tvForgetPsw) {
			MobclickAgent.onEvent(LoginActivity.this, "fogetpassword");
			Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
		} else {
			MobclickAgent.onEvent(LoginActivity.this, "register");
			final String sPhone = etPhone.getText().toString();
			String sPwd = etPwd.getText().toString();
			// Only lengths under 11 are rejected, so a 10-character entry stops here while longer
			// input or non-digits still go to the server.
			if (sPhone.length() < 11) {
				hint.setText("请检查手机号是否正确", 1200).show();
				return;
			}
			
			HttpLogin http = new HttpLogin(sPhone, sPwd);
			http.start();
			dia.show();
			http.setOnFinishedListener(new OnFinishedListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					if (dia != null) {
						dia.dismiss();
					}
					Logger.i("**Login-Success**", statusCode + "\n" + content);
					
					try {
						// "data" is read as a string and parsed a second time. Both ids are read
						// before anything is saved, so a missing field throws before any param is
						// written and before navigation.
						String data = new JSONObject(content).getString("data");
						 JSONObject json = new JSONObject(data);
						 String user_id = json.getString("user_id");
						 String user_area_id = json.getString("user_area_id");
						ParamsUtils.setParam(getApplicationContext(), user_id, "user-id");
						ParamsUtils.setParam(getApplicationContext(), sPhone, "user-phone");
						// The phone number is saved under two keys, one for the account and one
						// for contact use.
						ParamsUtils.setParam(getApplicationContext(), sPhone, "user-phone-contact");
						ParamsUtils.setParam(getApplicationContext(), user_area_id, "user-city");
						startIntent();
					} catch (JSONException e) {
						// A malformed success body is only logged; the dialog is already dismissed
						// and the user stays on this screen.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String content, String error) {
					if (dia != null) {
						dia.dismiss();
					}
					Logger.i("**Login-Failure**", statusCode + "\n" + error + "\n" + content);
					try {
						// Appending "" turns a null body into "null". That fails to parse, so the
						// catch shows the transport error instead.
						JSONObject json = new JSONObject(content + "");
						String message = json.getString("resultMsg");
						hint.setText(message, 1200).show();
					} catch (JSONException e) {
						e.printStackTrace();
						hint.setText(error, 1200).show();
					}
				}
			});

		}
	}

	/**
	 * 跳转Activity
	 */
	protected void startIntent() {
		// Closes the login-way chooser through its static self reference so it is not left behind
		// the next screen.
		SelectLoginWayActivity.self.finish();
		Intent intent = new Intent();
        intent.setClass(getApplicationContext(), isMatchDay?MainActivity.class:NonMatchActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
		finish();
	}

	/**
	 * 统计页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Must pair with the onPageEnd call in onPause under the same "loginpage" name for page
		// timing to be recorded.
		MobclickAgent.onPageStart("loginpage"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("loginpage");
		MobclickAgent.onPause(this);
	}

	/**
	 * 回退键的监听事件
	 */
	@Override
	public void onBackPressed() {
		exit();
	}

	/** 退出界面 */
	private void exit() {
		// Shared by the back key and the title bar's left button, so both leave with the same
		// slide-out animation.
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}

	/**
	 * 标题栏点击事件
	 */
	private class OnTitleClick implements TitleBar.OnTitleClickListener {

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
	}

	/**
	 * 输入框的文本变化事件
	 */
	private class TextChanged implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields are read directly rather than using s, because one watcher serves both
			// inputs and s holds only the field that changed.
			if (etPhone.getText().toString().length() > 0
					&& etPwd.getText().toString().length() > 0) {
				setButtonClickable(true);
			} else {
				setButtonClickable(false);
			}
		}
	}

}
