/*
 * Lets the user type a new password twice and submit it together with the phone number and code
 * passed in by the previous screen. A shared text watcher enables the finish button only while
 * both fields hold text. On click, matching entries are sent with HttpResetPwd behind a loading
 * dialog. Success closes ResetPasswordActivity.self and then this screen. Failure shows the
 * server's resultMsg, or the raw error string, in the header hint.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldavex.ninety.R;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.network.login.HttpResetPwd;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TitleBar;

/**
 * 更改密码界面
 */
@TargetApi(19)
public class ChangePasswordActivity extends Activity implements
		View.OnClickListener, TitleBar.OnTitleClickListener {

	/** 两次设置密码的输入框 */
	private EditText etPsw, etNewPsw;
	/** 重设密码的button */
	private Button btnFinish;
	/** 标题栏 */
	private TitleBar tbChangePsw;
	/** 上一页传来的手机号和验证码 */
	private String phone, code;
	/** 信息提示 */
	private HeaderHint hint;
	private LoadingDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		// initView must run first because initData and initEvent dereference the views it looks
		// up.
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tbChangePsw = (TitleBar) findViewById(R.id.tb_change_psw);
		etPsw = (EditText) findViewById(R.id.et_old_pwd);
		etNewPsw = (EditText) findViewById(R.id.et_new_pwd);
		btnFinish = (Button) findViewById(R.id.btn_reset_ok);
		
		// One dialog is created here and reused for every submission; setActivity ties it to this
		// screen.
		dia = new LoadingDialog(this);
		dia.setActivity(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		tbChangePsw.translucentStatus(ChangePasswordActivity.this);
		tbChangePsw.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		etPsw.setHint("请输入密码");
		etNewPsw.setHint("再次输入密码");

		Intent intent = getIntent();
		// Either extra is null if the launching intent did not supply it; both are passed
		// unchanged into the reset request.
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
      
	}

	/**
	 * 一些点击事件
	 */
	private void initEvent() {
		// 标题栏点击事件
		tbChangePsw.setOnTitleClickListeren(this);
		// setOnClickListener also makes the view clickable, so the disable call below has to come
		// after it to leave the button inactive.
		btnFinish.setOnClickListener(this);
		// 完成按钮初始不可点击
		setButtonClickable(btnFinish, false);
		// 密码输入框的文本变化事件
		TextChange textChanged = new TextChange();
		etNewPsw.addTextChangedListener(textChanged);
		etPsw.addTextChangedListener(textChanged);
	}

	/**
	 * 设置一些控件是否可以点击
	 * 
	 * @param view
	 *            控件
	 * @param isClickable
	 *            是否可点击
	 */
	@SuppressLint("NewApi")
	private void setButtonClickable(View view, boolean isClickable) {
		// A disabled button is drawn at 28% opacity and an enabled one fully opaque.
		view.setAlpha(isClickable ? 1.0f : 0.28f);
		view.setClickable(isClickable);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(final View v) {
		if (v == btnFinish) {
			if (hint == null) {
				// The hint view is looked up lazily on the first click, before any branch below
				// uses it.
				hint = (HeaderHint) findViewById(R.id.hint_change_psw);
			}
			// The match is exact string equality; empty input cannot arrive here because the
			// button stays disabled until both fields have text.
			if (etPsw.getText().toString().equals(etNewPsw.getText().toString())) {
				// The second field's text is sent, which equals the first at this point.
				HttpResetPwd http = new HttpResetPwd(phone, etNewPsw.getText().toString(),code);
				http.start();
				dia.show();
				http.setOnFinishedListener(new OnFinishedListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if(dia!=null){
							 dia.dismiss();
						}
						Logger.i("**Login-Success**", statusCode + "\n" + content);
						startIntent();
					}

					@Override
					public void onFailure(int statusCode, String content, String error) {
						if(dia!=null){
							 dia.dismiss();
						}
						Logger.i("**Login-Failure**",statusCode+"\n"+ error +"\n"+ content);
						try {
							// Appending "" turns a null body into the text "null", which is not a
							// JSON object and so falls through to the catch.
							JSONObject json = new JSONObject(content + "");
							// A body without a resultMsg key also throws JSONException, so the
							// error string is shown instead.
							String message = json.getString("resultMsg");
							hint.setText(message + "", 1200).show(12, 15);
						} catch (JSONException e) {
							e.printStackTrace();
							hint.setText(error + "", 1200).show(12, 15);
						}
					}
				});
			} else {
				hint.setText("密码输入不一致", 1200).show(12, 15);
			}
		}
	}

	protected void startIntent() {
		// Closing the earlier reset screen through its static reference means finishing this one
		// does not return the user to it.
		ResetPasswordActivity.self.finish();
		exit();
	}

	/**
	 * 输入框文本变化事件
	 */
	private class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: first field "a", second empty takes the else branch, which disables the
			// button and sets only the empty field to 18, so a field grows to 20 only once both
			// have text.
			if (etPsw.getText().toString().length() > 0
					&& etNewPsw.getText().toString().length() > 0) {
				setButtonClickable(btnFinish, true);
				// 自动大小调整
				if (etPsw.getText().toString().length() > 0)
					etPsw.setTextSize(20);
				if (etNewPsw.getText().toString().length() > 0)
					etNewPsw.setTextSize(20);
			} else {
				setButtonClickable(btnFinish, false);
				// 自动大小调整
				if (etPsw.getText().toString().length() == 0)
					etPsw.setTextSize(18);
				if (etNewPsw.getText().toString().length() == 0)
					etNewPsw.setTextSize(18);

			}
		}
	};
  
	/** 标题栏左边按钮点击事件 */
	@Override
	public void onLeftClick() {
		exit();
	}

	/** 标题栏右边按钮点击事件 */
	@Override
	public void onRightClick() {

	}

	/** 标题点击事件 */
	@Override
	public void onTitleClick() {

	}

	/** 回退键响应 */
	@Override
	public void onBackPressed() {
		exit();
	}

	/** 退出界面的方式 */
	private void exit() {
		finish();
		// Replaces the default close animation with a fade in from the left and a slide out to the
		// right.
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}

	/**
	 * 打点统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one ended in onPause for the analytics page timing to pair
		// up.
		MobclickAgent.onPageStart("Cpassword"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Cpassword");
		MobclickAgent.onPause(this);
	}

}
