/*
 * Shows the ranking list. The first row is the current user, built from the gold and rank passed
 * in the intent bundle. Entries from the rank request are appended after that row, while a failed
 * request swaps the list area for a no-network message. Pulling to load more fetches nothing; it
 * shows the loading animation for 1.2 seconds and then ends it. Page start and page end are
 * reported to analytics in onResume and onPause.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.LeaderbroadAdapter;
import com.daldavex.ninety.bean.DLeaderbroad;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JLeaderbroad;
import com.daldavex.ninety.network.person.HttpGetRankAll;
import com.daldavex.ninety.util.Loader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.view.AnimListView;
import org.daldavex.view.TitleBar;

/**
 * 排行榜Activity
 *
 */
public class MeLeaderbroadActivity extends Activity implements TitleBar.OnTitleClickListener ,AnimListView.OnLoadMoreListener{
	
	private Context mContext;
	private TitleBar tbLeaderbroad;
	private AnimListView lvLeaderbroad;
	private LeaderbroadAdapter adapter;
	private List<DLeaderbroad> list;
	/**
	 * Animation frames for the list's loading indicator, each shown for 300 ms.
	 */
	private int[] resIds = new int[]{ R.drawable.list_view_loader_1, R.drawable.list_view_loader_2, R.drawable.list_view_loader_3};
	/**
	 * Holds the pending load-more finish; each new load-more call replaces it.
	 */
	private Timer timer;
	private RelativeLayout rl_main;
	private RelativeLayout rl_nodata;
	private TextView tv_nodata;
	/**
	 * Type codes passed to showNoData to choose which panel is visible.
	 */
	private final int NODATA_GONE = 0;//无数据gone
	private final int NODATA_NODATA = 1;//无数据
	private final int NODATA_NONET = 2;//无网
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_leaderbroad);
		
		mContext = this;
		initView();
		initData();
		initEvent();
	}
	
	private void initView() {
		tbLeaderbroad = (TitleBar) findViewById(R.id.tb_leaderbroad);
		lvLeaderbroad = (AnimListView) findViewById(R.id.lv_leaderbroad);
		tbLeaderbroad.translucentStatus(this);
		tbLeaderbroad.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
	}
	
	private void initData() {
		
		lvLeaderbroad.addAllFrames(resIds);
		lvLeaderbroad.setFrameDuration(300);
		list = new ArrayList<DLeaderbroad>();
		adapter = new LeaderbroadAdapter(getApplicationContext(), list);
		lvLeaderbroad.setAdapter(adapter);
		// The caller must supply this bundle; Bundle.getInt returns 0 for a missing key.
		Bundle bundle = getIntent().getBundleExtra(MeMainPageActivty.RANKING_INFO);
		int gold = bundle.getInt(MeMainPageActivty.GOLD_INFO);
		int rank = bundle.getInt(MeMainPageActivty.RANK_INFO);
		DLeaderbroad data = new DLeaderbroad();
		data.setGold(gold);
		data.setRank(rank);
		data.setUser_id(ParamsUtils.getString(getApplicationContext(), "user-id"));
		data.setUser_name(Loader.userName(getApplicationContext()));
		// Added before the request starts, so the user's own row stays at index 0 and server rows
		// follow it.
		list.add(data);
		adapter.notifyDataSetChanged();
		obtainLeader();
	}
	
	private void obtainLeader(){
		HttpGetRankAll http = new HttpGetRankAll(getApplicationContext());
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("HttpGetRankAll", "content = " + content);
				Data<JLeaderbroad> data = new Data<JLeaderbroad>();
				JLeaderbroad j = data.parse(content, JLeaderbroad.class);
				// Appends without clearing, so the locally built first row is kept.
				list.addAll(j.getData());
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("HttpGetRankAll", "content = " + content + "\nerror = " + error);
				// The only failure path shown: it hides the list and shows the no-network text.
				showNoData(NODATA_NONET);
			}
		});
	}
	
	private void initEvent() {
		tbLeaderbroad.setOnTitleClickListeren(this);
		lvLeaderbroad.setOnLoadMoreListener(this);
	}

	@Override
	public void onLoadingMore() {
		// Cancelling first leaves only one finish pending, so rapid repeated calls restart the
		// 1200 ms wait.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the view call is posted back to the
				// UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						lvLeaderbroad.finishedLoadMore();
					}
				});
			}
		}, 1200);
	}
	
	private void showNoData(int type){
		// A type matching no case leaves both panels unchanged.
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
		}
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
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("rankingpage");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("rankingpage");
		MobclickAgent.onPause(this);
	}

}
