/*
 * Shows one article page, passed in by intent extras, in a full-screen web view with a bottom bar
 * for going back, liking and sharing. onCreate runs initView, initData and initEvent in that
 * order: views are looked up first, then the extras set up the page, the like state and the bar
 * layout, and then the activity itself is attached as the click handler of every button. Wvc keeps
 * navigation inside the view, shows a loading dialog while a page loads and swaps in a no-network
 * panel on errors. A shared touch and scroll listener compares the scroll offset at press and at
 * release to fade the bar out or back in. Leaving the screen goes through exit(), which reopens
 * MainActivity first when the "push" extra was 1.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.daldavex.ninety.R;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.network.article.HttpCollectArticle;
import com.daldavex.ninety.network.article.HttpReadArticle;
import com.daldavex.ninety.util.MyShare;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.MyWebView;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;

public class WebActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key for the page address; the other extras are read with literal keys in
	 * initData.
	 */
	public static final String URL = "detail_url";

	/**
	 * Extra key; when true, initData lowers the text zoom from 100 to 78 percent.
	 */
	public static final String SMALLSIZE = "small-size";

	/**
	 * Read from the "push" extra; 1 makes exit() start MainActivity before finishing, and any
	 * other value only finishes.
	 */
	private int launchMode = 0;

	private WebSettings settings;
	private MyWebView web;
	private Button btnClose;
	private TextView btBack;
	private TextView btLike;
	private TextView btShare;
	private RelativeLayout rlWebShare;
	private Button btShareQQ;
	private Button btShareWeibo;
	private Button btShareCircle;
	private Button btShareWechat;
	private Button btShareClose;

	private String url;

	private String detail_title;
	private String detail_content;
	private String detail_pic;

	/**
	 * True (the extra's default) shows only the close button; false shows the back, like and share
	 * buttons instead. It also picks the exit transition.
	 */
	private boolean isBtShow;

	private LoadingDialog ld;

	private RelativeLayout rl_main;
	private RelativeLayout rl_nodata;
	private TextView tv_nodata;
	/**
	 * Modes for showNoData: GONE shows the content area, and the other two hide it behind the
	 * empty panel with a no-data or no-network message.
	 */
	private final int NODATA_GONE = 0;
	private final int NODATA_NODATA = 1;
	private final int NODATA_NONET = 2;

	private Context mContext;
	private boolean isSmallSize = false;
	/**
	 * Whether the article counts as liked; it starts from the "isLike" extra and flips only when a
	 * like request succeeds.
	 */
	private boolean isLike = false;
	/**
	 * 0, the extra's default, means there is no id, and setIsRead then sends nothing.
	 */
	private int article_id;
	/**
	 * Latest vertical scroll offset reported by the web view; oldY holds this value as it was at
	 * the last ACTION_DOWN, and their difference at ACTION_UP picks the bar fade.
	 */
	private int mydy = 0;
	private int oldY = 0;
	private AlphaAnimation mShowAnimation;
	private AlphaAnimation mHideAnimation;
	/**
	 * After a show only a hide can run next, and after a hide only a show, so repeated releases in
	 * the same direction don't restart the fade. Both start true, so the first release can run
	 * either fade.
	 */
	private boolean dontShowAgain = true;
	private boolean dontHideAgain = true;

	private static final int TYPE_SHARE_QQ = 0;
	private static final int TYPE_SHARE_WEIBO = 1;
	private static final int TYPE_SHARE_CICRCLE = 2;
	private static final int TYPE_SHARE_WECHAT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_web);
		mContext = this;
		// The order matters: initData and initEvent both use the views that initView finds.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		ScreenUtils.translucentStatus(this);
		web = (MyWebView) findViewById(R.id.webview);
		btnClose = (Button) findViewById(R.id.btn_web_close);
		// The two listener objects are separate, but both read and write the activity fields mydy
		// and oldY, so scroll and touch events share that state.
		web.setOnScrollChangedCallback(new MyWebViewTouch());
		web.setOnTouchListener(new MyWebViewTouch());

		btBack = (TextView) findViewById(R.id.bt_web_back);
		btLike = (TextView) findViewById(R.id.bt_web_like);
		btShare = (TextView) findViewById(R.id.bt_web_share);
		rlWebShare = (RelativeLayout) findViewById(R.id.rl_web_share);
		btShareQQ = (Button) findViewById(R.id.bt_web_share_qq);
		btShareWeibo = (Button) findViewById(R.id.bt_web_share_weibo);
		btShareCircle = (Button) findViewById(R.id.bt_web_share_circle);
		btShareWechat = (Button) findViewById(R.id.bt_web_share_wechat);
		btShareClose = (Button) findViewById(R.id.bt_web_share_close);

		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		
		web.getSettings().setUserAgentString("90app529D");
		ld = new LoadingDialog(this);
		ld.setActivity(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initData() {
		launchMode = getIntent().getIntExtra("push", 0);
		
		Intent intent = getIntent();
		url = intent.getStringExtra(URL);
		
		detail_title = intent.getStringExtra("detail_title");
		detail_content = intent.getStringExtra("detail_content");
		detail_pic = intent.getStringExtra("detail_pic");

		isLike = intent.getBooleanExtra("isLike", false);
		// Runs before the article id is read; it only switches the icon to the liked look, and
		// otherwise the layout's default icon stays.
		setLikeState();
		article_id = intent.getIntExtra("article_id", 0);
		setIsRead(article_id);

		isBtShow = intent.getBooleanExtra("BUTTON", true);
		isSmallSize = intent.getBooleanExtra(SMALLSIZE, false);

		// The close button and the back/like/share trio are mutually exclusive; the share menu
		// always starts hidden.
		btnClose.setVisibility(isBtShow ? View.VISIBLE : View.GONE);
		btBack.setVisibility(isBtShow ? View.GONE : View.VISIBLE);
		btLike.setVisibility(isBtShow ? View.GONE : View.VISIBLE);
		btShare.setVisibility(isBtShow ? View.GONE : View.VISIBLE);
		rlWebShare.setVisibility(View.GONE);

		settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);// 可伸缩
		settings.setDisplayZoomControls(false);
		// Example: with the extra set, 78 shrinks page text to 78 percent of normal size.
		settings.setTextZoom(isSmallSize ? 78 : 100);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);

		// Removes any Java object exposed to page scripts under this name before the first page
		// loads.
		web.removeJavascriptInterface("searchBoxJavaBridge_");
		web.loadUrl(url);
		web.setWebViewClient(new Wvc());
		// 背景透明
		web.setBackgroundColor(0);
	}

	/**
	 * Reports the article as read only for a positive id; no listener is attached, so the result
	 * is not used.
	 */
	private void setIsRead(int article_id) {
		if (article_id > 0) {
			HttpReadArticle http = new HttpReadArticle(this, article_id);
			http.start();
		}
	}

	/**
	 * Keeps all navigation inside this web view, drives the loading dialog from page start and
	 * finish, and reports load errors.
	 */
	public class Wvc extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the link here stops the system from handing it to
			// another app.
			view.loadUrl(url);// 在WebView中加载要跳转的url
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The isShowing check stops a second show when a redirect starts another page before
			// the first finishes.
			if (!ld.isShowing()) {
				ld.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only a dialog that is showing is dismissed, so several finish callbacks for one load
			// do no harm.
			if (ld.isShowing()) {
				ld.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any error reported here hides the whole content area behind the no-network panel.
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
			tv_nodata.setText(mContext.getResources()
					.getString(R.string.no_data));
			break;
		case NODATA_NONET:
			rl_main.setVisibility(View.GONE);
			rl_nodata.setVisibility(View.VISIBLE);
			tv_nodata
					.setText(mContext.getResources().getString(R.string.no_net));
			break;

		default:
			break;
		}
	}

	/**
	 * Only the liked case is handled; an unliked article keeps the layout's default icon.
	 */
	private void setLikeState() {
		if (isLike) {
			btLike.setBackgroundResource(R.drawable.selector_unlike);
		}
	}

	private void initEvent() {
		btnClose.setOnClickListener(this);
		btBack.setOnClickListener(this);
		btLike.setOnClickListener(this);
		btShare.setOnClickListener(this);
		rlWebShare.setOnClickListener(this);
		btShareQQ.setOnClickListener(this);
		btShareWeibo.setOnClickListener(this);
		btShareCircle.setOnClickListener(this);
		btShareWechat.setOnClickListener(this);
		btShareClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. The close and back buttons both leave through exit(), and
		// a tap on the share menu's backdrop closes the menu like its close button.
		if (v == btnClose) {
			exit();
		} else if (v == btBack) {
			exit();
		} else if (v == btLike) {
			addLike(true);
		} else if (v == btShareQQ) {
			shareSocialNetwork(TYPE_SHARE_QQ, detail_title, detail_content,
					detail_pic, url);
		} else if (v == btShareWeibo) {
			shareSocialNetwork(TYPE_SHARE_WEIBO, detail_title, detail_content,
					detail_pic, url);
		} else if (v == btShareCircle) {
			shareSocialNetwork(TYPE_SHARE_CICRCLE, detail_title, detail_content,
					detail_pic, url);
		} else if (v == btShareWechat) {
			shareSocialNetwork(TYPE_SHARE_WECHAT, detail_title, detail_content,
					detail_pic, url);
		} else if (v == btShare) {
			// An analytics event is logged each time the share menu is opened.
			MobclickAgent.onEvent(this, "shareone");
			showShareMenu();
		} else if (v == btShareClose) {
			closeShareMenu();
		} else if (v == rlWebShare) {
			closeShareMenu();
		}
	}

	private void closeShareMenu() {
		showShareMenu(false);
	}

	private void showShareMenu() {
		showShareMenu(true);
	}

	private void showShareMenu(boolean isShow) {
		// Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 200 ms.
		Animation anim = new AlphaAnimation(isShow ? 0 : 1, isShow ? 1 : 0);
		anim.setDuration(200);
		rlWebShare.setVisibility(isShow ? View.VISIBLE : View.GONE);
		rlWebShare.setAnimation(anim);
	}

	/**
	 * Both branches send the same collect request with the article id as a string; only the
	 * success handler differs. Liked goes to unliked with the like icon, and unliked goes to liked
	 * with the unlike icon. isLike changes only on success, so a failed request leaves the icon as
	 * it was and is only logged.
	 */
	private void addLike(final boolean isAddLike) {
		
		if(isLike){
			final HttpCollectArticle http = new HttpCollectArticle(this, article_id + "");
			http.start();
			http.setOnFinishedListener(new OnFinishedListener() {
					
					@Override
					public void onSuccess(int code, String content) {
						isLike = false;
						btLike
								.setBackgroundResource(R.drawable.selector_like);
					}
					
					@Override
					public void onFailure(int statusCode, String content, String error) {
						Logger.i("HttpQueInfo", content + "\n" + error);
					}
				});
		}else{
			final HttpCollectArticle http = new HttpCollectArticle(this, article_id + "");
			http.start();
			http.setOnFinishedListener(new OnFinishedListener() {
					
					@Override
					public void onSuccess(int code, String content) {
						isLike = true;
						btLike
								.setBackgroundResource(R.drawable.selector_unlike);
					}
					
					@Override
					public void onFailure(int statusCode, String content, String error) {
						Logger.i("HttpQueInfo", content + "\n" + error);
					}
				});
		}
	}

	/**
	 * @param shareType
	 *            0:QQ 1:微博 2:朋友圈 3:微信
	 * @param title
	 * @param myContent
	 * @param picUrl
	 * @param url
	 */
	private void shareSocialNetwork(int shareType, String title,
			String myContent, String picUrl, String url) {
		// ShareSDK is initialised before every share; an unknown type initialises it and then does
		// nothing.
		ShareSDK.initSDK(this);
		switch (shareType) {
		case TYPE_SHARE_QQ:
			MyShare.shareToQq(title, myContent, picUrl, url);
			break;
		case TYPE_SHARE_WEIBO:
			MyShare.shareToSina(title, myContent, picUrl, url);
			break;
		case TYPE_SHARE_CICRCLE:
			MyShare.shareToWeChatMoments(title, myContent, picUrl, url);
			break;
		case TYPE_SHARE_WECHAT:
			MyShare.shareToWeChat(title, myContent, picUrl, url);
			break;

		default:
			break;
		}
	}

	/**
	 * Fades the back, like and share buttons together, and the show/hide guard flags let each
	 * direction run once until the other one runs.
	 */
	private void showAnim(boolean isShow) {
		if (isShow && dontShowAgain) {
			mShowAnimation = new AlphaAnimation(0, 1);
			mShowAnimation.setDuration(200);
			// Keeping the end alpha after the fade holds the buttons invisible after a hide
			// instead of snapping back.
			mShowAnimation.setFillAfter(true);
			btBack.startAnimation(mShowAnimation);
			btLike.startAnimation(mShowAnimation);
			btShare.startAnimation(mShowAnimation);
			dontShowAgain = false;
			dontHideAgain = true;
		} else if (!isShow && dontHideAgain) {
			mHideAnimation = new AlphaAnimation(1, 0);
			mHideAnimation.setDuration(200);
			mHideAnimation.setFillAfter(true);
			btBack.startAnimation(mHideAnimation);
			btLike.startAnimation(mHideAnimation);
			btShare.startAnimation(mHideAnimation);
			dontShowAgain = true;
			dontHideAgain = false;
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		if (launchMode == 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			// The exit transition follows the bar layout: a fade and top scale for the
			// close-button layout, and a slide to the right for the full bar.
			if (isBtShow) {
				overridePendingTransition(R.anim.abc_fade_in,
						R.anim.out_scale_from_top);
			} else {
				overridePendingTransition(R.anim.fade_in_from_left,
						R.anim.out_to_right);
			}
		} else {
			finish();
			if (isBtShow) {
				overridePendingTransition(R.anim.abc_fade_in,
						R.anim.out_scale_from_top);
			} else {
				overridePendingTransition(R.anim.fade_in_from_left,
						R.anim.out_to_right);
			}
		}
	}

	/**
	 * One type serves both as the web view's scroll callback, which records the offset, and as its
	 * touch listener, which reads that offset on press and release.
	 */
	private class MyWebViewTouch implements View.OnTouchListener,
			MyWebView.OnScrollChangedCallback {

		@Override
		public void onScroll(int dx, int dy) {
			mydy = dy;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下
				oldY = mydy;
				break;
			case MotionEvent.ACTION_MOVE: // 移动
				System.out.println(mydy + "***");
				break;
			case MotionEvent.ACTION_UP: // 抬起
				// Example: press at offset 100 and release at 350, so 250 > 0 (scrolled down) and
				// the bar hides. A release at the same or a smaller offset, such as a plain tap,
				// shows it.
				if (mydy - oldY > 0) {
					showAnim(false);
				} else {
					showAnim(true);
				}
				break;
			case MotionEvent.ACTION_CANCEL: // 取消
				break;
			default:
				break;
			}
			// Returning false leaves the touch to the web view, so scrolling and link taps still
			// work.
			return false;
		}
	}
}
