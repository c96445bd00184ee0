/*
 * Runs the main screen: a swipeable gallery of game rounds, a countdown for the current round, a
 * bottom tab bar that switches between the home view, a mascot fragment and a "me" overlay, and a
 * full-screen picture revealed by pulling the layout from the right. Startup is a chain of
 * requests, each started from the previous one's success handler: round info gives the end time,
 * then the base profile, then user stats and the answered list, then the round list. After the
 * round list arrives, the video links, the image links and the picture are fetched side by side. A
 * failure at any step of the chain closes the loading dialog and swaps the main layout for the
 * no-network panel. The round list, the answered list, the selected page and a single countdown
 * Timer are shared by these callbacks, by page changes and by the success broadcast handled while
 * the screen is resumed.
 */
package com.daldavex.ninety.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.QuestionAdapter;
import com.daldavex.ninety.audio.AudioUtil;
import com.daldavex.ninety.audio.OnAudioChangedListener;
import com.daldavex.ninety.bean.DGameListPercent;
import com.daldavex.ninety.bean.DUserInfo;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JBaseInfo;
import com.daldavex.ninety.bean.JGameInfo;
import com.daldavex.ninety.bean.JGameList;
import com.daldavex.ninety.bean.JPastArticle;
import com.daldavex.ninety.bean.JUserInfo;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.fragment.MascotFragment;
import com.daldavex.ninety.network.article.HttpGetArticles;
import com.daldavex.ninety.network.base.OnLoadFinished;
import com.daldavex.ninety.network.download.HttpDownLoad;
import com.daldavex.ninety.network.person.HttpGetBaseInfo;
import com.daldavex.ninety.network.person.HttpGetUserInfo;
import com.daldavex.ninety.network.question.HttpGetPic;
import com.daldavex.ninety.network.question.HttpImgUrl;
import com.daldavex.ninety.network.question.HttpQueInfo;
import com.daldavex.ninety.network.question.HttpQueList;
import com.daldavex.ninety.network.receiver.SuccessReceiver;
import com.daldavex.ninety.util.Config;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.util.Loader;
import com.daldavex.ninety.view.HRLayout;
import com.daldavex.ninety.view.HRRightHeader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.imageloader.DiskCache;
import org.daldavex.imageloader.MemoryCache;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;
import org.daldavex.view.HeaderHint;
import org.daldavex.view.TextNoPaddingBottom;
import org.daldavex.view.TitleBar;
import org.daldavex.view.gallery.Gallery;
import org.daldavex.view.layout.RefreshCallBack;
import org.daldavex.view.layout.SimpleRefreshHeader;

