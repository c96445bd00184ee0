/*
 * Collects a phone number and SMS code for password recovery and passes both on to
 * ChangePasswordActivity without checking them here. The next button is enabled only while both
 * fields are non-empty. No code is sent on entry; the resend button sends one to the typed number
 * and runs a 180-second countdown, cut short when the SMS failure callback sets isGetCode.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.interfaces.EditWatcher;
import com.daldavex.ninety.util.SMSSent;
import com.daldavex.ninety.util.SMSUtils;
import com.daldavex.ninety.view.ToastCenter;

import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.view.TitleBar;

/** 找回密码  */
@TargetApi(19)
public class ResetPasswordActivity extends Activity implements View.OnClickListener, TitleBar.OnTitleClickListener {

	/**
	 * Set to the newest instance in onCreate and never cleared here.
	 */
	public static ResetPasswordActivity self;
	private TitleBar tbResetPsw;
	private EditText etResetPhone;
	private EditText etResetCode;
	private ImageButton btnResetNext;

	private Button btnMoreCode;
	private Timer timer;
	private Handler handler = new Handler();
	private boolean isGetCode = false;
	/**
	 * Shown and then decremented each tick, so resend unlocks after 181 ticks unless a failure is
	 * flagged.
	 */
	private int secondsLeft = 180;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		self = this;
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tbResetPsw = (TitleBar) findViewById(R.id.tb_resetpsw);
		etResetPhone = (EditText) findViewById(R.id.et_reset_phone);
		etResetCode = (EditText) findViewById(R.id.et_reset_code);
		btnResetNext = (ImageButton) findViewById(R.id.btn_reset_next);
		btnMoreCode = (Button) findViewById(R.id.btn_reset_morecode);
	}

	private void initData() {
		tbResetPsw.translucentStatus(this);
		tbResetPsw.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
	}

	private void initEvent() {
		tbResetPsw.setOnTitleClickListeren(this);
		btnResetNext.setOnClickListener(this);
		btnMoreCode.setOnClickListener(this);
		setButtonClickable(btnResetNext, false);
		TextChange textChange = new TextChange();
		etResetCode.addTextChangedListener(textChange);
		etResetPhone.addTextChangedListener(textChange);
		// Only failures are reported; the flag lets the next countdown tick re-enable resend
		// early.
		SMSUtils.setSentListener(new SMSSent() {
			@Override
			public void onFailure(int statusCode, String content, String error) {
				isGetCode = true;
				ToastCenter.makeText(getApplicationContext(), "发送失败", false, 1500).show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Detaching the listener and cancelling the timer stops callbacks into a destroyed
		// activity.
		SMSUtils.removeListener();
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Disabled buttons are drawn at 28% opacity and stop taking clicks.
	 */
	@SuppressLint("NewApi")
	private void setButtonClickable(View v, boolean isCanClikable) {
		v.setAlpha(isCanClikable ? 1f : 0.28f);
		v.setClickable(isCanClikable);
	}

	@Override
	public void onClick(View v) {
		if (v == btnResetNext) {
			Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
			// Phone and code are forwarded exactly as typed, including spaces.
			intent.putExtra("phone", etResetPhone.getText().toString());
			intent.putExtra("code", etResetCode.getText().toString());
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
		}
		if (v == btnMoreCode) {
			// The number is read from the field at tap time, so an empty field sends an empty
			// string.
			SMSUtils.sendCode(etResetPhone.getText().toString());
			secondsLeft = 180;
			isGetCode = false;
			closeGetCodeButton();
		}
	}

	private class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (etResetPhone.getText().toString().length() > 0
					&& etResetCode.getText().toString().length() > 0) {
				setButtonClickable(btnResetNext, true);
				if (etResetPhone.getText().toString().length() > 0) {
					etResetPhone.setTextSize(20f);
				}
				if (etResetCode.getText().toString().length() > 0) {
					etResetCode.setTextSize(20f);
				}
			} else {
				setButtonClickable(btnResetNext, false);
				if (etResetPhone.getText().toString().length() == 0) {
					etResetPhone.setTextSize(18f);
				}
				if (etResetCode.getText().toString().length() == 0) {
					etResetCode.setTextSize(18f);
				}
			}
		}
	}

	private void closeGetCodeButton() {
		EditWatcher.setButtonClickable(btnMoreCode, false);
		if (timer == null) {
			timer = new Timer();
		}
		// Ticks start at once and repeat every second on a timer thread, with each view update
		// posted to the main thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						btnMoreCode.setText("重新获取(" + secondsLeft + ")");
						secondsLeft--;
						// Stops after the tick that shows 0 or once a failure is flagged, then
						// nulls timer so the next resend creates a fresh one.
						if (secondsLeft == -1 || isGetCode) {
							if (timer != null) {
								timer.cancel();
							}
							timer = null;
							EditWatcher.setButtonClickable(btnMoreCode, true);
							btnMoreCode.setText("重新获取");
						}
					}
				});
			}
		}, 0, 1000L);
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
	
	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
}
