/*
 * Shows a list of past articles and marks which ones the user has collected. Loading is chained:
 * the collection list is fetched first, and only when it succeeds is the article list fetched.
 * Each article is then checked against the collection list. Both the adapter and the click handler
 * read the same `list`, so positions in the view line up with entries in it. A failed request, or
 * an empty result once filtering is done, shows the no-data panel instead.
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
import com.daldavex.ninety.adapter.PastArticleAdapter;
import com.daldavex.ninety.bean.DCollectionArticle;
import com.daldavex.ninety.bean.DPastArticle;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JCollectionArticle;
import com.daldavex.ninety.bean.JPastArticle;
import com.daldavex.ninety.network.article.HttpGetArticles;
import com.daldavex.ninety.network.article.HttpGetMyArticles;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.view.AnimListView;
import org.daldavex.view.TitleBar;

public class MePastArticleActivity extends Activity implements AdapterView.OnItemClickListener, TitleBar.OnTitleClickListener, AnimListView.OnLoadMoreListener {
	private TitleBar tbPastArticle;
	private AnimListView lvPastArticle;
	private PastArticleAdapter adapter;
	private List<DPastArticle> list;
	private int[] resIds = new int[] { R.drawable.list_view_loader_1, R.drawable.list_view_loader_2, R.drawable.list_view_loader_3 };
	private Timer timer;
	private List<String> picList;
	private Intent intent;
	private ImageView ivDec;
	private Context mContext;
	private RelativeLayout ampa_rl_nodata;
	private ImageView ampa_iv_nodata;
	private TextView ampa_tv_nodata;
	private List<DCollectionArticle> myArticlelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_past_article);
		mContext = this;
		// initView must run before initData, because initData attaches the adapter and loader
		// frames to the list view found here.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tbPastArticle = (TitleBar) findViewById(R.id.tb_past_article);
		lvPastArticle = (AnimListView) findViewById(R.id.lv_past_article);
		tbPastArticle.translucentStatus(this);
		tbPastArticle.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		ivDec = (ImageView) findViewById(R.id.iv_past_article_deco);
		// nodata
		ampa_rl_nodata = (RelativeLayout) findViewById(R.id.ampa_rl_nodata);
		ampa_iv_nodata = (ImageView) findViewById(R.id.ampa_iv_nodata);
		ampa_tv_nodata = (TextView) findViewById(R.id.ampa_tv_nodata);
	}

	private void initData() {
		list = new ArrayList<DPastArticle>();
		myArticlelist = new ArrayList<DCollectionArticle>();
		adapter = new PastArticleAdapter(getApplicationContext(), list);
		lvPastArticle.setAdapter(adapter);
		lvPastArticle.addAllFrames(resIds);
		lvPastArticle.setFrameDuration(300);
		picList = new ArrayList<String>();
		getMyArticles();

	}

	private void getMyArticles() {
		// Fetches the user's collection with arguments 0 and 100. addData is called only from its
		// success path, so isCollect always has this list filled before articles are marked.
		HttpGetMyArticles http = new HttpGetMyArticles(getApplicationContext(), 0, 100);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.e("HttpGetMyArticles", "content:" + content);
				Data<JCollectionArticle> data = new Data<JCollectionArticle>();
				JCollectionArticle j = data.parse(content, JCollectionArticle.class);
				// Clearing first stops a repeat response from adding duplicate entries.
				myArticlelist.clear();
				myArticlelist.addAll(j.getData());
				addData();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				showNoData(NODATA_NONET);
			}
		});
	}
	
	/**
	 * Scans the collection list in order and returns 1 on the first matching article_id, otherwise
	 * 0. An empty collection returns 0.
	 */
	protected int isCollect(int article_id){
		int i = 0;
		for(DCollectionArticle a : myArticlelist){
			if(a.getArticle_id() == article_id){
				i = 1;
				break;
			}
		}
		return i;
	}

	private void addData() {
		HttpGetArticles http = new HttpGetArticles(0, 0);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("content", "" + content);
				Data<JPastArticle> data = new Data<JPastArticle>();
				JPastArticle j = data.parse(content, JPastArticle.class);
				list.clear();
				// Filtering runs before the empty check, so a response made up only of articles
				// with pet_id <= 0 also shows the no-data panel.
				list.addAll(resetDataList(j.getData()));
				if (list.size() == 0)
					showNoData(NODATA_NODATA);
				for (DPastArticle d : list) {
					// picList keeps the bare picture name, recorded before the URL prefix is added
					// on the next line.
					picList.add(d.getArticle_pic());
					d.setArticle_pic("http://images.example/" + d.getArticle_pic());
					d.setIs_collect(isCollect(d.getArticle_id()));
				}
				// Reversing happens after marking, so the order the adapter shows and the
				// positions onItemClick reads are both the reversed order.
				Collections.reverse(list);
				// Runs even when the list is empty, so any rows shown before are cleared.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				showNoData(NODATA_NONET);
			}
		});
	}

	// 	过滤pet_id <= 0的文章
	private List<DPastArticle> resetDataList(List<DPastArticle> list){
		// Removes items in place and returns the same list. Example with pet_ids [3,0,0,5]: at i=1
		// the 0 is removed and i steps back, so the next 0 that moved into index 1 is checked too.
		// The result is [3,5].
		int size = list.size();
		for(int i = 0; i < size; i++){
			if(list.get(i).getPet_id()<=0){
				list.remove(i);
				i--;
				size--;
			}
		}
		return list;
	}
	
	private void initEvent() {
		lvPastArticle.setOnItemClickListener(this);
		lvPastArticle.setOnLoadMoreListener(this);
		tbPastArticle.setOnTitleClickListeren(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A single Intent is created once and reused, and each click overwrites all its extras.
		if (intent == null)
			intent = new Intent();
		intent.setClass(getApplicationContext(), WebActivity.class);
		// is_collect holds 0 or 1 from isCollect, and it becomes a boolean here.
		intent.putExtra("isLike", list.get(position).getIs_collect() != 0);
		intent.putExtra("article_id",list.get(position).getArticle_id());
		intent.putExtra("BUTTON", false);
		intent.putExtra("detail_url", list.get(position).getArticle_url());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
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

	@Override
	public void onLoadingMore() {
		ivDec.setVisibility(View.GONE);
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The TimerTask runs on the timer's background thread, and the view calls must run
				// on the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						lvPastArticle.finishedLoadMore();
						// Cancelling and clearing the field frees the timer thread. A load-more
						// call during the wait replaces the field with a new timer.
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						ivDec.setVisibility(View.VISIBLE);
					}
				});
			}
		}, 2000);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private static final int NODATA_GONE = 0;
	private static final int NODATA_NODATA = 1;
	private static final int NODATA_NONET = 2;

	/**
	 * Type 0 hides the panel. Type 1 shows the blank image with the no-data text. Type 2 shows the
	 * error image with the no-network text.
	 */
	private void showNoData(int type) {
		switch (type) {
		case NODATA_GONE:
			ampa_rl_nodata.setVisibility(View.GONE);
			break;
		case NODATA_NODATA:
			ampa_rl_nodata.setVisibility(View.VISIBLE);
			ampa_iv_nodata.setImageResource(R.drawable.img_blank_grey_big);
			ampa_tv_nodata.setText(mContext.getResources().getString(R.string.no_data));
			break;
		case NODATA_NONET:
			ampa_rl_nodata.setVisibility(View.VISIBLE);
			ampa_iv_nodata.setImageResource(R.drawable.img_error_light_grey_big);
			ampa_tv_nodata.setText(mContext.getResources().getString(R.string.no_net));
			break;
		}
	}
	
	
	/**
	 * Both back routes use this method, so closing always plays the same slide-out transition.
	 */
	private void exit() {
		this.finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name so the analytics agent
		// can pair them.
		MobclickAgent.onPageStart("exessaypage");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("exessaypage");
		MobclickAgent.onPause(this);
	}
}
