/*
 * Lists collected articles fetched over HTTP in an animated list and opens a tapped article in
 * WebActivity. onCreate only binds views and listeners, while onResume runs initData, which builds
 * a fresh list and adapter and requests the articles, so every return to this screen reloads from
 * scratch. The request callback fills the shared list, switches the empty/no-network panel through
 * showNoData and refreshes the adapter. Load-more never fetches; it only ends the loading footer
 * after two seconds. Back and the title bar's left button both leave through exit.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.ArticleAdapter;
import com.daldavex.ninety.bean.DCollectionArticle;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JCollectionArticle;
import com.daldavex.ninety.network.article.HttpGetMyArticles;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.view.AnimListView;
import org.daldavex.view.TitleBar;

/**
 * 我的Ninety文章收藏pager
 *
 */
public class MeCollectionArticleActivity extends Activity implements
		AdapterView.OnItemClickListener, TitleBar.OnTitleClickListener ,AnimListView.OnLoadMoreListener{

	private Context mContext;
	private TitleBar tb;
	private AnimListView lvArticle;
	private ArticleAdapter adapter;
	private List<DCollectionArticle> list;
	/**
	 * Frames for the list's loading animation, each shown for 300 ms as set in initData.
	 */
	private int[] resIds = new int[] { R.drawable.list_view_loader_grey_1,
			R.drawable.list_view_loader_grey_2,
			R.drawable.list_view_loader_grey_3 };

	/**
	 * Created on each load-more and set back to null once its task has run.
	 */
	private Timer timer;
	/**
	 * Created on the first click and reused afterwards; its extras are overwritten on each click.
	 */
	private Intent intent;
	
	private RelativeLayout amca_rl_nodata;
	private ImageView amca_iv_nodata;
	private TextView amca_tv_nodata;
	
	/**
	 * Modes for showNoData; any other value leaves the panel unchanged.
	 */
	private final int NODATA_GONE = 0;//无数据gone
	private final int NODATA_NODATA = 1;//无数据
	private final int NODATA_NONET = 2;//无网
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_collection_article);
		
		mContext = this;
		initView();
		initEvent();
		
	}

	private void initView() {
		tb = (TitleBar) findViewById(R.id.tb_collection_article);
		lvArticle = (AnimListView) findViewById(R.id.lv_collection_article);
		tb.translucentStatus(this);
		tb.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		amca_rl_nodata = (RelativeLayout) findViewById(R.id.amca_rl_nodata);
		amca_iv_nodata = (ImageView) findViewById(R.id.amca_iv_nodata);
		amca_tv_nodata = (TextView) findViewById(R.id.amca_tv_nodata);
	}

	private void initData() {
		// A new list and adapter on each resume keep rows from an earlier load from being appended
		// again.
		list = new ArrayList<DCollectionArticle>();
		adapter = new ArticleAdapter(getApplicationContext(), list);
		lvArticle.setAdapter(adapter);
		lvArticle.addAllFrames(resIds);
		lvArticle.setFrameDuration(300);
		addData();
	}

	private void addData() {
		// Requests the articles with the arguments 0 and 100; nothing in this class requests
		// further pages.
		HttpGetMyArticles http = new HttpGetMyArticles(getApplicationContext(),
				0, 100);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.e("HttpGetMyArticles", "content:" + content);
				Data<JCollectionArticle> data = new Data<JCollectionArticle>();
				JCollectionArticle j = data.parse(content,
						JCollectionArticle.class);
				// Appends to the list the adapter was built on, so notifyDataSetChanged below
				// shows the new rows; an empty result shows the no-data image and text instead.
				list.addAll(j.getData());
				if(list.size()==0){
					showNoData(NODATA_NODATA);
				}else{
					showNoData(NODATA_GONE);
				}
				for (DCollectionArticle d : list) {
					d.setArticle_pic(d.getArticle_pic());
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				// Every failure is shown as the no-network state, and the list is left as it was.
				showNoData(NODATA_NONET);
			}
		});
	}

	private void initEvent() {
		lvArticle.setOnItemClickListener(this);
		lvArticle.setOnLoadMoreListener(this);
		tb.setOnTitleClickListeren(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (intent == null)
			intent = new Intent();
		intent.setClass(getApplicationContext(), WebActivity.class);
		intent.putExtra("BUTTON", false);
		intent.putExtra("isLike", true);
		// position indexes straight into list, the same list that backs the adapter.
		intent.putExtra("article_id", list.get(position).getArticle_id());
		intent.putExtra("detail_url", list.get(position).getArticle_url());
		Logger.e("MeCollectionArticleActivity", "url:"+list.get(position).getArticle_url());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
	}

	// 标题栏点击事件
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
	public void onLoadingMore() {

		// Simulated load-more: after 2000 ms the footer is finished and no data is added.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so the view call is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						lvArticle.finishedLoadMore();
						if (timer != null) {
							// Cancelling stops the Timer's thread now that its only task has run.
							timer.cancel();
							timer = null;
						}
					}
				});
			}
		}, 2000);

	}

	@Override
	public void onBackPressed() {
		exit();
	}
	
	/**
	 * Switches the overlay between hidden, empty-result and no-network views, setting both image
	 * and text for the visible cases.
	 */
	private void showNoData(int type){
		switch (type) {
		case NODATA_GONE:
			amca_rl_nodata.setVisibility(View.GONE);
			break;
		case NODATA_NODATA:
			amca_rl_nodata.setVisibility(View.VISIBLE);
			amca_iv_nodata.setImageResource(R.drawable.img_blank_grey_big);
			amca_tv_nodata.setText(mContext.getResources().getString(R.string.no_data));
			break;
		case NODATA_NONET:
			amca_rl_nodata.setVisibility(View.VISIBLE);
			amca_iv_nodata.setImageResource(R.drawable.img_error_light_grey_big);
			amca_tv_nodata.setText(mContext.getResources().getString(R.string.no_net));
			break;
		}
	}

	private void exit() {
		finish();
		// Plays the reverse of the transition used when an article is opened.
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the calls in onPause so the "Cessaypage" page is tracked only while the
		// screen is in the foreground.
		MobclickAgent.onPageStart("Cessaypage");
		MobclickAgent.onResume(this);
		// Runs on every resume, including the first one after onCreate.
		initData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Cessaypage");
		MobclickAgent.onPause(this);
	}
}
