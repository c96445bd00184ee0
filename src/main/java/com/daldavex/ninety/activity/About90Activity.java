/*
 * Shows an about page in a WebView under a title bar, and the bar's left button closes the screen
 * with a slide-out animation. Each visible period is bracketed by analytics calls: page start and
 * resume in onResume, page end and pause in onPause. Links tapped inside the page are routed
 * through Wvc so they load into the same WebView.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldavex.ninety.R;
import com.umeng.analytics.MobclickAgent;

import org.daldavex.view.TitleBar;

/**
 * 描述： 关于90
 * <p/>
 */

public class About90Activity extends Activity implements TitleBar.OnTitleClickListener  {
    private WebView wc_wv_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_90);

        TitleBar wcTbTitle = (TitleBar) findViewById(R.id.wc_tb_title);
        wcTbTitle.translucentStatus(this);
        wcTbTitle.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
        wcTbTitle.setOnTitleClickListeren(this);

        wc_wv_webview = (WebView) findViewById(R.id.wc_wv_webview);
        String url="https://admin.portal.example/index.php?s=/Home/user/about.html";
        wc_wv_webview.loadUrl(url);
        wc_wv_webview.getSettings().setJavaScriptEnabled(true);
        wc_wv_webview.setWebViewClient(new Wvc());
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        wc_wv_webview.setBackgroundColor(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("about90page"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("about90page");
        MobclickAgent.onPause(this);
    }

    private void exit() {
        finish();
        // Called after finish so these enter and exit animations replace the default transition
        // for closing this screen.
        this.overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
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



    /*
     * 用于让webview保持在当前activity运行,不跳到浏览器
     */
    public class Wvc extends WebViewClient{
        /**
         * Returning true marks the navigation as handled here, so the explicit loadUrl above is
         * the only load that happens.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;
        }
    }
}
