package com.daldavex.ninety.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.util.Loader;

import org.daldavex.view.TitleBar;

/**
 * “设置”――->——>“关于”页
 *
 */
public class SettingAboutActivity extends Activity implements TitleBar.OnTitleClickListener {
	
	private TitleBar tbAbout; // 自定义标题
	private TextView tvCopyright , tvVersion; //版权信息和版本信息

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_about);
		initView();// 获取控件
		initEvent();// 设置监听
	}

	private void initView() {
		tbAbout = (TitleBar) findViewById(R.id.tb_settings_about);
		tbAbout.translucentStatus(this);
		tbAbout.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		tvCopyright = (TextView) findViewById(R.id.tv_settings_about_copyright);
		tvVersion = (TextView) findViewById(R.id.tv_settings_about_version);

        tvCopyright.setText("@2016 sample-app.example All rights reserved");

        // 显示当前版本号
        Loader.version(tvVersion);
	}
	
	private void initEvent() {
		tbAbout.setOnTitleClickListeren(this);
	}


	@Override public void onTitleClick() {

	}

	@Override
	public void onLeftClick() {
		exit();
	}

	@Override
	public void onRightClick() {

	}

	@Override public void onBackPressed() {
		exit();
	}

	private void exit() {
		finish();
		// This is called right after finish so that the closing uses these two animations instead
		// of the default activity transition.
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
}
