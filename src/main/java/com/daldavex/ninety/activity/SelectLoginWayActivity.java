/*
 * Shows the sign-up screen, where a user either registers with a phone number and password or
 * signs in through WeChat, QQ or Weibo. Phone sign-up first asks the server about the number
 * through HttpCheckMobile. A data value of "0" forwards the phone, password and isMatchDay to
 * RegisterActivity; any other reply shows the server's resultMsg in the header hint. Third-party
 * sign-in clears any stored platform account, asks ShareSDK for the user profile, and passes its
 * id, name and avatar to OpenLogin, whose user_id is saved before MainActivity opens. A global
 * layout listener lifts the logo while the soft keyboard takes up screen space.
 */
package com.daldavex.ninety.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.interfaces.EditWatcher;
import com.daldavex.ninety.network.login.HttpCheckMobile;
import com.daldavex.ninety.network.login.OpenLogin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;

@TargetApi(19) public class SelectLoginWayActivity extends Activity
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PlatformActionListener{
    /**
     * Set in onCreate to the most recently created instance; nothing in this class clears it.
     */
    public static SelectLoginWayActivity self;
    private String TAG = "SelectLoginWayActivity";

    private EditText etPhone, etPsw;// 注册的 手机号和 密码框
    private Button btRegister;// 注册按钮
    private Button btWeChatLogin,btQQLogin,btWeiboLogin;//第三方登录
    private TextView tvLogin; //已有账号，立即登录
    private RelativeLayout rlSelect;

    private String phone, psw;// 手机号和密码
    /**
     * Holds the "data" field of the check-mobile reply, or "500" when that field is absent; only
     * "0" leads on to registration.
     */
    private String data;// 手机号是否注册的判断标志
    private String resultMsg;// 解析后验证码错误后返回的提示语句
    private String token1 = "";// 验证码token

    private HeaderHint hint; // 提示控件
    private ImageView logo; //logo图标

    private Context mContext;
    /**
     * Read from the launching intent with a default of true, and passed on unchanged to
     * RegisterActivity and LoginActivity.
     */
    private boolean isMatchDay;

    /**
     * The logo's top margin as captured while the keyboard is hidden; a value of zero or less
     * counts as not captured yet.
     */
    private int logoTopMargin = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        mContext = this;
        isMatchDay = getIntent().getBooleanExtra("isMatchDay",true);
        self =this;
        // ShareSDK is initialised here, before any of the platform lookups in the three
        // authorization methods can run.
        ShareSDK.initSDK(this);//启动分享和第三方的所有功能
        initView();// 获取控件
        initData();
        initEvent();//设置监听
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rlSelect != null) {
			// onGlobalLayout reads rlSelect and logo, and both are found in initView during
			// onCreate, which runs before onResume.
			rlSelect.getViewTreeObserver().addOnGlobalLayoutListener(this);// 监听软键盘弹出收起
		}
    }

	private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone_num);
        etPsw = (EditText) findViewById(R.id.et_psw);
        btRegister = (Button) findViewById(R.id.btn_register);
        btWeChatLogin = (Button) findViewById(R.id.btn_login_wechat);
        btQQLogin = (Button) findViewById(R.id.btn_login_qq);
        btWeiboLogin = (Button) findViewById(R.id.btn_login_weibo);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        rlSelect = (RelativeLayout) findViewById(R.id.rl_select);
        logo = (ImageView) findViewById(R.id.iv_signup_logo);
        hint = (HeaderHint) findViewById(R.id.hint_register);
    }

    private void initData() {}

    private void initEvent() {
        List<EditText> list = new ArrayList<EditText>();
        list.add(etPhone);
        list.add(etPsw);

        // A single watcher is given both fields and the register button, and it is attached to
        // both fields, so edits to either one reach the same object.
        EditWatcher textChanged = new EditWatcher(list, btRegister);
        etPsw.addTextChangedListener(textChanged);
        etPhone.addTextChangedListener(textChanged);
        btRegister.setOnClickListener(this);
        btWeChatLogin.setOnClickListener(this);
        btQQLogin.setOnClickListener(this);
        btWeiboLogin.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // The register button starts out non-clickable; later changes to it come only through the
        // watcher, which holds the same button.
        EditWatcher.setButtonClickable(btRegister, false);
    }


    @Override
    public void onClick(View v) {

        // The phone length is checked first and the password length second, and the network
        // request is made only when both checks pass.
        if (v == btRegister) {
            phone = etPhone.getText().toString();
            psw = etPsw.getText().toString();
            // isPhoneNum returns 0 for any length other than 11. For example, the 10-character
            // "1380013800" shows this hint and returns before any request.
            if(isPhoneNum(phone)==0){
                hint.setText("请检查手机号是否正确", 1200).show();
                return;
            }else if (psw.length() < 6) {
                // A 5-character password such as "abc12" shows this hint, and the method then ends
                // without a request.
                hint.setText("密码过于简单，请输入不低于6位的密码", 1200).show();
            } else {
                // Asks the server whether this number can be registered; the reply is handled by
                // the listener set below.
                HttpCheckMobile h = new HttpCheckMobile(phone);
                h.start();
                h.setOnFinishedListener(new OnFinishedListener() {

                    @Override public void onSuccess(int statusCode, String content) {
                        Logger.e(TAG, "onSuccess----content:" + content);
                        try {
                            JSONObject j = new JSONObject(content);
                            // When the reply has no data field, the default "500" is used, so the
                            // case is handled like any other non-"0" value and resultMsg is shown.
                            data = j.optString("data","500");
                            Logger.e(TAG,"data:"+data+"  resultMsg:"+resultMsg);
                            if("0".equals(data)){
                                Intent i = new Intent();
                                i.putExtra("sms-phone-num", phone);
                                i.putExtra("user_password",psw);
                                i.putExtra("isMatchDay",isMatchDay);
                                i.setClass(getApplicationContext(), RegisterActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
                            }else{
                                resultMsg = j.optString("resultMsg","");
                                hint.setText(resultMsg, 1200).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The failure body is parsed as JSON for its resultMsg. A body that is not
                    // JSON only prints a stack trace and shows no hint.
                    @Override public void onFailure(int statusCode, String content, String error) {
                        Logger.e(TAG, "onFailure----content:" + content+"  error:"+error);
                        try {
                            JSONObject j = new JSONObject(content);
                            resultMsg =j.optString("resultMsg","");
                            hint.setText(resultMsg, 1200).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else if (v == tvLogin) {
            Intent i = new Intent();
            i.putExtra("isMatchDay",isMatchDay);
            i.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
        } else if (v== btWeChatLogin){
            wechatLogin();//微信登录
            MobclickAgent.onEvent(SelectLoginWayActivity.this, "weixinregister");
        }else if(v == btQQLogin){
            qqLogin();
            MobclickAgent.onEvent(SelectLoginWayActivity.this, "QQregister");
        }else if(v == btWeiboLogin){
            sinaLogin();
            MobclickAgent.onEvent(SelectLoginWayActivity.this, "weiboregister");
        }
    }

    /**
     * 检验手机号信息合法性.
     * @param phone
     * @return 1表示该手机号有效，0表示呢该手机号无效,-1表示为null
     */
    private int isPhoneNum(String phone) {
        // Only the length is checked: null gives -1, any 11-character string gives 1, and every
        // other string gives 0.
        return (phone==null) ? -1 : (phone.length()==11 ? 1 : 0) ;
    }

    @Override
    public void onGlobalLayout() {
		final int minKeyboardHeight = 300;
		// The keyboard counts as open when the root view is more than 300 px taller than rlSelect.
		// For example, a root of 1920 and a layout of 1100 gives a difference of 820, which is
		// above 300.
		if (rlSelect.getRootView().getHeight() - rlSelect.getHeight() > minKeyboardHeight) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			// The margin is set only when it differs, because calling setLayoutParams on every
			// layout pass would request yet another layout.
			if (layoutParams.topMargin != -180) {
				layoutParams.topMargin = -180;
				logo.setLayoutParams(layoutParams);
			}
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			// While logoTopMargin is zero or negative it is read again from the logo. Once it
			// holds a positive value, later hidden-keyboard passes put that value back, which
			// undoes the -180 set above.
			if (logoTopMargin == 0 || logoTopMargin < 0) {
				logoTopMargin = layoutParams.topMargin;
			} else if (layoutParams.topMargin != logoTopMargin) {
				layoutParams.topMargin = logoTopMargin;
				logo.setLayoutParams(layoutParams);
			}
		}
    }

    //微信授权
    private void wechatLogin(){
        // A platform that already holds a valid authorization is removed and its cookies are
        // cleared, so showUser asks for authorization again. Its result comes back to this
        // activity's onComplete, onError or onCancel.
        Platform wechat = ShareSDK.getPlatform(SelectLoginWayActivity.this, Wechat.NAME);
        wechat.setPlatformActionListener(this);
        if(wechat.isValid()){
            wechat.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
        wechat.SSOSetting(false);
        wechat.showUser(null);
    }
    //QQ授权
    private void qqLogin(){
        // Follows the same sequence as wechatLogin, but for the QQ platform.
        Platform qq = ShareSDK.getPlatform(SelectLoginWayActivity.this, QQ.NAME);
        qq.setPlatformActionListener(this);
        if(qq.isValid()){
            qq.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
        qq.SSOSetting(false);
        qq.showUser(null);
    }
    //sina授权
    private void sinaLogin(){
        Platform sina = ShareSDK.getPlatform(SelectLoginWayActivity.this, SinaWeibo.NAME);
        sina.setPlatformActionListener(this);
        // Unlike WeChat and QQ, Weibo calls SSOSetting only when no valid account is stored.
        if(sina.isValid()){
            sina.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
            sina.showUser(null);
        }else{
            sina.SSOSetting(false); //设置false表示使用SSO授权方式
            sina.showUser(null);
            Logger.e(TAG, "sina授权失败");
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        System.out.println("onCancel");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger.e(TAG, "Platform:" + platform);
        // After authorization, the user id, icon and name are read from the platform's stored
        // data.
        final String myId = platform.getDb().getUserId();
        final String avatar = platform.getDb().getUserIcon();
        final String name = platform.getDb().getUserName();
    	Logger.e(TAG,"onComplete方法------myId:"+myId+"  avatar:"+avatar+"  name:"+name);
        // The server login is posted to the UI thread, because its listener updates the hint view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openLogin(name, avatar,myId);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        System.out.println("Error");
    }

    private void openLogin(String name, String avatar,String openId){
        // Sends the name, avatar, saved "user-city" value and openId; the remaining arguments are
        // fixed as empty strings or a single space.
        OpenLogin http = new OpenLogin(name, "", " ", avatar, ParamsUtils.getString(mContext, "user-city"), "", openId);
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Logger.i("onSuccess", statusCode + " = " + content);
                try {
                    // The reply's data field is itself a JSON string holding user_id, for example
                    // {"data":"{\"user_id\":\"42\"}"}. Any parse failure shows the raw content in
                    // the hint.
                    String sContent = new JSONObject(content).getString("data");
                    String id = new JSONObject(sContent).getString("user_id");
                    // The id is saved through ParamsUtils under "user-id" before the main screen
                    // opens.
                    ParamsUtils.setParam(getApplicationContext(), id, "user-id");
                    startIntent();
                } catch (Exception e) {
                    e.printStackTrace();
                    hint.setText(content + "", 1200).show();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                Logger.i("onFailure", statusCode + " = " + content);
                try {
                    // Appending "" turns a null content into the text "null". That text fails to
                    // parse, so the catch block shows the error argument instead.
                    String s = new JSONObject(content+"").getString("resultMsg");
                    hint.setText(s, 1200).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hint.setText(error, 1200).show();
                }
            }
        });
    }

    /**
     * Closes this screen and opens MainActivity with the same slide-in animation used by the other
     * screen changes.
     */
    protected void startIntent(){
        finish();
        Intent i = new Intent();
        i.setClass(getApplicationContext(),MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);

        finish();
    }
}
