/*
 * Shows the page from the "detail_url" extra in a web view under a title bar whose left button
 * closes the screen with a slide-out transition. Links open in the same view, and a load error
 * replaces the content with a no-network panel. When the "from" extra equals "goldcoinpage",
 * onResume and onPause also report page start and end and the session to Umeng analytics;
 * otherwise this class makes no analytics calls.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.umeng.analytics.MobclickAgent;

import org.daldavex.util.Logger;
import org.daldavex.view.TitleBar;

public class WebViewCoinActivity extends Activity implements TitleBar.OnTitleClickListener {
	public static final String URL = "detail_url";

	private WebView wc_wv_webview;

	/**
	 * Source tag from the intent; only "goldcoinpage" turns on the analytics calls.
	 */
	private String from;

	private RelativeLayout rl_main;
	private RelativeLayout rl_nodata;
	
	private TextView tv_nodata;
	/**
	 * Modes for showNoData: GONE shows the content, and the other two show the empty panel with a
	 * no-data or no-network message.
	 */
	private final int NODATA_GONE = 0;
	private final int NODATA_NODATA = 1;
	
	private final int NODATA_NONET = 2;
	
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_coin);
		mContext = this;
		TitleBar tbTitle = (TitleBar) findViewById(R.id.wc_tb_title);
		tbTitle.translucentStatus(this);
		tbTitle.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		tbTitle.setOnTitleClickListeren(this);
		wc_wv_webview = (WebView) findViewById(R.id.wc_wv_webview);
		
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		rl_nodata= (RelativeLayout) findViewById(R.id.rl_nodata);
		tv_nodata = (TextView)findViewById(R.id.tv_nodata);

		Intent intent = getIntent();
		String url = intent.getStringExtra(URL);
		Logger.e("WebViewCoinActivity", "url:"+url);
		from = intent.getStringExtra("from");
		
		wc_wv_webview.loadUrl(url);
		wc_wv_webview.getSettings().setJavaScriptEnabled(true);
		wc_wv_webview.setWebViewClient(new Wvc());
		// 背景透明
		wc_wv_webview.setBackgroundColor(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		if("goldcoinpage".equals(from)){
			MobclickAgent.onPageStart("goldcoinpage");
			MobclickAgent.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		if("goldcoinpage".equals(from)){
			// Mirrors the check in onResume, so each page start reported there is paired with a
			// page end here.
			MobclickAgent.onPageEnd("goldcoinpage");
			MobclickAgent.onPause(this);
		}
	}

	private void exit() {
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
	
	public class Wvc extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this view; returning true keeps the system from opening it
			// elsewhere.
			view.loadUrl(url);// 在WebView中加载要跳转的url
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any reported load error hides the content area behind the no-network panel.
			showNoData(NODATA_NONET);
		}
	}
	
	private void showNoData(int type) {
		switch (type) {
		case NODATA_GONE:
			rl_nodata.setVisibility(View.GONE);
			rl_main.setVisibility(View.VISIBLE);
			break;
		case NODATA_NODATA:
			rl_main.setVisibility(View.GONE);
			rl_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(mContext.getResources().getString(R.string.no_data));
			break;
		case NODATA_NONET:
			rl_main.setVisibility(View.GONE);
			rl_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(mContext.getResources().getString(R.string.no_net));
			break;
		
		default:
			break;
		}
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
}