/**
 * Acts as its own click listener, audio listener, adapter callback and pull-refresh callback, so
 * all of those events land on this instance and read and write the same fields.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnAudioChangedListener,
        QuestionAdapter.OnVideoLoad, QuestionAdapter.IGetHint, RefreshCallBack {
    private String TAG = "MainActivity";
    private TitleBar tb;
    private ImageView ivMainBackground;
    private Gallery gallery;
    private TextView tvChapter;
    private TextView tvTimer;
    private TextNoPaddingBottom tvTimerSec;
    private ImageView ivTimerSuccess;
    private ImageView ivTimerOver;
    private ImageView ivTimer;

    private Context mContext;
    // 进行圈子的game列表
    private List<DGameListPercent> dataList;

    private ImageButton ibTabReback;
    private ImageButton ibTabHome;

    private TextView tvMeMainpage;
    private TextView tvMePrize;
    private TextView tvMePastarticle;
    private RelativeLayout rl_nodata;
    private RelativeLayout rl_main;
    private TextView tv_nodata;
    private RelativeLayout rlMe;
    private LinearLayout rlMeMenu;

    private CircleImageView ivMePhoto;
    private TextView tvMeUsername;
    private HRLayout hrMain;
    private LoadingDialog dia;
    private QuestionAdapter adapter;

    private ImageView ivEgg;
    private ImageButton ibTabMascot;
    private ImageButton ibTabMe;

    private MascotFragment mascotF;

    private FragmentManager fm;
    private FragmentTransaction ft;
    private Timer timer;
    private Timer timerPause;
    private RelativeLayout rl_coachmark;
    private ImageView iv_coachmark;

    /**
     * Set at the end of onCreate and not cleared in this class, so it holds the most recently
     * created instance.
     */
    public static MainActivity MAIN_ACTIVITY;
    /**
     * Display modes for setTimeShowType; controlTimer picks TIME_8 to TIME_48 from the hours left,
     * and the success and game-over modes replace the digits with an image.
     */
    public static final int TIME_GAME_OVER = 91;
    public static final int TIME_SUCCESS = 92;
    public static final int TIME_8 = 93;
    public static final int TIME_16 = 94;
    public static final int TIME_24 = 95;
    public static final int TIME_48 = 96;
    /**
     * Panel states passed to showNoData.
     */
    private final int NODATA_GONE = 0;
    private final int NODATA_NODATA = 1;
    private final int NODATA_NONET = 2;
    /**
     * Tab ids for setTabicon; only home and mascot are remembered in tabPosition.
     */
    private static final int TAB_HOME = 1;
    private static final int TAB_MASCOT = 2;
    private static final int TAB_ME = 3;
    /**
     * Targets for startIntent, each mapping to one screen and its extras.
     */
    private static final int TYPE_INTENT_MAINPAGE = 0;
    private static final int TYPE_INTENT_PASSRECORD = 1;
    private static final int TYPE_INTENT_REWARD = 2;
    private static final int TYPE_INTENT_PASTARTICLE = 3;
    private static final int BLACK = 0;
    private static final int RED = 1;
    private IntentFilter filter;
    private SuccessReceiver receiver;
    private HeaderHint hint;
    private RelativeLayout rlGetHint;
    private TextView tvGetHint;
    /**
     * Gallery page last selected; onPageSelected sets it after setChapterInfo has run, and the
     * home tab, the success broadcast and onLoadError read it back.
     */
    private int curPosition;
    /**
     * True while the selected page is among the last three; the running countdown writes its
     * digits only while this holds and the item is not solved.
     */
    private boolean isLeast = true;
    /**
     * Round end as epoch seconds from the round-info reply, compared with currentTimeMillis
     * divided by 1000.
     */
    private long endTime;

    /**
     * Static, so one pool sized to the processor count is shared by all instances; only
     * obtainImage submits work to it.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    // 等级
    private int gold;
    /**
     * These stats are filled by resetUserInfo and forwarded as intent extras when the personal
     * main page opens.
     */
    private int rank;
    private int notice;
    private int ticket;
    private int article;
    private int medal;
    /**
     * Parsed round info; it stays null until the round-info request succeeds, which is why
     * setChapterInfo checks it.
     */
    private JGameInfo question;
    /**
     * Article count from the latest article reply; stored as the seen count when the mascot tab is
     * opened.
     */
    private int articleCount ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the three init calls matters: initView finds the views and shows the
        // loading dialog, initData creates the adapter and starts the request chain, and initEvent
        // needs both the views and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        initView();
        initData();
        initEvent();
        // Published only after setup has run, so users of the static field see a populated screen.
        MAIN_ACTIVITY = this;
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(MainActivity.this);
        if (adapter != null) {
            // Stops the adapter's playback while the screen is in the background; onResume calls
            // the matching resume.
            adapter.onPause();
        }
        super.onPause();
        MobclickAgent.onPageEnd("mainpage");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onResume; the countdown is cancelled so its task stops
        // posting to a destroyed screen.
        unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The string concatenation always yields a non-null String, even when no user id is
        // stored.
        String alias = "" + ParamsUtils.getString(getApplicationContext(), "user-id");
        JPushInterface.onResume(MainActivity.this);
        JPushInterface.setAlias(getApplicationContext(), alias, null);
        if (adapter != null) {
            adapter.onResume();
        }
        if (ivMePhoto != null) {
            Loader.userName(tvMeUsername);
        }
        // The receiver is created and registered once per instance for the answer_success action;
        // later resumes keep it and only replace its callback below.
        if (receiver == null) {
            receiver = new SuccessReceiver();
            filter = new IntentFilter("answer_success");
            registerReceiver(receiver, filter);
        }

        receiver.setIReceive(new SuccessReceiver.IReceive() {

            @Override
            public void onReceive(Intent intent) {
                // The last list item is the current round, so a success broadcast marks that item
                // solved with the given reward id, then refreshes the adapter position, chapter
                // info and background; it does nothing while the list is still empty.
                String id = intent.getStringExtra("extra_raward_id");
                if (dataList.size() > 0) {
                    dataList.get(dataList.size() - 1).setReward_id(id);
                    dataList.get(dataList.size() - 1).setSuccess(true);
                    Logger.e(TAG, "dataList.get(dataList.size() - 1).setSuccess(true);");
                    adapter.setCurPosition(curPosition);
                    setChapterInfo(curPosition);
                    setBackground(true);
                }
            }
        });
        super.onResume();
        MobclickAgent.onPageStart("mainpage");
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        // Runs after initData, so the adapter used at the end of this method already exists.
        gallery.setOnPageChangeListenter(new OnPageChanged());
        tvTimer.setOnClickListener(this);
        ibTabHome.setOnClickListener(this);
        ibTabMascot.setOnClickListener(this);
        ibTabMe.setOnClickListener(this);

        ibTabReback.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        rlMeMenu.setOnClickListener(this);
        ivMePhoto.setOnClickListener(this);
        tvMeMainpage.setOnClickListener(this);
        tvMePrize.setOnClickListener(this);
        tvMePastarticle.setOnClickListener(this);
        adapter.setOnVideoLoadListener(this);
        adapter.setIGetHint(this);
        rlGetHint.setOnClickListener(this);
    }

    @Override
    public void clickHint(int position) {
        // Shows the tapped item's obtained-hint value in the overlay; the added empty string turns
        // whatever the getter returns into text.
        tvGetHint.setText(dataList.get(position).getObtainHint() + "");
        showGetHint();
    }

    @Override
    public void clickSuccess(int position) {
        // Opens the answer-success screen for the tapped item, passing its question id and reward
        // id.
        Intent intent = new Intent();
        intent.putExtra("qid", dataList.get(position).getQid());
        intent.putExtra("reward_id", dataList.get(position).getReward_id());
        intent.setClass(getApplicationContext(), AnsSuccessActivity.class);
        startActivity(intent);

    }

    private void showGetHint() {
        // Fades the hint overlay in over 200 ms and raises the flag that onBackPressed checks
        // first.
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(200);
        rlGetHint.setAnimation(anim);
        rlGetHint.setVisibility(View.VISIBLE);
        rlGetHint.requestFocus();
        isGetHintShow = true;
    }

    /**
     * Tracks the hint overlay so back closes it before anything else.
     */
    private boolean isGetHintShow = false;

    private void hideGetHint() {
        // Mirror of showGetHint: a 200 ms fade out, then the flag is cleared.
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(200);
        rlGetHint.setAnimation(anim);
        rlGetHint.setVisibility(View.GONE);
        isGetHintShow = false;

    }

    // 初始化Fragment
    private void initFragment() {
        // Creates the mascot fragment once, adds it hidden and sets fm; both tab handlers call
        // this first because they use fm and mascotF right after.
        if (mascotF == null) {
            mascotF = new MascotFragment();
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.add(R.id.fragment, mascotF);
            ft.hide(mascotF).commit();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tb = (TitleBar) findViewById(R.id.tb_main);
        tb.translucentStatus(this);
        ivMainBackground = (ImageView) findViewById(R.id.iv_main_background);
        // The tag records which background is showing, 0 for normal and 1 for success;
        // setBackground casts and reads it, so it must be set before any setBackground call.
        ivMainBackground.setTag(0);
        gallery = (Gallery) findViewById(R.id.gallery);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tvChapter = (TextView) findViewById(R.id.tv_chapter);
        ibTabHome = (ImageButton) findViewById(R.id.ib_tab_home);
        ibTabMascot = (ImageButton) findViewById(R.id.ib_tab_mascot);
        ibTabMe = (ImageButton) findViewById(R.id.ib_tab_me);
        ibTabReback = (ImageButton) findViewById(R.id.ib_tab_reback);
        ibTabMascotRedIcon = (ImageButton) findViewById(R.id.ib_tab_mascot_redicon);

        tvTimerSec = (TextNoPaddingBottom) findViewById(R.id.tv_timer_sec);
        ivTimer = (ImageView) findViewById(R.id.iv_timer);
        ivTimerSuccess = (ImageView) findViewById(R.id.iv_timer_success);
        ivTimerOver = (ImageView) findViewById(R.id.iv_timer_over);

        rlMe = (RelativeLayout) findViewById(R.id.rl_me);
        rlMeMenu = (LinearLayout) findViewById(R.id.rl_me_menu);
        rlMe.setVisibility(View.GONE);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        rl_coachmark = (RelativeLayout) findViewById(R.id.rl_coachmark);
        iv_coachmark = (ImageView) findViewById(R.id.iv_coachmark);
        tvMeMainpage = (TextView) findViewById(R.id.tv_me_mainpage);
        tvMePrize = (TextView) findViewById(R.id.tv_me_prize);
        tvMePastarticle = (TextView) findViewById(R.id.tv_me_past_article);

        ivMePhoto = (CircleImageView) findViewById(R.id.iv_me_photo);
        tvMeUsername = (TextView) findViewById(R.id.tv_me_username);
        Loader.userName(tvMeUsername);
        Loader.textMoon(tvTimer, false);
        Loader.textMoon(tvChapter, false);
        Loader.textMoon(tvTimerSec, false);
        // Initial timer look is the long-countdown style with zeroed digits and the seconds field
        // hidden, until controlTimer or updateUI changes it.
        tvTimer.setText("00:00:00");
        tvTimer.setTextColor(Color.parseColor("#24ddb2"));
        ivTimer.setImageResource(R.drawable.img_timer_1_deco);
        tvTimerSec.setVisibility(View.GONE);

        // The dialog stays up until the round list loads, a chain step fails, the adapter reports
        // its load finished, or back is pressed; each path nulls the field after dismissing.
        dia = new LoadingDialog(this);
        dia.setActivity(this);
        dia.show();
        hint = new HeaderHint(this);
        hrMain = (HRLayout) findViewById(R.id.hr_main);
        hrMain.setEnabled(true);
        // Header 0 serves the left pull and header 1 the right pull; the right pull reveals the
        // picture, and obtainCover enables refreshing once that picture exists.
        hrMain.setRefreshHeader(new SimpleRefreshHeader(getApplicationContext(), R.layout.refresh_left), 0);
        hrMain.setRefreshHeader(new HRRightHeader(getApplicationContext()), 1);
        hrMain.setRefreshCallback(this);

        ivEgg = (ImageView) findViewById(R.id.iv_main_egg);
        ivEgg.setOnTouchListener(new EggListener());
        rlGetHint = (RelativeLayout) findViewById(R.id.rl_gethint);
        tvGetHint = (TextView) findViewById(R.id.tv_gethint_back);

        // Started during view setup, independent of the main request chain.
        showRedCoin();
    }

    private void showRedCoin() {
        // Shows the mascot tab's red dot when the server reports more articles than the count
        // saved under articles-size; for example 12 on the server against 10 saved shows it.
        // Opening the mascot tab saves the count, and a failed request leaves the dot unchanged.
        HttpGetArticles http = new HttpGetArticles(0,0);
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {
            
            @Override
            public void onSuccess(int statusCode, String content) {
                Data<JPastArticle> data = new Data<JPastArticle>();
                JPastArticle j = data.parse(content, JPastArticle.class);
                articleCount = j.getData().size();
                int articleNativeCount = ParamsUtils.getInt(getApplicationContext(), "articles-size");
                if(articleCount > articleNativeCount){
                    ibTabMascotRedIcon.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onFailure(int statusCode, String content, String error) {
                
            }
        });
    }

    /**
     * Index of the next coach-mark image; starting at 1 means the first tap shows the second image
     * of the array in showCoachMark.
     */
    int coachMarkIndex = 1;
    private ImageButton ibTabMascotRedIcon;

    private void showCoachMark() {
        // Writes false to the flag that initCurStatus reads, so the tour is offered on only one
        // successful load. With five images, taps at index 1 to 4 show images two to five and
        // raise the index to 5, and the next tap hides the layer.
        ParamsUtils.setParam(getApplicationContext(), false, "coach-mark-unshow");
        rl_coachmark.setVisibility(View.VISIBLE);
        int[] coachmarkimage = new int[] {R.drawable.coach_mark_1_720x1280, R.drawable.coach_mark_2_720x1280,
                R.drawable.coach_mark_3_720x1280, R.drawable.coach_mark_4_720x1280, R.drawable.coach_mark_5_720x1280};
        rl_coachmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (coachMarkIndex < coachmarkimage.length) {
                    iv_coachmark.setBackgroundResource(coachmarkimage[coachMarkIndex]);
                    coachMarkIndex++;
                } else if (coachMarkIndex == coachmarkimage.length) {
                    hideCoachMark();
                }

            }
        });
    }

    private void hideCoachMark() {
        rl_coachmark.setVisibility(View.GONE);
    }

    // 下拉刷新回调方法
    @Override
    public void onLeftRefreshing() {
        // 左侧刷新
        hrMain.postDelayed(new Runnable() {

            @Override
            public void run() {
                hrMain.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    public void onRightRefreshing() {
        // 右测刷新
        showEggCover();
        // The right pull reveals the picture at once and ends the refresh after 500 ms.
        hrMain.postDelayed(new Runnable() {

            @Override
            public void run() {
                hrMain.onRefreshComplete();
            }
        }, 500);
    }

    private boolean isEggCoverShow() {
        // Visibility of the picture view is the only record of whether it is showing.
        return ivEgg.getVisibility() == View.VISIBLE;
    }

    private void showEggCover() {
        setEggCoverVisible(true);
    }

    private void hideEggCover() {
        setEggCoverVisible(false);
    }

    private void setEggCoverVisible(boolean isShow) {
        // Slides horizontally by the parent's width: showing moves from one width to the right
        // into place with a 400 ms bounce, hiding moves out to the right in 300 ms with
        // deceleration. Visibility changes before the animation starts, and showing also pauses
        // the adapter's playback behind the picture.
        TranslateAnimation anim = new TranslateAnimation(	Animation.RELATIVE_TO_PARENT, isShow ? 1 : 0, Animation.RELATIVE_TO_PARENT,
                isShow ? 0 : 1,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        anim.setDuration(isShow ? 400 : 300);
        anim.setInterpolator(isShow ? new BounceInterpolator() : new DecelerateInterpolator());
        ivEgg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivEgg.setAnimation(anim);
        if (isShow) {
            adapter.onPause();
        }
    }

    private void initData() {
        // 对用户名JPUSH 进行注册
        JPushInterface.setAlias(getApplicationContext(), ParamsUtils.getString(getApplicationContext(), "user-id"), new TagAliasCallback() {

            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
        // The adapter is given this same list object, so later additions appear after
        // notifyDataSetChanged.
        dataList = new ArrayList<DGameListPercent>();
        adapter = new QuestionAdapter(this, dataList);
        gallery.setAdapter(adapter);
        // Starts the request chain that fills the screen.
        initCurStatus();
        // Registers for volume changes; onAudioChanged forwards the mute state to the adapter, and
        // the second call reads the current volume.
        AudioUtil.getInstance().register(getApplicationContext()).setAudioChangedListener(this);
        AudioUtil.getInstance().obtainCurVolum();
    }

    private void showNoData(int type) {
        // NODATA_GONE restores the main layout; the other two hide it and show the panel with the
        // no-data or no-network text.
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

    // 初始化当前本局信息
    private void initCurStatus() {
        // First link of the startup chain; its success continues with resetBaseInfo.
        HttpQueInfo http = new HttpQueInfo(getApplicationContext());
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onSuccess(int code, String content) {
                Logger.i("HttpQueInfo", content);
                // A true value under coach-mark-unshow means the tour is still due.
                if(ParamsUtils.getBoolean(getApplicationContext(), "coach-mark-unshow")){
                    showCoachMark();
                }
                Data<JGameInfo> data = new Data<JGameInfo>();
                question = data.parse(content, JGameInfo.class);
                // The end time is kept for the countdown and handed to the adapter before the next
                // request starts.
                endTime = question.getData().getEndtime();
                Logger.e("HttpQueInfo", "Endtime:" + endTime);
                adapter.setEndTime(endTime);
                resetBaseInfo();
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                Logger.i("HttpQueInfo", content + "\n" + error);
                if (dia != null) {
                    dia.dismiss();
                    dia = null;
                }

                showNoData(NODATA_NONET);
            }
        });

    }

    @Override
    public void onAudioChanged(boolean isMute, int volume) {
        // Only the mute state is used; the volume is ignored.
        if (adapter != null) {
            adapter.setIsMute(isMute);
        }
    }

    private void controlTimer(long seconds) {
        // Splits seconds into hours, minutes and seconds. For 90061 the result is 25, 1 and 1,
        // shown as 25:01:01 in the TIME_48 style; for 3725 it is 1, 2 and 5, and the
        // under-eight-hours branch shows 01:02 with 05 in the separate seconds field. Zero or less
        // shows the game-over image.
        if (seconds <= 0) {
            setTimeShowType(TIME_GAME_OVER);
        } else {
            int hour = (int) (seconds / 60 / 60);
            seconds -= hour * 60 * 60;
            int min = (int) (seconds / 60);
            seconds -= min * 60;
            int sec = (int) (seconds);
            tvTimer.setText(toString(hour) + ":" + toString(min) + ":" + toString(sec));
            // Style thresholds: 24 hours or more, 16 to 23, 8 to 15, and under 8, where seconds
            // get their own view.
            if (hour >= 24) {
                setTimeShowType(TIME_48);
            } else if (hour >= 16) {
                setTimeShowType(TIME_24);
            } else if (hour >= 8) {
                setTimeShowType(TIME_16);
            } else {
                setTimeShowType(TIME_8);
                tvTimer.setText(toString(hour) + ":" + toString(min));
                tvTimerSec.setText(toString(sec));
            }
        }
    }

    private void resetUserInfo() {
        // Third link of the chain: stores the user's stats and answered rounds, then continues
        // with getQueList.
        HttpGetUserInfo http = new HttpGetUserInfo(getApplicationContext());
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
                // addAll appends to whatever the list already holds; isSuccess and startIntent
                // read it afterwards.
                answerList.addAll(info.getData().getAnswerList());

                getQueList();
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                Logger.i("Error", content + "\n" + error);
                if (dia != null) {
                    dia.dismiss();
                    dia = null;
                }
                showNoData(NODATA_NONET);
            }
        });
    }

    private void resetBaseInfo() {

        HttpGetBaseInfo http = new HttpGetBaseInfo(getApplicationContext());
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Data<JBaseInfo> data = new Data<JBaseInfo>();
                JBaseInfo info = data.parse(content, JBaseInfo.class);
                String name = info.getData().getUser_name();
                String avatar = info.getData().getUser_avatar();
                String address = info.getData().getAddress();
                String mobile = info.getData().getMobile();
                String push = info.getData().getPush_setting();
                Logger.e(TAG, "avatar:" + avatar);
                ImageLoader.getInstance().displayImage(avatar, ivMePhoto, ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());

                ParamsUtils.setParam(getApplicationContext(), avatar, "user-avatar");
                Config.getIntance(getApplicationContext()).setName(name).setAddress(address).setMobile(mobile).setPush(push).setAvatar(avatar);
                Loader.userName(tvMeUsername);
                resetUserInfo();
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                Logger.i("HttpGetBaseInfo", "content:" + content + "  error:" + error);
                if (dia != null) {
                    dia.dismiss();
                    dia = null;
                }
                showNoData(NODATA_NONET);
            }
        });
    }

    private void getQueList() {
        // Last link of the chain: builds the round list, shows the newest round, and starts the
        // follow-up fetches.
        HttpQueList http = new HttpQueList(getApplicationContext());
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onFailure(int statusCode, String content, String error) {
                if (dia != null) {
                    dia.dismiss();
                    dia = null;
                }

                showNoData(NODATA_NONET);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Logger.i("====", content);
                if (dia != null) {
                    dia.dismiss();
                    dia = null;
                }

                Data<JGameList> data = new Data<JGameList>();
                JGameList j = data.parse(content, JGameList.class);
                // Each item is inserted at index 0, so server items A, B, C end as C, B, A and the
                // first server item stays at the last index. Each pass calls updateUI for that
                // last index, and since updateUI cancels the previous timer, only the final call's
                // countdown keeps running.
                for (int i = 0; i < j.getData().size(); i++) {

                    DGameListPercent d = new DGameListPercent(j.getData().get(i));
                    // The obtained hint starts equal to the item's hint, and the solved flag comes
                    // from the answered list loaded one step earlier.
                    d.setObtainHint(d.getHint());
                    //  用户答题数据
                    d.setSuccess(isSuccess(d.getQid()));
                    dataList.add(0, d);
                    // 初始
                    updateUI(endTime, dataList.size() - 1);
                }
                adapter.notifyDataSetChanged();
                // Jumps without animation to the last index, the newest round, and shows its
                // serial number as the chapter.
                gallery.setCurrentItem(dataList.size() - 1, false);
                adapter.setCurPosition(dataList.size() - 1);
                tvChapter.setText(dataList.get(dataList.size() - 1).getSerial() + "");
                // These requests run independently; obtainImageUrl(2) fills links on the answered
                // list, not on the rounds.
                obtainVideoUrl();
                obtainImageUrl(1);
                obtainImageUrl(2);
                obtainEgg();
            }
        });

    }

    protected boolean isSuccess(String qID) {
        // Linear search comparing each answered round's qid to the given id with equals; an empty
        // list gives false.
        for (DUserInfo.AnswerList a : answerList) {
            if (a.getQid().equals(qID)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Rounds the user has answered, filled by resetUserInfo; isSuccess searches it, and
     * obtainImageUrl type 2 writes links into it in list order.
     */
    private List<DUserInfo.AnswerList> answerList = new ArrayList<DUserInfo.AnswerList>();

    protected void obtainEgg() {

        // Reads data.pet_gif from the reply and passes that link to obtainCover; a parse error or
        // a failed request leaves the right pull disabled.
        HttpGetPic h = new HttpGetPic();
        h.start();
        h.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Logger.i("==Pic==", content);
                try {
                    String data = new JSONObject(content).getString("data");
                    final String coverUrl = new JSONObject(data).getString("pet_gif");

                    obtainCover(coverUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {

            }
        });

    }

    protected void obtainCover(String coverUrl) {
        // The disk-cache lookup serves only as a presence check, and the returned bitmap is
        // recycled at once; if the file is there the right pull is enabled and the picture loaded,
        // otherwise it is downloaded into the same folder first.
        DiskCache cache = new DiskCache();
        cache.setPath(FilePath.EGG);
        cache.setImageSize(10, -1);
        Bitmap bm = cache.get(coverUrl);
        if (bm != null) {
            bm.recycle();
            hrMain.setRefreshEnable(true);
            loadCover(coverUrl);
        } else {
            HttpDownLoad h = new HttpDownLoad(coverUrl);
            h.startByThread(FilePath.EGG, null);
            h.setOnLoadFinished(new OnLoadFinished() {

                @Override
                public void onFinished(String result, String statusCode, int position) {
                    // Only a 200 status enables the right pull and loads the picture.
                    if ("200".equals(statusCode)) {
                        hrMain.setRefreshEnable(true);
                        loadCover(coverUrl);
                    }
                }
            });

        }

    }

    private void loadCover(final String url) {

        // Decodes the cached picture at screen width on a new thread, then sets it on the UI
        // thread; nothing happens if the decode returns null.
        final DiskCache cache = new DiskCache();
        cache.setPath(FilePath.EGG);
        cache.setImageSize(ScreenUtils.getScreenWidth(getApplicationContext()), -1);
        new Thread() {
            public void run() {
                final Bitmap bm = cache.get(url);
                if (bm != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ivEgg.setImageBitmap(bm);
                        }
                    });
                }
            };
        }.start();

    }

    private void obtainVideoUrl() {
        // Sends one video link per round in list order; the reply's data object uses keys "key",
        // "key+1", "key+2" and so on, and the i-th key is stored on round i. For three rounds the
        // keys are key, key+1 and key+2.
        List<String> list = new ArrayList<String>();
        for (DGameListPercent j : dataList) {
            list.add(j.getQuestion_video());
        }
        HttpImgUrl http = new HttpImgUrl(list);
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Logger.i("HttpImgUrl==Video", content);
                try {
                    String data = new JSONObject(content).getString("data");
                    JSONObject key = new JSONObject(data);
                    int length = key.length();
                    for (int i = 0; i < length; i++) {
                        String temp = key.getString(i == 0 ? "key" : ("key+" + i));
                        dataList.get(i).setVideoURL(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // Re-selects the newest round in the adapter after its links change.
                    adapter.setCurPosition(dataList.size() - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
            }
        });
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinished() {
        // The adapter reporting a finished load also closes the startup dialog if it is still
        // open.
        if (dia != null) {
            dia.dismiss();
            dia = null;
        }
    }

    @Override
    public void onLoadError() {
        // Moves to a neighbouring page and back to retrigger loading, then shows a two-second
        // retry hint under the title bar. With curPosition 3 it visits 2 then 3; with curPosition
        // 0 the neighbour is 1 and it returns to 0. Nothing happens with one item or none.
        if (dataList.size() > 1) {
            int position = curPosition - 1;
            gallery.setCurrentItem(position < 0 ? position + 2 : position, false);
            gallery.setCurrentItem(position + 1, false);
            hint.setText(tb, "播放失败，点击重试", 2000).show();
        }
    }

    private void setChapterInfo(int position) {
        // The last three positions count as current and show the home button, earlier ones show
        // the back-to-newest button. With ten rounds, positions 7, 8 and 9 are current.
        if (position >= dataList.size() - 3) {
            isLeast = true;
            ibTabReback.setVisibility(View.GONE);
            ibTabHome.setVisibility(View.VISIBLE);
        } else {
            isLeast = false;
            ibTabReback.setVisibility(View.VISIBLE);
            ibTabHome.setVisibility(View.GONE);
        }
        tvChapter.setText(dataList.get(position).getSerial() + "");
        if (position == dataList.size() - 1) {
            if (question != null) {
                // For the newest round the real end time drives the countdown unless it is solved;
                // a solved round passes its position as the end time, so the time left is negative
                // and the success mark shows.
                updateUI((dataList.get(position).isSuccess()) ? position : question.getData().getEndtime(), position);
            }

        } else {
            // Past rounds pass their position as the end time as well, so the time left is
            // negative and they show the success or game-over mark by their solved flag.
            updateUI(position, position);
        }
    }

    private void setTabicon(int type) {
        // Dims all three tabs to 0.3 and brightens the chosen one; the me tab is not stored in
        // tabPosition, so closing the overlay restores home or mascot.
        ibTabHome.setAlpha((float) 0.3);
        ibTabMascot.setAlpha((float) 0.3);
        ibTabMe.setAlpha((float) 0.3);
        switch (type) {
            case TAB_HOME:
                ibTabHome.setAlpha((float) 1);
                this.tabPosition = type;
                break;
            case TAB_MASCOT:
                ibTabMascot.setAlpha((float) 1);
                this.tabPosition = type;
                break;

            case TAB_ME:
                ibTabMe.setAlpha((float) 1);
                break;
            default:
                break;
        }
    }

    /**
     * Last home or mascot tab chosen, starting at home.
     */
    private int tabPosition = 1;

    private int getTabPosition() {
        return this.tabPosition;
    }

    private void setTimeShowType(int type) {
        // Hides all five timer views first, so exactly the views of the chosen mode are visible
        // after the switch; an unknown type leaves all of them hidden.
        tvTimer.setVisibility(View.GONE);
        tvTimerSec.setVisibility(View.GONE);
        ivTimer.setVisibility(View.GONE);
        ivTimerOver.setVisibility(View.GONE);
        ivTimerSuccess.setVisibility(View.GONE);
        switch (type) {
            case TIME_GAME_OVER:
                ivTimerOver.setVisibility(View.VISIBLE);
                break;
            case TIME_SUCCESS:
                ivTimerSuccess.setVisibility(View.VISIBLE);
                break;
            case TIME_8:
                tvTimer.setVisibility(View.VISIBLE);
                tvTimerSec.setVisibility(View.VISIBLE);
                tvTimer.setTextColor(Color.parseColor("#24ddb2"));
                tvTimerSec.setTextColor(Color.parseColor("#24ddb2"));
                break;
            case TIME_16:
                tvTimer.setVisibility(View.VISIBLE);
                ivTimer.setVisibility(View.VISIBLE);
                ivTimer.setImageResource(R.drawable.img_timer_3_deco);
                tvTimer.setTextColor(Color.parseColor("#24ddb2"));
                break;
            case TIME_24:
                tvTimer.setVisibility(View.VISIBLE);
                ivTimer.setVisibility(View.VISIBLE);
                ivTimer.setImageResource(R.drawable.img_timer_2_deco);
                tvTimer.setTextColor(Color.parseColor("#24ddb2"));
                break;
            case TIME_48:
                tvTimer.setVisibility(View.VISIBLE);
                ivTimer.setVisibility(View.VISIBLE);
                ivTimer.setImageResource(R.drawable.img_timer_1_deco);
                tvTimer.setTextColor(Color.parseColor("#24ddb2"));
                break;
            default:

                break;
        }
    }

    private String toString(int num) {
        // Pads 0 to 9 with a leading zero: 5 gives 05, while 12 gives 12 and -3 gives -3
        // unchanged.
        if (num < 10 && num >= 0) {
            return "0" + num;
        }
        return num + "";
    }

    private void startIntent(int type) {
        Intent intent = new Intent();
        Class<?> cls = null;
        // Default transition slides in from the right; the pass-record screen slides up from the
        // bottom instead.
        int in = R.anim.in_from_right;
        int out = R.anim.fade_out_to_left;
        switch (type) {
            case TYPE_INTENT_MAINPAGE:
                cls = MeMainPageActivty.class;
                intent.putExtra("gold", gold);
                intent.putExtra("rank", rank);
                intent.putExtra("notice", notice);
                intent.putExtra("ticket", ticket);
                intent.putExtra("article", article);
                intent.putExtra("medal", medal);
                intent.putParcelableArrayListExtra("answerList", (ArrayList) answerList);
                break;
            case TYPE_INTENT_PASSRECORD:
                MobclickAgent.onEvent(this, "record");
                cls = MePassRecordActivity.class;
                intent.putParcelableArrayListExtra("answerList", (ArrayList) answerList);
                in = R.anim.abc_slide_in_bottom;
                out = R.anim.out_now;
                break;
            case TYPE_INTENT_REWARD:
                MobclickAgent.onEvent(this, "bonus");
                cls = MeRewardActivity.class;
                break;
            case TYPE_INTENT_PASTARTICLE:
                MobclickAgent.onEvent(this, "exessay");
                cls = MePastArticleActivity.class;
                break;

            default:
                break;
        }
        if (cls != null) {
            intent.setClass(getApplicationContext(), cls);
            startActivity(intent);
            overridePendingTransition(in, out);
            // When launched from the me overlay, the overlay is closed 50 ms later on the UI
            // thread; a pending close is cancelled first so only one is queued.
            if (isMeShow()) {
                if (timerPause != null) {
                    timerPause.cancel();
                    timerPause = null;
                }
                timerPause = new Timer();
                timerPause.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setMeVisibility(false);
                            }
                        });
                    }
                }, 50);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Menu entries in the me overlay open their screens; a tap on the overlay background
        // closes it.
        if (v == tvMeMainpage) {
            startIntent(TYPE_INTENT_MAINPAGE);
        } else if (v == tvMePrize) {
            startIntent(TYPE_INTENT_REWARD);
        } else if (v == tvMePastarticle) {
            startIntent(TYPE_INTENT_PASTARTICLE);
        } else if (v == ivMePhoto) {

        } else if (v == rlMe) {
            if (v == rlMeMenu) {

            } else {
                setMeVisibility(false);
            }

        }
        if (v == ibTabReback) {
            // Scrolls back to the newest round with animation.
            gallery.setCurrentItem(dataList.size() - 1, true);
        }
        if (v == ibTabMascot) {
            // Shows the mascot fragment, resets and resumes it, pauses the round video and forces
            // the home button visible.
            initFragment();
            ft = fm.beginTransaction();
            ft.show(mascotF).commit();
            mascotF.resetCurActionView();
            mascotF.onResume();
            setTabicon(TAB_MASCOT);
            if (adapter != null) {
                adapter.onPause();
            }
            ibTabReback.setVisibility(View.GONE);
            ibTabHome.setVisibility(View.VISIBLE);
            //如果存在点击后新的红点消失  并重新置位
            ibTabMascotRedIcon.setVisibility(View.INVISIBLE);
            // Saving the current count keeps the red dot hidden until the server reports more
            // articles than this.
            ParamsUtils.setParam(getApplicationContext(), articleCount, "articles-size");

        }
        if (v == ibTabHome) {
            // Hides the mascot fragment, then reapplies chapter buttons and the timer for the
            // selected page, since the mascot tab forced the home button on.
            initFragment();
            ft = fm.beginTransaction();
            ft.hide(mascotF).commit();
            mascotF.onPause();
            setTabicon(TAB_HOME);
            setChapterInfo(curPosition);
        }
        if (v == ibTabMe) {
            // Toggles the me overlay, reloading the cached avatar and the user name each time it
            // opens.
            if (!isMeShow()) {
                setTabicon(TAB_ME);
                setMeVisibility(true);
                ImageLoader.getInstance().displayImage(ParamsUtils.getString(mContext, "user-avatar"), ivMePhoto,
                        ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());
                Loader.userName(tvMeUsername);
            } else {
                setMeVisibility(false);
            }
        }
        if (v == rlGetHint) {
            hideGetHint();
        }
    }

    private void setMeVisibility(boolean isShow) {
        // Both directions fade over 200 ms; closing also restores the highlight of the last home
        // or mascot tab.
        if (rlMe != null) {
            if (isShow) {
                AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                anim.setDuration(200);
                rlMe.setAnimation(anim);
                rlMe.setVisibility(View.VISIBLE);
                rlMe.requestFocus();
            } else {
                AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(200);
                rlMe.setAnimation(anim);
                rlMe.setVisibility(View.GONE);
                setTabicon(getTabPosition());
            }

        }
    }

    private boolean isMeShow() {
        // Visibility of the overlay view is the only record of whether it is open.
        return rlMe != null && rlMe.getVisibility() == View.VISIBLE;
    }

    /**
     * 更新界面关卡时间和图片
     * 
     * @param endTime
     * @param positon
     */
    protected void updateUI(final long endTime, final int positon) {
        // Guards the dataList lookups below against an empty list.
        if (dataList.size() == 0) {
            // 避免出行闪退
            return;
        }
        // Both values are in seconds; an end time 1000 seconds from now gives 1000 left and takes
        // the timer path.
        long now = System.currentTimeMillis() / 1000;
        long secondsLeft = endTime - now;
        Logger.e(TAG, "updateUI------l2------" + secondsLeft);
        // Only one countdown runs at a time: any earlier timer is cancelled before deciding.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (secondsLeft < 0) {
            // Past the end, the item's solved flag picks between the success and game-over marks
            // and the matching background.
            setTimeShowType(dataList.get(positon).isSuccess() ? TIME_SUCCESS : TIME_GAME_OVER);
            setBackground(dataList.get(positon).isSuccess());
        } else {
            setBackground(false);
            timer = new Timer();
            // Ticks at once and then every second, posting each tick to the UI thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Recomputed from the clock on every tick instead of counting down, so
                            // late ticks do not drift.
                            long secondsLeft = endTime - System.currentTimeMillis() / 1000;
                            if (isLeast && !dataList.get(positon).isSuccess()) {

                                controlTimer(secondsLeft);
                            }
                            // The timer stops itself and shows game over once the time runs out,
                            // even when the digits were not being updated.
                            if (secondsLeft <= 0) {
                                setTimeShowType(TIME_GAME_OVER);
                                timer.cancel();
                                timer = null;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    private void setBackground(boolean isSuccess) {
        // Returns early when the tag shows the requested background is already up. Success fades
        // the success image in over 400 ms; going back fades the current image out and swaps in
        // the normal image when the fade ends.
        int type = (Integer) ivMainBackground.getTag();
        if ((isSuccess && type == 1) || (!isSuccess && type == 0)) {
            return;
        } else {
            ivMainBackground.setVisibility(View.GONE);
            AlphaAnimation animation;
            if (isSuccess) {
                animation = new AlphaAnimation(0f, 1f);
                ivMainBackground.setImageResource(R.drawable.bg_success_1280x720);
                ivMainBackground.setTag(1);
            } else {
                animation = new AlphaAnimation(1f, 0f);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivMainBackground.setImageResource(R.drawable.bg_1280x720);
                    }
                });
                ivMainBackground.setTag(0);
            }
            animation.setDuration(400);
            ivMainBackground.setAnimation(animation);
            ivMainBackground.setVisibility(View.VISIBLE);
        }
    }

    // 获取图片的链接地址
    private void obtainImageUrl(final int type) {
        // Type 1 sends two links per round and type 2 two per answered round: the description
        // picture, then the video cover. The originals go into the request before spaces are
        // replaced with %20 on the stored fields.
        List<String> list = new ArrayList<String>();
        if (type == 1) {
            for (DGameListPercent j : dataList) {
                list.add(j.getDescription_pic());
                list.add(j.getQuestion_video_cover());
                j.setDescription_pic(j.getDescription_pic().replace(" ", "%20"));
                j.setQuestion_video_cover(j.getQuestion_video_cover().replace(" ", "%20"));
            }
        } else if (type == 2) {
            for (DUserInfo.AnswerList j : answerList) {
                list.add(j.getDescription_pic());
                list.add(j.getQuestion_video_cover());
                j.setDescription_pic(j.getDescription_pic().replace(" ", "%20"));
                j.setQuestion_video_cover(j.getQuestion_video_cover().replace(" ", "%20"));
            }
        }
        HttpImgUrl http = new HttpImgUrl(list);
        http.start();
        http.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    String data = new JSONObject(content).getString("data");
                    JSONObject key = new JSONObject(data);
                    int length = key.length();
                    for (int i = 0; i < length; i++) {
                        String temp = key.getString(i == 0 ? "key" : ("key+" + i)).replace(" ", "%20");
                        // Even keys hold description pictures and odd keys covers, both for entry
                        // i/2: key index 5 is the cover of entry 2. For type 2 only the covers are
                        // stored.
                        if (i % 2 == 0) {
                            if (type == 1) {
                                dataList.get(i / 2).setImgUrlForDialog(temp);
                            }
                        } else {
                            if (type == 1) {
                                dataList.get(i / 2).setImgURL(temp);
                            } else if (type == 2) {
                                answerList.get(i / 2).setImgURL(temp);
                            }
                        }
                    }
                    Logger.e(TAG, "answerList----------" + answerList.toString());
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {

            }
        });
    }


    private void obtainImage(int position, final String url, final String name) {

        // Looks in the memory cache by link, then the cover folder on disk by file name, and only
        // then downloads on the shared pool under that name; a null link does nothing.
        if (url != null) {
            Bitmap bitmap = MemoryCache.mMemoryCache.get(url);
            if (bitmap == null) {
                DiskCache c = new DiskCache();
                c.setPath(FilePath.VIDEO_COVER);
                bitmap = c.get(name);
            }
            if (bitmap == null) {
                mExecutorService.submit(new Runnable() {

                    @Override
                    public void run() {

                        HttpDownLoad h = new HttpDownLoad(url);
                        h.start(FilePath.VIDEO_COVER, name);
                    }
                });
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press, in order hint overlay, picture, me overlay; only when
        // none is open does it close the dialog and finish.
        if (isGetHintShow) {
            hideGetHint();
        } else if (isEggCoverShow()) {
            hideEggCover();
        } else if (isMeShow()) {
            setMeVisibility(false);
        } else {
            if (dia != null) {
                dia.dismiss();
                dia = null;
            }
            finish();
        }
    }

    private class OnPageChanged implements Gallery.OnPageChangedListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Chapter info runs before curPosition is updated, then covers for the selected page
            // are prefetched.
            setChapterInfo(position);
            adapter.setCurPosition(position);
            obtainImage(position, dataList.get(position).getImgUrlForDialog(), dataList.get(position).getDescription_pic());
            obtainImage(position, dataList.get(position).getImgURL(), dataList.get(position).getQuestion_video_cover());
            curPosition = position;
        }
    }

    /**
     * 
     * 鸡蛋监听类
     * 
     * 右滑收起鸡蛋
     *
     */
    private class EggListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates from the down event, used as the swipe start.
         */
        private int oldX, oldY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = (int) event.getRawX();
                    oldY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    int dx = (int) (event.getRawX() - oldX);
                    int dy = (int) (event.getRawY() - oldY);
                    // A swipe counts when it moves over 100 px to the right and more sideways than
                    // vertically: dx 150 with dy 40 hides the picture, dx 150 with dy -200 does
                    // not.
                    if (dx > 100 && dx > Math.abs(dy)) {
                        hideEggCover();
                    }
                    break;

                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so other handlers still receive it.
            return false;
        }

    }

}
