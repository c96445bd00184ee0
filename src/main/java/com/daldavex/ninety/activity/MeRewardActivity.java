/*
 * Fetches a ticket list and shows it in an animated list view. onCreate binds the views, then
 * builds an empty list shared with the adapter and starts one ticket request, then attaches the
 * listeners. On success, the request's callback replaces that shared list's contents and refreshes
 * the adapter, showing an empty-state panel when no tickets came back. On failure, it shows a
 * no-network panel instead. Tapping a row opens a dialog with that ticket's details, and load-more
 * only plays its animation for two seconds. Back and the title bar's left button both finish with
 * a slide-out transition.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.RewardAdapter;
import com.daldavex.ninety.bean.DReward;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JReward;
import com.daldavex.ninety.dialog.RewardDia;
import com.daldavex.ninety.network.person.HttpGetUserTickets;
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
 * 我的卡券<br>
 */
@SuppressLint("ClickableViewAccessibility")
public class MeRewardActivity extends Activity implements TitleBar.OnTitleClickListener,
		AdapterView.OnItemClickListener, AnimListView.OnLoadMoreListener {
	
	/**上下文对象*/
	private Context mContext;
	/**标题栏*/
	private TitleBar tbReward;
	/**礼券列表*/
	private AnimListView lvReward;
	/**礼券Adapter*/
	private RewardAdapter adapter;
	/**礼券集合*/
	private List<DReward> list;
	/**列表加载动画帧*/
	private int[] resIds = { R.drawable.list_view_loader_1,
			R.drawable.list_view_loader_2, R.drawable.list_view_loader_3 };
	
	/**
	 * Empty-state panel with its icon and text, switched by showNoData according to one of the
	 * three status constants below.
	 */
	private RelativeLayout amr_rl_nodata;
	private ImageView amr_iv_nodata;
	private TextView amr_tv_nodata;
	/**无数据状态，不做处理*/
    private final int NODATA_GONE = 0;
    /**无数据*/
    private final int NODATA_NODATA = 1;
    /**无网络*/
    private final int NODATA_NONET = 2;
	
	/**
	 * Set on each load-more request and cleared on the UI thread once its task has run.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_reward);
		mContext = this;
		// initView must run first because initData and initEvent both use the views it looks up.
		initView();
		initData();
		initEvent();
		
	}

	private void initView() {
		tbReward = (TitleBar) findViewById(R.id.tb_reward);
		tbReward.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		tbReward.translucentStatus(this);
		lvReward = (AnimListView) findViewById(R.id.lv_reward);
		amr_rl_nodata=(RelativeLayout) findViewById(R.id.amr_rl_nodata);
		amr_iv_nodata=(ImageView) findViewById(R.id.amr_iv_nodata);
		amr_tv_nodata=(TextView) findViewById(R.id.amr_tv_nodata);
	}

	private void initData() {
		list = new ArrayList<DReward>();
		// The adapter keeps this same list instance, so the request callback edits it in place
		// rather than assigning a new list.
		adapter = new RewardAdapter(getApplicationContext(), list);
		lvReward.setAdapter(adapter);
		lvReward.addAllFrames(resIds);
		lvReward.setFrameDuration(300);
		addData();
	}
	
	private void initEvent() {
		tbReward.setOnTitleClickListeren(this);
		lvReward.setOnItemClickListener(this);
		lvReward.setOnLoadMoreListener(this);
	}

	private void addData(){
		HttpGetUserTickets http = new HttpGetUserTickets(
				getApplicationContext());
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("HttpGetUserTickets", "" + content);
				Data<JReward> data = new Data<JReward>();
				JReward j = data.parse(content, JReward.class);
				List<DReward> dList = j.getData();
				Logger.e("MeRewardActivity", "dList.size()--------------"
						+ dList.size());
				// An empty result still falls through to clear the list, so any earlier rows
				// disappear behind the no-data panel.
				if(dList.size()==0){
					showNoData(NODATA_NODATA);
				}else{
					showNoData(NODATA_GONE);
				}
				// Clearing before addAll makes each successful response replace the rows instead
				// of appending to them.
				list.clear();
				list.addAll(dList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode,String content, String error) {
				// The current rows are left as they are; only the panel changes.
				showNoData(NODATA_NONET);
			}
		});
	}

	@Override
	public void onLoadingMore() {
		timer = new Timer();
		// TimerTask runs on the timer's own thread, so ending the list's load-more state is posted
		// back to the UI thread after the 2000 ms delay.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lvReward.finishedLoadMore();
						if (timer != null) {
							// Cancelling ends the timer's thread, and nulling the field marks that
							// no load-more wait is pending.
							timer.cancel();
							timer = null;
						}
					}
				});
			}
		}, 2000);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DReward data = list.get(position);
		RewardDia dia = new RewardDia(this);
		dia.setTitle(data.getTitle());
		dia.setInfo(data.getExpire_time(), data.getAddress(), data.getMobile());
		// String concatenation turns the code into text, and a null value becomes the text "null".
		dia.setCode(data.getCode()+"");
		dia.setImage(data.getTicket_cover()+"");
		dia.show();
	}

	@Override
	public void onTitleClick() {
		
	}

	@Override
	public void onLeftClick() {
		exit();
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
    public void onBackPressed() {
    	exit();
    }
	
	/**
	 * 显示状态布局<br>
	 * 0 不显示<br>
	 * 1 无数据<br>
	 * 2 无网络<br>
	 * @param status
	 */
    private void showNoData(int status){
    	// The status constants are final ints with constant initializers, so they can serve as
    	// case labels; any other value changes nothing.
    	switch (status) {
		case NODATA_GONE:
			amr_rl_nodata.setVisibility(View.GONE);
			break;
		case NODATA_NODATA:
			amr_rl_nodata.setVisibility(View.VISIBLE);
			amr_iv_nodata.setImageResource(R.drawable.img_blank_grey_big);
			amr_tv_nodata.setText(mContext.getResources().getString(R.string.no_data));
			break;
    	case NODATA_NONET:
			amr_rl_nodata.setVisibility(View.VISIBLE);
			amr_iv_nodata.setImageResource(R.drawable.img_error_light_grey_big);
			amr_tv_nodata.setText(mContext.getResources().getString(R.string.no_net));
			break;
		default:
			break;
		}
    }

	private void exit() {
		finish();
		// Called right after finish so this exit uses the given fade and slide animations.
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
	
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("giftpageone");
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("giftpageone");
		MobclickAgent.onPause(this);
	}

}
