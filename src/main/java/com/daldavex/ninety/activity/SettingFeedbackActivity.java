/*
 * Collects a feedback message and a contact string, sends them with HttpFeedback, and either
 * closes the screen on success or shows a message in the header hint on failure. initView must run
 * before initEvent, because initEvent attaches listeners to the views that initView found. The
 * upload button and both text fields are handed to an EditWatcher. The back key and the left title
 * button share exit, which calls Utils.fouceHide on the upload button before finishing with a
 * slide animation.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.interfaces.EditWatcher;
import com.daldavex.ninety.network.person.HttpFeedback;
import com.daldavex.ninety.view.ToastCenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.Utils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TitleBar;

public class SettingFeedbackActivity extends Activity implements TitleBar.OnTitleClickListener ,View.OnClickListener{
    
    private TitleBar tbBack; // 自定义标题栏
    private HeaderHint hint; //提示控件
    private EditText etContact ,etContent; //联系方式  和  反馈内容
    private Button btUpload; //提交反馈按钮
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_feedback);
        initView();//获取控件
        initEvent();//设置监听
    }
    private void initView(){
        tbBack = (TitleBar) findViewById(R.id.tb_settings_feedback);
        tbBack.translucentStatus(this);
        tbBack.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
        hint = (HeaderHint) findViewById(R.id.hint_feedback);
        etContact = (EditText) findViewById(R.id.et_settings_feedback_contact);
        etContent = (EditText) findViewById(R.id.et_setting_feedback_content);
        btUpload = (Button) findViewById(R.id.bt_settings_feedback_upload);
    }
    private void initEvent(){
        tbBack.setOnTitleClickListeren(this);
        btUpload.setOnClickListener(this);
        EditWatcher watcher = new EditWatcher(btUpload);
        watcher.addListener(etContact);
        watcher.addListener(etContent);
    }
    
    //点击反馈内容提交按钮----上传数据后台
    @Override public void onClick(View v) {
        uploadData();
    }
    
    private void uploadData(){
        // The content is passed first and the contact second, and nothing here checks either text
        // for emptiness before sending.
        HttpFeedback http = new HttpFeedback(etContent.getText().toString(), etContact.getText().toString());
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {

            @SuppressLint("ShowToast")
			@Override public void onSuccess(int statusCode, String content) {
                // exit runs before the toast, and the toast uses the application context rather
                // than this activity, which is already finishing.
                exit();
				ToastCenter.makeText(getApplicationContext(), "反馈成功", 1000).show();
            }

            @Override public void onFailure(int statusCode, String content, String error) {
                try {
                    // Appending "" turns a null body into the text "null", which is not a JSON
                    // object. That input, a non-JSON body, or a body without resultMsg all throw
                    // JSONException and end in the catch branch.
                    String s = new JSONObject(content+"").getString("resultMsg");
                    hint.setText(s, 1200).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fallback shows the error text from the HTTP layer instead of the
                    // server's message.
                    hint.setText(error, 1200).show();
                }
            	// This runs after either branch, so every failure is logged with its status code,
            	// body and error.
            	Logger.i("feedback","statusCode: " + statusCode + " content:" + content + " error:" + error);
            }
        });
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
    
    private void exit(){
        Utils.fouceHide(btUpload);
        finish();
        overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
    }
}
