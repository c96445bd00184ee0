/*
 * Shows the user's notice list. On creation it requests notices over HTTP, turns each entry's
 * timestamp into a label relative to now, and fills a SimpleAdapter-backed animated list whose
 * rows bind a time and a content string. On success a fixed welcome row, timed from the stored
 * registration time, is placed at the top, and the total row count is saved as the read-notice
 * count. A failed request shows the no-network panel instead. How the screen exits depends on
 * whether it was opened with the push flag.
 */
package com.daldavex.ninety.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DNotice;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JNotice;
import com.daldavex.ninety.network.person.HttpGetNotice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.view.AnimListView;
import org.daldavex.view.AnimPullLayout;
import org.daldavex.view.TitleBar;

@SuppressLint("SimpleDateFormat")
public class MeNoticeActivity extends Activity implements TitleBar.OnTitleClickListener {
	private TitleBar tbNotice;
	private AnimListView lvNoticeContent;
	private AnimPullLayout pullNotice;

	private SimpleAdapter adapter;
	private ArrayList<HashMap<String, String>> list;
	private int resource;
	/**
	 * Parallel to to: the value under each key here is shown in the view whose id sits at the same
	 * index, so TIME fills the time text and CONTENT fills the content text of each row.
	 */
	private String[] from = { TIME, CONTENT };
	private int[] to = { R.id.tv_notice_item_time, R.id.tv_notice_item_content };
	private static final String TIME = "time";
	private static final String CONTENT = "content";
	private int[] loaderRes = new int[] { R.drawable.list_view_loader_1, R.drawable.list_view_loader_2, R.drawable.list_view_loader_3 };

