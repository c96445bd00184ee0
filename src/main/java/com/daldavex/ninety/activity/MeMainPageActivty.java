/*
 * Shows the signed-in user's profile page: name, avatar, counters for gold, rank, medals, articles
 * and gifts, an unread-notice badge, and a horizontal strip of past answer records. Each onResume
 * re-reads stored preferences and starts a chain of three requests: user info fills the counters
 * and answerlist, then a question-list request, then an image-URL request that writes resolved
 * cover URLs into answerlist and hands the reversed list to a hidden PassRecordFragment. Tapping a
 * strip item shows that fragment at the tapped position, and taps on the other rows open related
 * screens through startIntent.
 */
package com.daldavex.ninety.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.HorizonAdapter;
import com.daldavex.ninety.adapter.OnItemClickListener;
import com.daldavex.ninety.bean.DUserInfo;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JGameList;
import com.daldavex.ninety.bean.JUserInfo;
import com.daldavex.ninety.fragment.BackHandledFragment;
import com.daldavex.ninety.fragment.BackHandledInterface;
import com.daldavex.ninety.fragment.PassRecordFragment;
import com.daldavex.ninety.network.person.HttpGetUserInfo;
import com.daldavex.ninety.network.question.HttpImgUrl;
import com.daldavex.ninety.network.question.HttpQueList;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.util.Loader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TitleBar;

/**
 * 个人中心主页面
 * */
