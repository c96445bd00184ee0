/*
 * Shows a share dialog with four buttons, for WeChat Moments, WeChat, QQ and Weibo. Each button
 * forwards the stored title, content, image URL and link to the matching MyShare method.
 * setActivityAndShareContent must be called before the dialog is shown. It stores the activity
 * that the show and dismiss listeners read and the content that the clicks send, and it
 * initialises ShareSDK. Showing the dialog dims the activity window to 0.8 alpha, and dismissing
 * it restores 1. A touch outside or the back key cancels the dialog.
 */
package com.daldavex.ninety.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;

import com.daldavex.ninety.R;
import com.daldavex.ninety.util.MyShare;

import java.util.Timer;

public class ShareDialog extends Dialog {
    private int numMascot = 0;
    private Activity activity;
    private Timer timer;
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    public ShareDialog(Activity context, int themeResId) {
        // The passed theme is not forwarded; both constructors use R.style.loading_dialog.
        super(context, R.style.loading_dialog);


    }

    public ShareDialog(Activity context) {
        this(context, R.style.loading_dialog);
    }

    public void setActivityAndShareContent(Activity activity, String title, String content, String imageUrl, String url) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
        // 初始化分享sdk
        ShareSDK.initSDK(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);//可以点击外面取消
        setCancelable(true);
        // The show listener and the dismiss listener are two separate instances; they hold no
        // state of their own and only change the activity window's alpha.
        setOnShowListener(new MyDialogListener());//当显示或取消Dialog时，取消Dialog后面的黑色背景
        setOnDismissListener(new MyDialogListener());

        Button ds_btn_wechatmoment = (Button) findViewById(R.id.ds_btn_wechatmoment);
        ds_btn_wechatmoment.setOnClickListener(new MyClick());
        Button ds_btn_wechat = (Button) findViewById(R.id.ds_btn_wechat);
        ds_btn_wechat.setOnClickListener(new MyClick());
        Button ds_btn_qq = (Button) findViewById(R.id.ds_btn_qq);
        ds_btn_qq.setOnClickListener(new MyClick());
        Button ds_btn_weibo = (Button) findViewById(R.id.ds_btn_weibo);
        ds_btn_weibo.setOnClickListener(new MyClick());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // 按钮点击事件
    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by view id, and an id that no case matches is ignored; a
            // share click does not dismiss the dialog.
            switch (v.getId()){
                case R.id.ds_btn_wechatmoment:
                    MyShare.shareToWeChatMoments(title,content,imageUrl,url);
                    break;
                case R.id.ds_btn_wechat:
                    MyShare.shareToWeChat(title,content,imageUrl,url);
                    break;
                case R.id.ds_btn_qq:
                    MyShare.shareToQq(title,content,imageUrl,url);
                    break;
                case R.id.ds_btn_weibo:
                    MyShare.shareToSina(title,content,imageUrl,url);
                    break;
            }
        }
    }

    //当显示或取消Dialog时，取消Dialog后面的黑色背景
    private class MyDialogListener implements OnShowListener, OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Reads the activity field, so setActivityAndShareContent must have run before the
            // dialog is dismissed.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;//取消透明度
            activity.getWindow().setAttributes(lp);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // At 0.8 the activity window behind the dialog keeps 80% opacity while the dialog is
            // shown.
            lp.alpha = 0.8f;//0.0-1.0，设置透明度
            activity.getWindow().setAttributes(lp);
        }
    }
}