	private Timer timer;
	private Context mContext;
	private RelativeLayout amn_rl_nodata;
	private ImageView amn_iv_nodata;
	private TextView amn_tv_nodata;
	/**
	 * Read from the push extra. A value of 1 makes exit open MainActivity before finishing, and
	 * any other value just finishes.
	 */
	private int launchMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_notice);
		mContext = this;
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tbNotice = (TitleBar) findViewById(R.id.tb_notice);
		tbNotice.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		tbNotice.translucentStatus(this);
		lvNoticeContent = (AnimListView) findViewById(R.id.lv_notice_content);
		pullNotice = (AnimPullLayout) findViewById(R.id.pull_notice);

		amn_rl_nodata = (RelativeLayout) findViewById(R.id.amn_rl_nodata);
		amn_iv_nodata = (ImageView) findViewById(R.id.amn_iv_nodata);
		amn_tv_nodata = (TextView) findViewById(R.id.amn_tv_nodata);

	}

	private void initData() {
		launchMode = getIntent().getIntExtra("push", 0);
		resource = R.layout.item_notice;
		list = new ArrayList<HashMap<String, String>>();
		adapter = new SimpleAdapter(getApplicationContext(), list, resource, from, to);
		lvNoticeContent.setAdapter(adapter);
		lvNoticeContent.addAllFrames(loaderRes);
		lvNoticeContent.setFrameDuration(300);
		pullNotice.addAllFrames(loaderRes);
		pullNotice.setFrameDuration(300);
		// Pull is disabled here, so the list is filled only by the request made in addData.
		pullNotice.setEnablePull(false);
		addData();
		Logger.i("className", this.getClass().getName());
	}

	private void addData() {
		HttpGetNotice http = new HttpGetNotice(getApplicationContext(),1);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Data<JNotice> data = new Data<JNotice>();
				JNotice j = data.parse(content, JNotice.class);
				List<DNotice> d = j.getData();
				// Each notice is inserted at index 0, which reverses the server order, so the last
				// notice in the response ends up first, just below the welcome row added next.
				for (DNotice temp : d) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TIME, getTime(temp.getTime()));
					map.put(CONTENT, temp.getContent());
					list.add(0, map);
				}
				// The welcome row is inserted last at index 0, so it always heads the list. If the
				// stored registration time is 0, getTime gives it an empty time label.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TIME, getTime(ParamsUtils.getLong(mContext, "user-reg-time")));
				map.put(CONTENT, "欢迎加入“九零”，你已经被零仔锁定，现在，你可以通过这里帮助九零发现更大的世界！");
				list.add(0, map);
				adapter.notifyDataSetChanged();
				// Stores the total row count, including the welcome row, under notice-num-read, so
				// a response with three notices saves 4.
				ParamsUtils.setParam(getApplicationContext(), list.size(), "notice-num-read");
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("HttpGetNotice", "content = " + content + "\nerror = " + error);
				showNoData(NODATA_NONET);
			}
		});
		// This runs right after the request starts and before any response arrives, so it redraws
		// only the rows the list already holds.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Converts a time in seconds to a label relative to now. An earlier year gives year and month.
	 * A day earlier this year than yesterday gives month and day. Yesterday gives the yesterday
	 * label, today gives HH:mm, and 0 or a later time gives an empty string. For example, if today
	 * is the 10th, the 9th gives the yesterday label and the 8th gives month and day. On the 1st,
	 * the previous day falls in an earlier month and so also shows month and day.
	 */
	private String getTime(long time) {
		String res = "";
		if (time == 0) {
			return res;
		} else {
			// The input is in seconds, so it is scaled to milliseconds for Date.
			Date d = new Date(time * 1000);
			String sY = new SimpleDateFormat("yyyy").format(d);
			String sM = new SimpleDateFormat("MM").format(d);
			String sD = new SimpleDateFormat("dd").format(d);
			Logger.i("Date", sY + "-" + sM + "-" + sD);
			int year = Integer.parseInt(sY);
			int mon = Integer.parseInt(sM);
			int day = Integer.parseInt(sD);
			int cY = Calendar.getInstance().get(Calendar.YEAR);
			int cM = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int cD = Calendar.getInstance().get(Calendar.DATE);
			if (year < cY) {
				res = sY + "年" + sM + "月";
			} else if (year == cY) {
				if (mon < cM || (mon == cM && day < (cD - 1))) {
					res = sM + "月" + sD + "日";
				} else if (mon == cM && day == (cD - 1)) {
					res = "昨日";
				} else if (mon == cM && day == cD) {
					res = new SimpleDateFormat("HH:mm").format(d);
				}
			}
			return res;
		}
	}

	private void initEvent() {
		tbNotice.setOnTitleClickListeren(this);
		lvNoticeContent.setOnLoadMoreListener(new AnimListView.OnLoadMoreListener() {

			@Override
			public void onLoadingMore() {
				// Load-more fetches nothing. After 2000 ms it ends the loading state on the UI
				// thread, then cancels and clears the timer so the next load-more creates a fresh
				// one.
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								lvNoticeContent.finishedLoadMore();
								if (timer != null) {
									timer.cancel();
									timer = null;
								}
							}
						});
					}
				}, 2000);
			}
		});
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
	public void onBackPressed() {
		exit();
	}

	private static final int NODATA_GONE = 0;
	private static final int NODATA_NODATA = 1;
	private static final int NODATA_NONET = 2;

	/**
	 * Switches the empty-state panel. NODATA_GONE hides it, while NODATA_NODATA and NODATA_NONET
	 * show it with a blank or error image and the matching string.
	 */
	private void showNoData(int type) {
		switch (type) {
		case NODATA_GONE:
			amn_rl_nodata.setVisibility(View.GONE);
			break;
		case NODATA_NODATA:
			amn_rl_nodata.setVisibility(View.VISIBLE);
			amn_iv_nodata.setImageResource(R.drawable.img_blank_grey_big);
			amn_tv_nodata.setText(mContext.getResources().getString(R.string.no_data));
			break;
		case NODATA_NONET:
			amn_rl_nodata.setVisibility(View.VISIBLE);
			amn_iv_nodata.setImageResource(R.drawable.img_error_light_grey_big);
			amn_tv_nodata.setText(mContext.getResources().getString(R.string.no_net));
			break;
		}
	}

	private void exit() {
		// When opened with push set to 1, MainActivity is started before this screen finishes, and
		// a different enter animation is used than on a plain finish.
		if(launchMode == 1){
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			this.finish();
			overridePendingTransition(R.anim.abc_fade_in, R.anim.out_to_right);
		}else{
			this.finish();
			overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
		}
	}
}
