/*
 * Lets the user edit a contact phone and an address, prefilled from values stored in ParamsUtils,
 * and sends both with HttpUpdateSetting when the finish button is pressed. onCreate calls
 * initView, initData and initEvent in that order: the fields must be found before they can be
 * filled, and the EditWatcher is attached only after they are filled. On success the new values
 * are written to Config, a flag is stored and the screen closes. On failure the server's
 * resultMsg, or else the error, appears in the header hint.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.interfaces.EditWatcher;
import com.daldavex.ninety.network.person.HttpUpdateSetting;
import com.daldavex.ninety.util.Config;
import com.daldavex.ninety.view.ToastCenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.Utils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TitleBar;

public class SettingLocationActivity extends Activity implements TitleBar.OnTitleClickListener ,View.OnClickListener{
    
    private TitleBar tbSettingLocation;//自定义标题栏
    private EditText etPhone , etLocation; //获取手机号和dizhi
    private Button btFinish; //完成设置
    private HeaderHint hintLocation; //提示控件
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_location);
        initView();//获取控件
        initData();//初始化数据
        initEvent();//设置监听
    }
    
    private void initView(){
        tbSettingLocation = (TitleBar) findViewById(R.id.tb_settings_location);
        tbSettingLocation.translucentStatus(this);
        tbSettingLocation.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
        etPhone = (EditText) findViewById(R.id.et_setting_location_phone);
        etLocation = (EditText) findViewById(R.id.et_settings_location_location);
        btFinish = (Button) findViewById(R.id.bt_settings_location_finish);
        hintLocation = (HeaderHint) findViewById(R.id.hint_settings_location);
    }
    private void initData(){
		String phone = ParamsUtils.getString(getApplicationContext(), "user-phone-contact");
		String location = ParamsUtils.getString(getApplicationContext(), "user-location");
		// Null values read from ParamsUtils are turned into empty strings, so a first visit shows
		// blank fields.
		etPhone.setText(phone == null ? "" : phone);
		etLocation.setText(location == null ? "" : location);
	}
	private void initEvent() {
		tbSettingLocation.setOnTitleClickListeren(this);
		btFinish.setOnClickListener(this);
		EditWatcher textChanged = new EditWatcher(btFinish);
		textChanged.addListener(etPhone);
		textChanged.addListener(etLocation);
	}

    
    @Override
    public void onBackPressed() {
        exit();
    }
    
    private void exit(){
        Utils.fouceHide(btFinish);
        finish();
        overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
    }

	@Override
	public void onLeftClick() {
		exit();
	}

	@Override
	public void onRightClick() {}

	@Override
	public void onTitleClick() {}
    
	@Override public void onClick(View v) {
	    // Both values are read once into final locals, so the success callback stores exactly what
	    // was sent, even if the fields are edited while the request runs.
	    final String address = etLocation.getText().toString();
	    final String mobile = etPhone.getText().toString();
        // Note the argument order: the address comes before the mobile number.
        HttpUpdateSetting http = new HttpUpdateSetting(getApplicationContext(), address, mobile);
	    http.start();
	    http.setOnFinishedListener(new OnFinishedListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// Config is written only inside onSuccess, so this screen never stores the new
				// values locally before the server accepts them.
				Config.getIntance(getApplicationContext()).setMobile(mobile).setAddress(address);
				ToastCenter.makeText(getApplicationContext(), "设置成功", 1500).show();
				// Stores the boolean true under "user-address", a key other than "user-location"
				// and "user-phone-contact", which initData reads.
				ParamsUtils.setParam(SettingLocationActivity.this, true, "user-address");
				exit();
			}
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
			    try {
                    // The parsing is the same as in the feedback screen: a null or non-JSON body,
                    // or one without resultMsg, throws and falls through to the error text.
                    String s = new JSONObject(content+"").getString("resultMsg");
                    hintLocation.setText(s+"", 1200).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Appending "" gives the hint a non-null string, with a null error shown as
                    // "null".
                    hintLocation.setText(error+"", 1200).show();
                }
			}
		});
	}
}