public class MeMainPageActivty extends FragmentActivity implements
		View.OnClickListener, OnItemClickListener,BackHandledInterface {

	/**
	 * Keys inside the nested Bundle that the ranking screen receives under RANKING_INFO, carrying
	 * the current gold and rank.
	 */
	public static final String GOLD_INFO     = "me_gold_info"; 
	public static final String RANK_INFO     = "me_rank_info";
	public static final String RANKING_INFO  = "me_ranking_info";
	public static final String POSITION_ITEM = "position_item";
	public static final String POSITION_PARAMS = "position_params";
	
	/**
	 * Points at the most recently created instance; assigned only after the views and listeners
	 * are set up in onCreate.
	 */
	public static MeMainPageActivty ME_MAINPAGE_ACTIVITY;
	
	private TitleBar tbMe;
	private TextView btBack, btNotice, btSettings, tvNoticeDoc,tvUsername,
			tvGold, tvRanking, tvMedal, tvArticle, tvGif;
	private RelativeLayout rlGold, rlRanking, rlMedal, rlArticle, rlGif,rl_no_data,rl_no_net;
	private CircleImageView ivPhoto;
	private HeaderHint hint;
	/**
	 * notice is the server's total notice count and noticeRead the count stored under
	 * "notice-num-read"; the red badge shows a value derived from their difference.
	 */
	private int noticeRead,gold, rank, notice, ticket, article, medal;
	/**
	 * Selectors passed from onClick to startIntent to choose the target screen.
	 */
	private static final int TYPE_NOTICE = 0, TYPE_SETTINGS = 1, TYPE_GIF = 2,
			TYPE_RANKING = 3, TYPE_ARTICLE = 4, TYPE_MEDAL = 5, TYPE_GOLD = 6;
	private String TAG = "MeMainPageActivty";
	private HorizonAdapter adapter;
	private RecyclerView rvVideo;
	/**
	 * Refilled in place with clear and addAll rather than reassigned; obtainImageUrl relies on its
	 * order matching the order of the image request it builds.
	 */
	private List<DUserInfo.AnswerList> answerlist = new ArrayList<DUserInfo.AnswerList>();
	private FragmentManager   fm;
	private FragmentTransaction ft;
	private PassRecordFragment fmVideo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_mainpage);

		initView();
		initEvent();
		// Assigned last, so the static reference only ever points at an instance whose views
		// exist.
		ME_MAINPAGE_ACTIVITY=this;
	}
	
	@Override
	protected void onResume() {
		// Shows values from the previous fetch before the new one returns; on the first resume
		// notice is still 0, so the badge stays hidden.
		Loader.userName(tvUsername);
		noticeRead=ParamsUtils.getInt(getApplicationContext(),"notice-num-read");
		// Example: notice 5 and noticeRead 3 show "2"; a result of 0 or less hides the badge.
		tvNoticeDoc.setText(String.valueOf(notice-noticeRead));
		tvNoticeDoc.setVisibility(notice-noticeRead<=0 ?View.GONE:View.VISIBLE);
		String avatar = ParamsUtils.getString(getApplicationContext(), "user-avatar");
		ImageLoader.getInstance().displayImage(avatar, ivPhoto,ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());
		// Refreshes all counters and the strip from the server each time the page comes back to
		// the foreground.
		resetUserInfo();
		super.onResume();
		// Page timing is paired with onPageEnd in onPause under the same "homepage" name.
		MobclickAgent.onPageStart("homepage"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override  
	protected void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPageEnd("homepage"); 
	    MobclickAgent.onPause(this);
	}  

	private void initView() {
		tbMe = (TitleBar) findViewById(R.id.tb_me_mainpage);
		tbMe.translucentStatus(this);

		btBack = (TextView) findViewById(R.id.bt_me_mainpage_back);
		btNotice = (TextView) findViewById(R.id.bt_me_mainpage_notice);
		btSettings = (TextView) findViewById(R.id.bt_me_mainpage_settings);
		// 小红点
		tvNoticeDoc = (TextView) findViewById(R.id.tv_me_mainpage_notice_doc);
		// Hidden until a count arrives, so no stale or zero badge flashes on start.
		tvNoticeDoc.setVisibility(View.GONE);
		Loader.textMoon(tvNoticeDoc,true);
		ivPhoto = (CircleImageView) findViewById(R.id.iv_me_mainpage_photo);
		tvUsername=(TextView) findViewById(R.id.tv_me_mainpage_username);
		Loader.userName(tvUsername);
		
		tvGold = (TextView) findViewById(R.id.tv_me_mainpage_gold);
		Loader.textMoon(tvGold,true);
		
		tvRanking = (TextView) findViewById(R.id.tv_me_mainpage_ranking);
		Loader.textMoon(tvRanking,true);
		
		tvMedal = (TextView) findViewById(R.id.tv_me_mainpage_medal);
		Loader.textMoon(tvMedal,true);
		tvArticle = (TextView) findViewById(R.id.tv_me_mainpage_article);
		Loader.textMoon(tvArticle,true);
		tvGif=(TextView) findViewById(R.id.tv_me_mainpage_gif);
		Loader.textMoon(tvGif,true);
		rlGold = (RelativeLayout) findViewById(R.id.rl_me_mainpage_gold);
		rlRanking = (RelativeLayout) findViewById(R.id.rl_me_mainpage_ranking);
		rlMedal = (RelativeLayout) findViewById(R.id.rl_me_mainpage_medal);
		rlArticle = (RelativeLayout) findViewById(R.id.rl_me_mainpage_article);
		rlGif = (RelativeLayout) findViewById(R.id.rl_me_mainpage_gif);
		rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
		rl_no_net = (RelativeLayout) findViewById(R.id.rl_no_net);

		// Android横向布局
		rvVideo = (RecyclerView) findViewById(R.id.rv_pass_record_video);
		// Needs rvVideo assigned first, because it hides the strip along with both placeholders; a
		// later response then makes exactly one of them visible.
		initVisibile();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getApplicationContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvVideo.setLayoutManager(linearLayoutManager);
		adapter = new HorizonAdapter(getApplicationContext(), answerlist);
		rvVideo.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Runs after the adapter exists; the fragment is created once here and reused for every
		// item tap.
		initFragment();
	}
	
	
	private void initVisibile(){
		rl_no_data.setVisibility(View.GONE);
		rl_no_net.setVisibility(View.GONE);
		rvVideo.setVisibility(View.GONE);
	}

	/**
	 * Reads counters from the launching intent with 0 as the default for any missing extra; a
	 * missing "answerList" leaves answerlist unchanged.
	 */
	private void initData() {
		Intent intent = getIntent();
		gold = intent.getIntExtra("gold", 0);
		rank = intent.getIntExtra("rank", 0);
		notice = intent.getIntExtra("notice", 0);
		ticket = intent.getIntExtra("ticket", 0);
		article = intent.getIntExtra("article",0);
		medal = intent.getIntExtra("medal",0);

		List<DUserInfo.AnswerList> list = intent.getParcelableArrayListExtra("answerList");
		if (list != null){
			answerlist.addAll(list);
		} 
		Logger.e(TAG, "answerlist:(initData)" + answerlist.toString());
	}

	/**
	 * On success, copies the six counters, replaces answerlist, picks the no-data placeholder or
	 * the strip, writes the counters to the views and continues the chain with addData.
	 */
	private void resetUserInfo(){
		noticeRead=ParamsUtils.getInt(getApplicationContext(),"notice-num-read");
		hint = new HeaderHint(this);
		HttpGetUserInfo http=new HttpGetUserInfo(getApplicationContext());
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("HttpGetUserInfo", content + "");
				Data<JUserInfo> data = new Data<JUserInfo>();
				JUserInfo info = data.parse(content, JUserInfo.class);

				gold = info.getData().getGold();
				rank = info.getData().getRank();
				notice = info.getData().getNotice();
				ticket = info.getData().getTicket();
				article = info.getData().getArticle();
				medal = info.getData().getMedal();
				
				answerlist.clear();
				answerlist.addAll(info.getData().getAnswerList());
				Logger.e(TAG, "resetUserInfo-----answerlist.size()----------"+ answerlist.size());
				if (answerlist.size()==0) {
					initVisibile();
					rl_no_data.setVisibility(View.VISIBLE);
				}
				else {
					initVisibile();
					rvVideo.setVisibility(View.VISIBLE);
				}
				tvGold.setText(String.valueOf(gold));
				tvRanking.setText(String.valueOf(rank));
				// Here one is added: notice 5 and noticeRead 3 show "3", and the badge hides only
				// when the result is 0 or less.
				tvNoticeDoc.setText(String.valueOf(notice - noticeRead+1));
				tvNoticeDoc.setVisibility(notice-noticeRead+1<=0 ?View.GONE:View.VISIBLE);
				tvGif.setText(String.valueOf(ticket));
				tvArticle.setText(String.valueOf(article));
				tvMedal.setText(String.valueOf(medal));

				addData();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("Error",content+"\n"+error);
				initVisibile();
				rl_no_net.setVisibility(View.VISIBLE);
				try {
					// A null content becomes the text "null", which is not a JSON object, so that
					// case also ends in the catch block.
					JSONObject jsonObject = new JSONObject(content + "");
					String resultMsg =jsonObject.getString("resultMsg");
					if (null != resultMsg && resultMsg.length()>0) {
						hint.setText(tbMe, resultMsg, 1200).show();
					}else{
						hint.setText(tbMe, error, 1200).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hint.setText(tbMe, error, 1200).show();
				}
			}
		});
	}
	/**
	 * Fetches the question list; success refreshes the strip and moves on to obtainImageUrl, while
	 * failure ends the chain without any message.
	 */
	private void addData() {
		HttpQueList http = new HttpQueList(getApplicationContext());
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("====", content);
				Data<JGameList> data = new Data<JGameList>();
				JGameList j = data.parse(content, JGameList.class);
				for (int i = 0; i < j.getData().size(); i++) {
				}
				adapter.notifyDataSetChanged();
				obtainImageUrl();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
			}
		});
	}

	/**
	 * Sends two entries per answer, description picture then video cover, so answer n maps to
	 * request positions 2n and 2n+1. The unescaped strings go into the request; only the stored
	 * fields get spaces replaced with %20.
	 */
	private void obtainImageUrl() {
		List<String> img = new ArrayList<String>();
		for (DUserInfo.AnswerList a : answerlist) {
			img.add(a.getDescription_pic());
			img.add(a.getQuestion_video_cover());
			a.setDescription_pic(a.getDescription_pic().replace(" ", "%20"));
			a.setQuestion_video_cover(a.getQuestion_video_cover().replace(" ","%20"));
		}
		HttpImgUrl http = new HttpImgUrl(img);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					String data = obj.getString("data");
					JSONObject obj1 = new JSONObject(data);
					// The number of keys in the "data" object sets how many positions are read
					// back.
					int length = obj1.length();
					for (int i = 0; i < length; i++) {
						// Keys are "key" for position 0, then "key+1", "key+2" and so on; with two
						// answers, "key+1" and "key+3" are the covers for entries 0 and 1.
						String key = "key";
						if (i != 0) {
							key = "key" + "+" + i;
						}
						// Spaces in returned URLs are escaped the same way as the stored fields.
						String value=obj1.getString(key).replace(" ", "%20");
						// odd keys hold the video cover of entry i / 2
						if (i % 2 != 0) {
							answerlist.get(i / 2).setImgURL(value);
						}
					}
					adapter.notifyDataSetChanged();
					
					Logger.e(TAG, "answerlist:(resetUserInfo)______"+ answerlist.toString());
					// Reverses answerlist itself, not a copy, before giving it to the fragment;
					// the next refresh clears and refills it from the server before reversing
					// again.
					Collections.reverse(answerlist);
					fmVideo.addAllData(answerlist);
					fmVideo.notifyDataSetChanged();
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
					String error) {
			}
		});
	}
	/**
	 * Adds the fragment, records a back-stack entry and hides it in one commit, so it exists but
	 * stays invisible until an item is tapped; the null check stops a second add.
	 */
	private void initFragment() {
		if (fmVideo == null) {
			fmVideo = new PassRecordFragment();
			fm =getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.add(R.id.fragment_me_pass_record, fmVideo);
			// This entry keeps the back-stack count above zero, which sends onBackPressed into its
			// popBackStack branch.
			ft.addToBackStack("tag");
			ft.hide(fmVideo).commit();
		}
	}
	private void initEvent() {
		// 设置监听
		btBack.setOnClickListener(this);
		btNotice.setOnClickListener(this);
		btSettings.setOnClickListener(this);
		rlGold.setOnClickListener(this);
		rlRanking.setOnClickListener(this);
		rlMedal.setOnClickListener(this);
		rlArticle.setOnClickListener(this);
		rlGif.setOnClickListener(this);

		// Needs the adapter from initView, so initEvent must run after it.
		adapter.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(View view, int position) {
		// The tapped item's screen coordinates become the origin of the fragment's enter
		// animation.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// A new transaction each time, since a committed one cannot be reused.
		ft =fm.beginTransaction();
		ft.show(fmVideo).commit();
		fmVideo.setGalleryPosition(position);
		fmVideo.showAnimEnter(location[0], location[1]);
	}

	@Override
	public void onClick(View view) {
		// Matches by identity against the views stored in initView.
		if (view == btBack) {
			exit();
		} else if (view == btNotice) {
			startIntent(TYPE_NOTICE);
		} else if (view == btSettings) {
			startIntent(TYPE_SETTINGS);
		} else if (view == rlGif) {
			startIntent(TYPE_GIF);
		} else if (view == rlRanking) {
			startIntent(TYPE_RANKING);
		} else if (view == rlArticle) {
			startIntent(TYPE_ARTICLE);
		} else if (view == rlMedal) {
			startIntent(TYPE_MEDAL);
		} else if (view == rlGold) {
			startIntent(TYPE_GOLD);
		}
	}

	/**
	 * Maps a selector to an activity, logs an analytics event for every type except settings, and
	 * attaches extras: gold and rank in a nested Bundle for ranking, medal and gold counts for
	 * medals, and a URL built from the stored "user-id" plus a "from" marker for the gold page. An
	 * unknown type leaves cls null and nothing starts.
	 */
	private void startIntent(int type) {
		Intent intent = new Intent();
		Class<?> cls = null;
		switch (type) {
		case TYPE_NOTICE:
			MobclickAgent.onEvent(this, "push");
			cls = MeNoticeActivity.class;
			break;
		case TYPE_SETTINGS:
			cls = SettingsActivity.class;
			break;
		case TYPE_GIF:
			MobclickAgent.onEvent(this, "gift");
			cls = MeRewardActivity.class;
			break;
		case TYPE_RANKING:
			MobclickAgent.onEvent(this, "rankinglist");
			cls = MeLeaderbroadActivity.class;
			Bundle bundle = new Bundle();
			bundle.putInt(GOLD_INFO, gold);
			bundle.putInt(RANK_INFO, rank);
			intent.putExtra(RANKING_INFO, bundle);
			break;
		case TYPE_ARTICLE:
			MobclickAgent.onEvent(this, "Cessay");
			cls = MeCollectionArticleActivity.class;
			break;

		case TYPE_MEDAL:
			cls = MeMedalActivity.class;
			intent.putExtra("MedalNum", medal);
			intent.putExtra("GoldNum",gold);
			MobclickAgent.onEvent(this, "badge");
			break;
		case TYPE_GOLD:
			MobclickAgent.onEvent(this, "goldcoin");
			cls = WebViewCoinActivity.class;
			intent.putExtra("detail_url",
					"http://admin.example/index.php?s=/Home/user/coin/id/"
					+ ParamsUtils.getString(getApplicationContext(), "user-id"));
			intent.putExtra("from", "goldcoinpage");
			break;
		default:
			break;
		}
		if (cls != null) {
			intent.setClass(this.getApplicationContext(), cls);
			this.startActivity(intent);
			// Slides the new screen in from the right; exit plays the mirrored pair.
			overridePendingTransition(R.anim.in_from_right,
					R.anim.fade_out_to_left);
		}
	}

	// 重写返回事件
	@Override
	public void onBackPressed() {
		// First closes the record fragment if it is showing, or else finishes the page.
		if (fmVideo != null && fmVideo.isShow()) {
			fmVideo.closeAnimExit();
		} else {
			exit();
		}
		
		// Runs after the branch above in every case: unless a registered BackHandledFragment
		// consumes the press, the default back runs when the back stack is empty and otherwise the
		// top entry is popped.
		if(mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()){
			if(getSupportFragmentManager().getBackStackEntryCount() == 0){
				super.onBackPressed();
			}else{
				getSupportFragmentManager().popBackStack();
			}
		}
	}
	
	
	private void exit() {
		finish();
		overridePendingTransition(R.anim.fade_in_from_left,
				R.anim.out_to_right);
	}

	
	/**
	 * Set by fragments through setSelectedFragment; stays null until one registers, which
	 * onBackPressed checks.
	 */
	private BackHandledFragment mBackHandedFragment;
	
	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}
}
