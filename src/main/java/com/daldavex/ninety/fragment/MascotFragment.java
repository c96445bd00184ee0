/*
 * Shows up to eight mascot images, each with an arrow-or-count hint, and a sliding two-page panel
 * of up to 33 prop views, filled from three HTTP requests. onCreateView inflates and binds the
 * views and starts the address check. onActivityCreated then builds the pet list and gesture
 * detector and requests pets and props, and only after that attaches the touch listener, so
 * touches always find a detector. Pet results become the mascot id array that decides which images
 * show; touches on the mascot area go through OnTouch into a GestureDetector, whose tap callbacks
 * hit-test cached mascot bounds and start a frame animation. All animations share one Timer and
 * one frame counter, which playMascotAnim replaces each time and onPause cancels; prop results
 * fill the panel and the dproplist that prop clicks read to open a description dialog.
 */
package com.daldavex.ninety.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.MascotPageActivity;
import com.daldavex.ninety.adapter.PropAdapter;
import com.daldavex.ninety.bean.DPet;
import com.daldavex.ninety.bean.DProps;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JPet;
import com.daldavex.ninety.bean.JProps;
import com.daldavex.ninety.dialog.DescribePropDia;
import com.daldavex.ninety.mascot.Mascot;
import com.daldavex.ninety.mascot.RInteger;
import com.daldavex.ninety.network.person.HttpGetBaseInfo;
import com.daldavex.ninety.network.pet.HttpGetPet;
import com.daldavex.ninety.network.pet.HttpGetProp;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.view.ArrowHintView;
import com.daldavex.ninety.view.MascotPropView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;

/**
 * Implements DescribePropDia.RefreshView so the prop dialog can have props reloaded; view fields
 * are looked up once in initView and reused by every later method.
 */
@SuppressLint("ClickableViewAccessibility")
public class MascotFragment extends Fragment implements DescribePropDia.RefreshView {
	private String TAG = "MascotFragment";
	/**
	 * Root inflated in onCreateView; initView and the one-mascot layout in showMascot look up
	 * children from it.
	 */
	private View view;

	/**
	 * The single Timer driving the current mascot animation; playMascotAnim cancels and replaces
	 * it, and onPause cancels it and sets it to null.
	 */
	private Timer timer;
	private TextView btPropDown;
	private Button btPropDownNext, btPropUp;

	private RelativeLayout rlMascot, rlMascotProp;
	private ImageView ivMascot1, ivMascot2, ivMascot3, ivMascot4, ivMascot5,
			ivMascot6, ivMascot7, ivMascot8;
	private ImageView ivMascotOutline2,ivMascotOutline3,ivMascotOutline4,
	ivMascotOutline5,ivMascotOutline6,ivMascotOutline7,ivMascotOutline8;
	private RelativeLayout rl_nodata;
	private TextView tv_nodata;
	private LinearLayout linearProp2, linearProp3;// 玩意儿的第2页
	private Animation animEnter, animExit;
	private GestureDetector mGestureDetector;
	/**
	 * Screen height in pixels, set in initData and used as the slide distance for every prop-panel
	 * TranslateAnimation; it is static, so all instances share it.
	 */
	public static float SCREEN_HEIGHT = 0f;
	/**
	 * The 33 prop views in propResId order; when a prop is clicked, index i here is matched with
	 * index i in dproplist.
	 */
	private List<MascotPropView> propList = new ArrayList<MascotPropView>();
	private int[] propResId = { R.id.prop1, R.id.prop2, R.id.prop3, R.id.prop4,
			R.id.prop5, R.id.prop6, R.id.prop7, R.id.prop8, R.id.prop9,
			R.id.prop10, R.id.prop11, R.id.prop12, R.id.prop13, R.id.prop14,
			R.id.prop15, R.id.prop16, R.id.prop17, R.id.prop18, R.id.prop19,
			R.id.prop20, R.id.prop21, R.id.prop22, R.id.prop23, R.id.prop24,
			R.id.prop25, R.id.prop26, R.id.prop27, R.id.prop28, R.id.prop29,
			R.id.prop30, R.id.prop31, R.id.prop32, R.id.prop33, };
	private ArrowHintView ahMascot1, ahMascot2, ahMascot3, ahMascot4,
			ahMascot5, ahMascot6, ahMascot7, ahMascot8;
	private OnTouch onTouch;// 获取事件
	/**
	 * Modes for showNoData: mascot area shown, or the no-data panel with either the no-data or the
	 * no-network text.
	 */
	private final int NODATA_GONE = 0;
	private final int NODATA_NODATA = 1;
	private final int NODATA_NONET = 2;
	/**
	 * Ids of the mascots to show, built in obtainCurMascot; null until pets load, which the tap
	 * handlers check, and sorted in place by them before each binary search.
	 */
	private int[] mascot;
	/**
	 * Pets from the server; getArticleNum and setMascotHaveArticleCount search it by pet id.
	 */
	private List<DPet> list;
	/**
	 * Frame counter shared by every animation tick; reset to 0 at each playMascotAnim call.
	 */
	private int numMascot = 0;
	/**
	 * Cached hit areas for the eight images, built lazily from their bounds in getView and
	 * getMascotNum; showMascot sets m1 to null so all eight are rebuilt after a layout change.
	 */
	private Mascot m1, m2, m3, m4, m5, m6, m7, m8;
	/**
	 * onResume restarts the looping single-tap animation on this view when it is set.
	 */
	private View curActionView; // 需要播放动画的View
	/**
	 * One listener shared by the hints, the panel buttons and every prop view; it tells them apart
	 * by object identity.
	 */
	private OnClick onClick = new OnClick();
	private OnTapListener onTap;

	/**
	 * Attached to rlMascot in initAnim; plays the click sound on press and forwards every event to
	 * mGestureDetector.
	 */
	private class OnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 按下时播放点击音效
				v.playSoundEffect(SoundEffectConstants.CLICK);
			}
			// The detector must see the whole gesture, from ACTION_DOWN on, to recognise single
			// and double taps.
			mGestureDetector.onTouchEvent(event);
			// Returning true claims the gesture, so the later move and up events keep coming to
			// this listener.
			return true;
		}
	}

	/**
	 * Inflates the layout, binds and hides all mascot views, then starts the address request; pet
	 * and prop loading waits for onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(TAG, "-----------------------------onCreateView()");
		view = inflater.inflate(R.layout.fragment_mascot, container, false);
		initView();
		haveAddressInfo();
		return view;
	}

	/**
	 * initData runs before initAnim so mGestureDetector exists before the touch listener that uses
	 * it is attached.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.e(TAG, "-----------------------------onActivityCreated()");
		initData();
		initAnim();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		Logger.e(TAG, "-----------------------------onResume()");
		// curActionView is null until the first animation starts; after that, returning to the
		// page restarts its looping single-tap animation.
		if (curActionView != null) {
			playMascotAnim(curActionView, 1);
		}
		super.onResume();
		MobclickAgent.onPageStart("mascotpage"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.e(TAG, "-----------------------------onHiddenChanged()");
		// Coming back into view reloads pets and props from scratch, with a new pet list and
		// gesture detector.
		if (!hidden) {
			initData();
		}
	}

	/**
	 * Asks for the user's base info and stores under "user-address" whether an address or mobile
	 * number is on file; a failed request switches the page to the no-network view.
	 */
	private void haveAddressInfo() {
		final HttpGetBaseInfo http = new HttpGetBaseInfo(getActivity());
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject info = new JSONObject(content);
					// The payload under "data" is read as a string and parsed again as its own
					// JSON object holding address and mobile.
					String data = info.getString("data");
					JSONObject add = new JSONObject(data);
					String address = add.getString("address");
					String mobile = add.getString("mobile");
					// The flag is false only when both values are blank after trimming; either one
					// non-blank sets it true. getString throws when a key is absent, so the catch
					// below leaves the stored flag untouched.
					if (TextUtils.isEmpty(address.trim())
							&& TextUtils.isEmpty(mobile.trim())) {
						ParamsUtils.setParam(getActivity(), false,
								"user-address");
						Logger.e("MascotFragment", "USER_ADDRESS---------------->无地址");
					} else {
						ParamsUtils.setParam(getActivity(), true,
								"user-address");
						Logger.e("MascotFragment", "USER_ADDRESS---------------->"
								+ address + "____" + mobile);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				showNoData(NODATA_NONET);
			}
		});
	}

	// 初始化view
	private void initView() {
		// Every lookup goes through view, so this must run after inflation in onCreateView.
		rlMascot = (RelativeLayout) view.findViewById(R.id.rl_mascot);
		ivMascot1 = (ImageView) view.findViewById(R.id.iv_mascot_1);
		ivMascot2 = (ImageView) view.findViewById(R.id.iv_mascot_2);
		ivMascot3 = (ImageView) view.findViewById(R.id.iv_mascot_3);
		ivMascot4 = (ImageView) view.findViewById(R.id.iv_mascot_4);
		ivMascot5 = (ImageView) view.findViewById(R.id.iv_mascot_5);
		ivMascot6 = (ImageView) view.findViewById(R.id.iv_mascot_6);
		ivMascot7 = (ImageView) view.findViewById(R.id.iv_mascot_7);
		ivMascot8 = (ImageView) view.findViewById(R.id.iv_mascot_8);
		ivMascotOutline2=(ImageView)view.findViewById(R.id.iv_mascot_outline2);
		ivMascotOutline3=(ImageView)view.findViewById(R.id.iv_mascot_outline3);
		ivMascotOutline4=(ImageView)view.findViewById(R.id.iv_mascot_outline4);
		ivMascotOutline5=(ImageView)view.findViewById(R.id.iv_mascot_outline5);
		ivMascotOutline6=(ImageView)view.findViewById(R.id.iv_mascot_outline6);
		ivMascotOutline7=(ImageView)view.findViewById(R.id.iv_mascot_outline7);
		ivMascotOutline8=(ImageView)view.findViewById(R.id.iv_mascot_outline8);
		// Needs the image views bound above; gives mascots 1 to 7 the first frame of their idle
		// sets.
		resetMascot();
		ahMascot1 = (ArrowHintView) view.findViewById(R.id.ah_mascot_1);
		ahMascot2 = (ArrowHintView) view.findViewById(R.id.ah_mascot_2);
		ahMascot3 = (ArrowHintView) view.findViewById(R.id.ah_mascot_3);
		ahMascot4 = (ArrowHintView) view.findViewById(R.id.ah_mascot_4);
		ahMascot5 = (ArrowHintView) view.findViewById(R.id.ah_mascot_5);
		ahMascot6 = (ArrowHintView) view.findViewById(R.id.ah_mascot_6);
		ahMascot7 = (ArrowHintView) view.findViewById(R.id.ah_mascot_7);
		ahMascot8 = (ArrowHintView) view.findViewById(R.id.ah_mascot_8);
		// All eight hints share onClick, which saves the seen article count and opens the matching
		// mascot page.
		ahMascot1.setOnClickListener(onClick);
		ahMascot2.setOnClickListener(onClick);
		ahMascot3.setOnClickListener(onClick);
		ahMascot4.setOnClickListener(onClick);
		ahMascot5.setOnClickListener(onClick);
		ahMascot6.setOnClickListener(onClick);
		ahMascot7.setOnClickListener(onClick);
		ahMascot8.setOnClickListener(onClick);
		// Every mascot and hint starts hidden; showMascot reveals only those in the loaded id
		// array.
		ivMascot1.setVisibility(View.GONE);
		ahMascot1.setVisibility(View.GONE);
		ivMascot2.setVisibility(View.GONE);
		ahMascot2.setVisibility(View.GONE);
		ivMascot3.setVisibility(View.GONE);
		ahMascot3.setVisibility(View.GONE);
		ivMascot4.setVisibility(View.GONE);
		ahMascot4.setVisibility(View.GONE);
		ivMascot5.setVisibility(View.GONE);
		ahMascot5.setVisibility(View.GONE);
		ivMascot6.setVisibility(View.GONE);
		ahMascot6.setVisibility(View.GONE);
		ivMascot7.setVisibility(View.GONE);
		ahMascot7.setVisibility(View.GONE);
		ivMascot8.setVisibility(View.GONE);
		ahMascot8.setVisibility(View.GONE);

		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

		btPropDown = (TextView) view.findViewById(R.id.bt_prop_down);
		btPropDown.setOnClickListener(onClick);
		btPropDownNext = (Button) view.findViewById(R.id.bt_prop_down_next);
		btPropDownNext.setOnClickListener(onClick);
		linearProp2 = (LinearLayout) view.findViewById(R.id.liner_prop_2);
		linearProp3 = (LinearLayout) view.findViewById(R.id.liner_prop_3);

		rlMascotProp = (RelativeLayout) view.findViewById(R.id.rl_mascot_prop);

		btPropUp = (Button) view.findViewById(R.id.bt_prop_up);
		btPropUp.setOnClickListener(onClick);

		// Binds the 33 prop views in propResId order, so a propList index matches its position in
		// that id array.
		for (int i = 0; i < 33; i++) {
			MascotPropView prop = (MascotPropView) view.findViewById(propResId[i]);
			propList.add(prop);
			prop.setOnClickListener(onClick);
			// Views from index 11 on (props 12 to 33) start marked exchanged; updatePropList later
			// sets the flag from server data for each loaded prop.
			if (i > 10) {
				prop.setPropExchanged(true);
			}
		}
	}

	/**
	 * NODATA_GONE shows the mascot area; the other two hide it and fill the no-data panel with the
	 * matching string. Any other type changes nothing.
	 */
	private void showNoData(int type) {
		switch (type) {
		case NODATA_GONE:
			rl_nodata.setVisibility(View.GONE);
			rlMascot.setVisibility(View.VISIBLE);
			break;
		case NODATA_NODATA:
			rlMascot.setVisibility(View.GONE);
			rl_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(getActivity().getResources().getString(
					R.string.no_data));
			break;
		case NODATA_NONET:
			rlMascot.setVisibility(View.GONE);
			rl_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText(getActivity().getResources().getString(
					R.string.no_net));
			break;
		}
	}

	/**
	 * Hides every mascot and hint, then shows those whose ids are in mascots; it reads mascots[0],
	 * so the array must not be empty, which obtainCurMascot ensures by always including 1.
	 */
	@SuppressLint("NewApi")
	// 根据数组显示吉祥物
	private void showMascot(int[] mascots) {

		boolean isSingle = mascots.length == 1;
		Logger.e(TAG, "mascots.length--------------->" + isSingle);
		Logger.e(TAG, "mascots[0]--------------->" + mascots[0]);
		ivMascot1.setVisibility(View.GONE);
		ahMascot1.setVisibility(View.GONE);
		ivMascot2.setVisibility(View.GONE);
		ahMascot2.setVisibility(View.GONE);
		ivMascot3.setVisibility(View.GONE);
		ahMascot3.setVisibility(View.GONE);
		ivMascot4.setVisibility(View.GONE);
		ahMascot4.setVisibility(View.GONE);
		ivMascot5.setVisibility(View.GONE);
		ahMascot5.setVisibility(View.GONE);
		ivMascot6.setVisibility(View.GONE);
		ahMascot6.setVisibility(View.GONE);
		ivMascot7.setVisibility(View.GONE);
		ahMascot7.setVisibility(View.GONE);
		ivMascot8.setVisibility(View.GONE);
		ahMascot8.setVisibility(View.GONE);
		m1 = null;// 布局将改变，点击区域下次点击时重新获取
		// 当只有吉祥物1的时候，调整它的布局
		if (mascots.length == 1 && mascots[0] == 1) {
			// Only mascot 1 is present, so it is moved to the top centre as a fixed 177dp square
			// 196dp from the top, and its hint is pinned over its top edge instead of above it.
			showMascot(1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivMascot1
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.width = ScreenUtils.dip2px(getActivity(), 177);// 需要适配
			params.height = params.width;
			params.bottomMargin = 0;
			params.topMargin = ScreenUtils.dip2px(getActivity(), 196);
			ivMascot1.setLayoutParams(params);

			RelativeLayout.LayoutParams paramsAh = (RelativeLayout.LayoutParams) ahMascot1
					.getLayoutParams();
			paramsAh.leftMargin = ScreenUtils.dip2px(getActivity(), 72.5f);
			paramsAh.removeRule(RelativeLayout.ABOVE);
			// Aligns the hint's top with the image's top, then pulls it up 9dp with a negative
			// margin.
			paramsAh.addRule(RelativeLayout.ALIGN_TOP, ivMascot1.getId());
			paramsAh.topMargin = -ScreenUtils.dip2px(getActivity(), 9);
			ahMascot1.setLayoutParams(paramsAh);
			// 显示文字部分
			TextView tv = (TextView) view.findViewById(R.id.tv_hint_one_mascot);
			tv.setBackgroundResource(R.drawable.img_mascot_1_default_msg_bg);
			tv.setText("快帮我寻找到更多的零仔吧！");
			tv.setTextSize(14);
			tv.setTextColor(Color.parseColor("#d9d9d9"));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, ScreenUtils.dip2px(getActivity(), 8), 0, 0);
		} else {
			// Otherwise each id is shown on its own; ids outside 1 to 8 match no case and are
			// ignored. Example: [3, 5, 1] shows mascots 3, 5 and 1 in their layout positions.
			for (int i = 0; i < mascots.length; i++) {
				showMascot(mascots[i]);
			}
		}
	}

	/** 显示单个吉祥物 */
	private void showMascot(int mascot) {
		// Reveals one mascot and its hint; for 2 to 8 the matching outline is hidden as well,
		// while mascot 1 has no outline view.
		switch (mascot) {
		case 1:
			ivMascot1.setVisibility(View.VISIBLE);
			ahMascot1.setVisibility(View.VISIBLE);
			break;
		case 2:
			ivMascot2.setVisibility(View.VISIBLE);
			ahMascot2.setVisibility(View.VISIBLE);
			showMascotOutline(2);
			break;
		case 3:
			ivMascot3.setVisibility(View.VISIBLE);
			ahMascot3.setVisibility(View.VISIBLE);
			showMascotOutline(3);
			break;
		case 4:
			ivMascot4.setVisibility(View.VISIBLE);
			ahMascot4.setVisibility(View.VISIBLE);
			showMascotOutline(4);
			break;
		case 5:
			ivMascot5.setVisibility(View.VISIBLE);
			ahMascot5.setVisibility(View.VISIBLE);
			showMascotOutline(5);
			break;
		case 6:
			ivMascot6.setVisibility(View.VISIBLE);
			ahMascot6.setVisibility(View.VISIBLE);
			showMascotOutline(6);
			break;
		case 7:
			ivMascot7.setVisibility(View.VISIBLE);
			ahMascot7.setVisibility(View.VISIBLE);
			showMascotOutline(7);
			break;
		case 8:
			ivMascot8.setVisibility(View.VISIBLE);
			ahMascot8.setVisibility(View.VISIBLE);
			showMascotOutline(8);
			break;
		}

	}
	
	// 显示吉祥物轮廓
	private void showMascotOutline(int i) {
		// Sets only the outline for i to INVISIBLE and rewrites every other outline with its own
		// current visibility, so calls accumulate and nothing here shows an outline again.
		ivMascotOutline2.setVisibility(i==2?View.INVISIBLE:ivMascotOutline2.getVisibility());
		ivMascotOutline3.setVisibility(i==3?View.INVISIBLE:ivMascotOutline3.getVisibility());
		ivMascotOutline4.setVisibility(i==4?View.INVISIBLE:ivMascotOutline4.getVisibility());
		ivMascotOutline5.setVisibility(i==5?View.INVISIBLE:ivMascotOutline5.getVisibility());
		ivMascotOutline6.setVisibility(i==6?View.INVISIBLE:ivMascotOutline6.getVisibility());
		ivMascotOutline7.setVisibility(i==7?View.INVISIBLE:ivMascotOutline7.getVisibility());
		ivMascotOutline8.setVisibility(i==8?View.INVISIBLE:ivMascotOutline8.getVisibility());
	}

	// 显示吉祥物的箭头或未读文章数
	private void showArrowHint(int type, int num) {
		// Uses the pet's article count when the pet is in list, otherwise keeps the caller's num,
		// which playMascotAnim passes as 0.
		if (getArticleNum(type) != -1) {
			num = getArticleNum(type);
		}
		Logger.i("num----------->", "" + num);
		// Only the hint of the mascot being animated gets filled in; all others are hidden first.
		ahMascot1.hide();
		ahMascot2.hide();
		ahMascot3.hide();
		ahMascot4.hide();
		ahMascot5.hide();
		ahMascot6.hide();
		ahMascot7.hide();
		ahMascot8.hide();

		switch (type) {
		case 1:
			// Subtracts the count saved when this hint was last clicked, leaving the articles not
			// yet seen: 7 articles with 4 saved shows 3, while equal counts give 0 and show the
			// arrow instead of a number.
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 1);
			Logger.e(TAG, "num---:" + num);
			if (num == 0) {
				Logger.e(TAG, "num----:" + num);
				ahMascot1.showArrow();
			} else {
				ahMascot1.showNum(num);
			}
			break;
		case 2:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 2);
			if (num == 0) {
				ahMascot2.showArrow();
			} else {
				ahMascot2.showNum(num);
			}
			break;
		case 3:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 3);
			if (num == 0) {
				ahMascot3.showArrow();
			} else {
				ahMascot3.showNum(num);
			}
			break;
		case 4:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 4);
			if (num == 0) {
				ahMascot4.showArrow();
			} else {
				ahMascot4.showNum(num);
			}
			break;
		case 5:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 5);
			if (num == 0) {
				ahMascot5.showArrow();
			} else {
				ahMascot5.showNum(num);
			}
			break;
		case 6:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 6);
			if (num == 0) {
				ahMascot6.showArrow();
			} else {
				ahMascot6.showNum(num);
			}
			break;
		case 7:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 7);
			if (num == 0) {
				ahMascot7.showArrow();
			} else {
				ahMascot7.showNum(num);
			}
			break;
		case 8:
			num -= ParamsUtils.getInt(getActivity(), "Mascot" + 8);
			if (num == 0) {
				ahMascot8.showArrow();
			} else {
				ahMascot8.showNum(num);
			}
			break;
		default:
			break;
		}
		// Counted on every call, including each start of playMascotAnim.
		MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
	}

	/**
	 * Routes clicks by comparing v with the known views, in order: panel buttons, the eight hints,
	 * then the prop views.
	 */
	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// On page 3 the down button falls through to the prop branch; otherwise the whole
			// panel slides up from SCREEN_HEIGHT below over 250 ms.
			if (v == btPropDown && getCurPropPage() != 3) { // 第1、2页点向下按钮
				// 玩意儿面板从底部弹出

				animEnter = new TranslateAnimation(0, 0, SCREEN_HEIGHT, 0);
				animEnter.setDuration(250);
				animEnter.setInterpolator(new DecelerateInterpolator());
				rlMascotProp.setVisibility(View.VISIBLE);
				rlMascotProp.setAnimation(animEnter);

			} else if (v == btPropUp) { // 点向上按钮

				// On page 2 the whole panel closes downward over 300 ms; on page 3 the button
				// returns to page 2 instead of closing.
				if (getCurPropPage() != 3) { // 第2页
					// 玩意儿面板向下收起

					animExit = new TranslateAnimation(0, 0, 0, SCREEN_HEIGHT);
					animExit.setDuration(300);
					animExit.setInterpolator(new DecelerateInterpolator());
					rlMascotProp.setVisibility(View.GONE);
					rlMascotProp.setAnimation(animExit);

				} else if (getCurPropPage() == 3) { // 第3页
	 
					// 玩意儿第3页向下退出-----------------------------
					animExit = new TranslateAnimation(0, 0, 0, SCREEN_HEIGHT);
					// Page 3 leaves downward while page 2 enters from above, both over 400 ms, so
					// the two slide together.
					animExit.setDuration(400);
					animExit.setInterpolator(new DecelerateInterpolator());
					linearProp3.setVisibility(View.GONE);
					linearProp3.setAnimation(animExit);

					// 玩意儿第2页从上方进入--------------------------
					animEnter = new TranslateAnimation(0, 0, -SCREEN_HEIGHT, 0);
					animEnter.setDuration(400);
					animEnter.setInterpolator(new DecelerateInterpolator());
					linearProp2.setVisibility(View.VISIBLE);
					linearProp2.setAnimation(animEnter);

					// 重新显示“下一页”按钮-----------------------------
					btPropDownNext.setVisibility(View.VISIBLE);
					btPropDownNext.setClickable(true);
				}
			} else if (v == btPropDownNext) { // 点“下一页”按钮

				// 玩意儿第2页向上退出-----------------------------
				animExit = new TranslateAnimation(0, 0, 0, -SCREEN_HEIGHT);
				animExit.setDuration(400);
				// Page 2 leaves upward while page 3 enters from below, both over 400 ms.
				linearProp2.setVisibility(View.GONE);
				linearProp2.setAnimation(animExit);

				// 玩意儿第3页从下方进入--------------------
				animEnter = new TranslateAnimation(0, 0, SCREEN_HEIGHT, 0);
				animEnter.setDuration(400);
				linearProp3.setVisibility(View.VISIBLE);
				linearProp3.setAnimation(animEnter);

				// 隐藏“下一页”按钮------------------------
				btPropDownNext.setVisibility(View.INVISIBLE);
				// Hidden and made unclickable while page 3 shows; the up button restores both.
				btPropDownNext.setClickable(false);
			} else if (v == ahMascot1) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				Logger.e(TAG, "getArticleNum(1):"
						+ getArticleNum(1));
				// Saves mascot 1's current article count as seen before opening its page, so
				// showArrowHint shows the arrow until more articles arrive.
				setMascotHaveArticleCount(1);
				gotoMascotPage(1);
			} else if (v == ahMascot2) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(2);
				gotoMascotPage(2);
			} else if (v == ahMascot3) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(3);
				gotoMascotPage(3);
			} else if (v == ahMascot4) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(4);
				gotoMascotPage(4);
			} else if (v == ahMascot5) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(5);
				gotoMascotPage(5);
			} else if (v == ahMascot6) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(6);
				gotoMascotPage(6);
			} else if (v == ahMascot7) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(7);
				gotoMascotPage(7);
			} else if (v == ahMascot8) {
				MobclickAgent.onEvent(getActivity(), "essay"); // 统计文章
				setMascotHaveArticleCount(8);
				gotoMascotPage(8);
			} else {
				// Any other view is taken as a prop view.
				MobclickAgent.onEvent(getActivity(), "toy"); // 统计玩意儿
				for (int i = 0; i < propList.size(); i++) {
					// The i < dproplist.size() check skips clicks before props load and on slots
					// with no prop.
					if (v == propList.get(i) && i < dproplist.size()) { // 获取点击的是第i个玩意儿（玩意儿数据已加载）
						Logger.e(TAG, "---------------点击了第" + i + "个玩意儿");
						// 显示对应的玩意儿描述------------------------------------------------------------------
						DescribePropDia dia = new DescribePropDia(getActivity());

						dia.setContent(dproplist.get(i).getProp_desc() + "");
						// The exchanged state comes from the view, which updatePropList set from
						// the prop's used count.
						dia.setExchange(propList.get(i).isPropExchanged());
						// This fragment is passed as the RefreshView, giving the dialog a way to
						// reach refreshMascotPropView, which reloads props.
						dia.setPropId(dproplist.get(i).getProp_id(),
								MascotFragment.this);
						dia.setPropName(dproplist.get(i).getProp_name(),
								MascotFragment.this);
						dia.show();
						dia.setImage(dproplist.get(i).getProp_pic(), null,
								FilePath.PET_PROP);

						break;
					}
				}
			}
		}
	}

	// 获取当前玩意儿页数
	private int getCurPropPage() {
		// Page 3 only when page 2 is gone and page 3 visible; every other combination, including a
		// closed panel, counts as page 2.
		if (linearProp2.getVisibility() == View.GONE
				&& linearProp3.getVisibility() == View.VISIBLE) {
			return 3; // 第3页
		}
		return 2; // 第2页
	}

	// 初始化数据
	private void initData() {
		// A new list each time; the pet request appends into it, so a reload does not add to the
		// previous pets.
		list = new ArrayList<DPet>();
		onTap = new OnTapListener(list);// 监听双击事件
		mGestureDetector = new GestureDetector(getActivity()
				.getApplicationContext(), onTap);// 获取当前点是否是双击事件

		// Set here, before any panel animation reads it.
		SCREEN_HEIGHT = ScreenUtils.getScreenHight(getActivity());

		obtainCurMascot();
		obtainProps();
	}

	/**
	 * Props last loaded, index-aligned with propList; replaced as a whole on each successful load
	 * and read by prop clicks.
	 */
	private List<DProps> dproplist = new ArrayList<DProps>();

	// 加载玩意儿并显示
	private void obtainProps() {
		HttpGetProp h = new HttpGetProp(getActivity());
		h.start();
		h.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Data<JProps> data = new Data<JProps>();
				JProps props = data.parse(content, JProps.class);
				// The views are updated from the parsed list before dproplist is replaced with the
				// same items.
				updatePropList(props.getData());
				dproplist.clear();
				dproplist.addAll(props.getData());
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				// A failed load only logs; the panel keeps what it showed before.
				Logger.i("HttpGetProp", content + "\n" + error);
			}
		});
	}

	private void updatePropList(List<DProps> list) {
		// A null list changes nothing. With fewer than 4 props the panel's open button is hidden;
		// with 4 to 18 only the next-page button is hidden.
		if (list != null) {
			int size = list.size();
			if(size < 4){
				btPropDown.setVisibility(View.GONE);
			}else if(size < 19){
				btPropDownNext.setVisibility(View.GONE);
			}
			// Example with 2 props: slots 0 and 1 show, centred, slot 2 is GONE, and slots 3 to 32
			// are INVISIBLE and unclickable, so they keep their place in the layout.
			for (int i = 0; i < 33; i++) {
				MascotPropView m = propList.get(i);
				if (i < size) {
					m.setVisibility(View.VISIBLE);
					if(size < 3){
						m.setGravity(Gravity.CENTER);
					}
					// A used count above 0 marks the prop exchanged.
					m.setPropExchanged(list.get(i).getUsed()>0);
				} else if (i < 3) {
					m.setVisibility(View.GONE);
				} else {
					m.setVisibility(View.INVISIBLE);
					m.setClickable(false);
					m.setFocusableInTouchMode(false);
				}
			}
			PropAdapter adapter = new PropAdapter(propList, list);
			adapter.notifyDataChanged();

		}
	}

	// 获取当前醒着的吉祥物
	private void obtainCurMascot() {
		// On success it appends the pets to list, builds the mascot id array, shows those mascots
		// and starts mascot 1's idle loop; on failure it shows the no-network view.
		HttpGetPet h = new HttpGetPet(getActivity());
		h.start();
		h.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("MascotFragment", "" + content);
				Data<JPet> data = new Data<JPet>();
				JPet pet = data.parse(content, JPet.class);
				list.addAll(pet.getData());
				Logger.e(TAG, "list-------------->" + list);
				// Mascot 1 is always shown: when the server omits it, one extra slot is allocated
				// and filled with 1 after the loop. Example: pets 3 and 5 give mascot = [3, 5, 1];
				// pets 1 and 4 give [1, 4].
				boolean isMascot1Here = false;// 是否有吉祥物1在
				for (DPet d : list) {
					if (d.getPet_id() == 1) {
						isMascot1Here = true;
						break;
					}
				}
				mascot = new int[isMascot1Here ? list.size() : list.size() + 1];
				for (int i = 0; i < list.size(); i++) {
					mascot[i] = list.get(i).getPet_id();
					Logger.e(TAG, "mascot[" + i + "]------------>" + mascot[i]);
				}
				if (!isMascot1Here) {
					mascot[list.size()] = 1;// 吉祥物1一直保持激活并曝露在外面
				}
				showNoData(NODATA_GONE);
				showMascot(mascot);
				// The page always opens with mascot 1 animating, whatever else loaded.
				playMascotAnim(ivMascot1, 1);
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("Fragment->", content + "\n" + error);
				showNoData(NODATA_NONET);
			}
		});
	}

	// 获取事件
	private void initAnim() {
		// Reuses one OnTouch across calls.
		if (onTouch == null) {
			onTouch = new OnTouch();
		}
		rlMascot.setOnTouchListener(onTouch);
	}

	@Override
	public void onPause() {
		// Stops the animation so no tick runs while paused; onResume restarts it from
		// curActionView.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
		MobclickAgent.onPageEnd("mascotpage"); // 统计页面
		MobclickAgent.onPause(getActivity());
	}

	// 监听双击事件
	private class OnTapListener extends GestureDetector.SimpleOnGestureListener {
		List<DPet> list;

		public OnTapListener(List<DPet> list) {
			this.list = list;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// getMascotNum is also called for this log line, which fills the hit-area cache on the
			// first tap.
			Logger.e(TAG, "getMascotNum(e)------------>" + getMascotNum(e));
			// 吉祥物数据尚未加载
			if (mascot == null) {
				return true;
			}
			// binarySearch needs a sorted array, so mascot is sorted in place first; showMascot
			// has already used it by the time any tap arrives.
			Arrays.sort(mascot);
			// getMascotNum returns 1 when the point misses every hit area; 1 is always in the
			// array, but getView then returns null and playMascotAnim does nothing. A hit on a
			// mascot whose id is absent from the array is ignored.
			int result = Arrays.binarySearch(mascot, getMascotNum(e));
			if (result >= 0) {
				// A double tap plays one pass of a frame set, then falls back to the idle loop.
				playMascotAnim(getView(e), 2);
			}
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Logger.e(TAG, "getMascotNum(e)------------>" + getMascotNum(e));
			// 吉祥物数据尚未加载
			if (mascot == null) {
				return true;
			}
			Arrays.sort(mascot);
			int result = Arrays.binarySearch(mascot, getMascotNum(e));
			if (result >= 0) {
				// A single tap restarts the looping idle animation on the tapped mascot.
				playMascotAnim(getView(e), 1);
			}
			return true;
		}
	}

	// 重置吉祥物背景
	private void resetMascot() {
		// Called at setup and at each animation start, so the previously animated mascot stops on
		// a rest frame.
		ivMascot1.setBackgroundResource(RInteger.Mascot12[0]);
		ivMascot2.setBackgroundResource(RInteger.Mascot22[0]);
		ivMascot3.setBackgroundResource(RInteger.Mascot32[0]);
		ivMascot4.setBackgroundResource(RInteger.Mascot42[0]);
		ivMascot5.setBackgroundResource(RInteger.Mascot52[0]);
		ivMascot6.setBackgroundResource(RInteger.Mascot62[0]);
		ivMascot7.setBackgroundResource(RInteger.Mascot72[0]);
	}

	// 重新获取当前需要播放动画的ImageView
	public void resetCurActionView() {
		// 直接赋值为吉祥物1的
		curActionView = ivMascot1;
	}

	// 获取文章数目（通过输入吉祥物id）
	private int getArticleNum(int mascot) {
		// Returns the article count of the first pet with this id, or -1 when list is null or
		// holds no such pet.
		if (list != null) {
			for (DPet d : list) {
				if (d.getPet_id() == mascot) {
					return d.getArticles();
				}
			}
		}
		return -1;// 没找到对应的吉祥物
	}

	// 吉祥物动画播放
	private void playMascotAnim(final View v, final int animType)// v为需要播放动画的view,
																	// 1为单击，2为双击
	{
		// A null view does nothing, leaving the running animation and curActionView as they were.
		if (v != null) {
			curActionView = v;
			// Only one Timer runs at a time: the previous one is cancelled before a new one is
			// made, and numMascot restarts at 0.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			numMascot = 0;
			resetMascot();
			// The cast applies to the millisecond value before % 2; type 0 picks the third frame
			// set and any other value the fourth.
			final int type = (int) System.currentTimeMillis() % 2;// 随机产生0或1控制吉祥物切换
			// Refreshes the hint for the animated mascot and hides all other hints.
			if (v == ivMascot1) {
				showArrowHint(1, 0);
			} else if (v == ivMascot2) {
				showArrowHint(2, 0);
			} else if (v == ivMascot3) {
				showArrowHint(3, 0);
			} else if (v == ivMascot4) {
				showArrowHint(4, 0);
			} else if (v == ivMascot5) {
				showArrowHint(5, 0);
			} else if (v == ivMascot6) {
				showArrowHint(6, 0);
			} else if (v == ivMascot7) {
				showArrowHint(7, 0);
			} else if (v == ivMascot8) {
				showArrowHint(8, 0);
			}
			// 双击动画
			if (animType == 2) {
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// A TimerTask runs on the timer's own thread, so each frame change is
						// posted to the UI thread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (v == ivMascot1) {
									// Frame = numMascot % set length; after the last frame the
									// loop hands over to playMascotAnim(v, 1), which cancels this
									// timer. Example: a 6-frame set shows frames 0 to 5 over about
									// 600 ms, then switches to idle.
									ivMascot1
											.setBackgroundResource(type == 0 ? RInteger.Mascot13[numMascot
													% RInteger.Mascot13.length]
													: RInteger.Mascot14[numMascot
															% RInteger.Mascot14.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot13.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot14.length) {
											playMascotAnim(v, 1);
										}
									}
								} else if (v == ivMascot2) {
									ivMascot2
											.setBackgroundResource(type == 0 ? RInteger.Mascot23[numMascot
													% RInteger.Mascot23.length]
													: RInteger.Mascot24[numMascot
															% RInteger.Mascot24.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot23.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot24.length) {
											playMascotAnim(v, 1);
										}
									}
								} else if (v == ivMascot3) {
									ivMascot3
											.setBackgroundResource(type == 0 ? RInteger.Mascot33[numMascot
													% RInteger.Mascot33.length]
													: RInteger.Mascot34[numMascot
															% RInteger.Mascot34.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot33.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot34.length) {
											playMascotAnim(v, 1);
										}
									}
								} else if (v == ivMascot4) {
									ivMascot4
											.setBackgroundResource(type == 0 ? RInteger.Mascot43[numMascot
													% RInteger.Mascot43.length]
													: RInteger.Mascot44[numMascot
															% RInteger.Mascot44.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot43.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot44.length) {
											playMascotAnim(v, 1);
										}
									}
								} else if (v == ivMascot5) {
									ivMascot5
											.setBackgroundResource(type == 0 ? RInteger.Mascot53[numMascot
													% RInteger.Mascot53.length]
													: RInteger.Mascot54[numMascot
															% RInteger.Mascot54.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot53.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot54.length) {
											playMascotAnim(v, 1);
										}
									}
								} else if (v == ivMascot6) {
									ivMascot6
											.setBackgroundResource(type == 0 ? RInteger.Mascot63[numMascot
													% RInteger.Mascot63.length]
													: RInteger.Mascot64[numMascot
															% RInteger.Mascot64.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot63.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot64.length) {
											playMascotAnim(v, 1);
										}
									}
								} else if (v == ivMascot7) {
									ivMascot7
											.setBackgroundResource(type == 0 ? RInteger.Mascot73[numMascot
													% RInteger.Mascot73.length]
													: RInteger.Mascot74[numMascot
															% RInteger.Mascot74.length]);
									numMascot++;
									if (type == 0) {
										if (numMascot >= RInteger.Mascot73.length) {
											playMascotAnim(v, 1);
										}
									} else {
										if (numMascot >= RInteger.Mascot74.length) {
											playMascotAnim(v, 1);
										}
									}
								}
							}
						});

					}
				}, 33, 100);// 33毫秒延时毫秒，100毫秒循环
			}
			// 单次播放动画
			else if (animType == 1) {
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The idle loop never ends by itself: with a 4-frame set it shows
								// 0, 1, 2, 3, 0, ... every 100 ms until another playMascotAnim or
								// onPause cancels the timer.
								if (v == ivMascot1) {
									ivMascot1
											.setBackgroundResource(RInteger.Mascot12[numMascot
													% RInteger.Mascot12.length]);
									numMascot++;
								} else if (v == ivMascot2) {
									ivMascot2
											.setBackgroundResource(RInteger.Mascot22[numMascot
													% RInteger.Mascot22.length]);
									numMascot++;
								} else if (v == ivMascot3) {
									ivMascot3
											.setBackgroundResource(RInteger.Mascot32[numMascot
													% RInteger.Mascot32.length]);
									numMascot++;
								} else if (v == ivMascot4) {
									ivMascot4
											.setBackgroundResource(RInteger.Mascot42[numMascot
													% RInteger.Mascot42.length]);
									numMascot++;
								} else if (v == ivMascot5) {
									ivMascot5
											.setBackgroundResource(RInteger.Mascot52[numMascot
													% RInteger.Mascot52.length]);
									numMascot++;
								} else if (v == ivMascot6) {
									ivMascot6
											.setBackgroundResource(RInteger.Mascot62[numMascot
													% RInteger.Mascot62.length]);
									numMascot++;
								} else if (v == ivMascot7) {
									ivMascot7
											.setBackgroundResource(RInteger.Mascot72[numMascot
													% RInteger.Mascot72.length]);
									numMascot++;
								}
							}
						});

					}
				}, 33, 100);// 33毫秒延时毫秒，100毫秒循环
			}
		}
	}

	// 通过双击获取该吉祥物位置
	private View getView(MotionEvent e) {

		// Compares the event coordinates as given with bounds from getLeft and getTop, which are
		// relative to each image's parent.
		float x = e.getX();
		float y = e.getY();
		// Builds the eight hit areas on first use and again after showMascot clears m1.
		if (m1 == null) {
			m1 = getMascot(ivMascot1);
			m2 = getMascot(ivMascot2);
			m3 = getMascot(ivMascot3);
			m4 = getMascot(ivMascot4);
			m5 = getMascot(ivMascot5);
			m6 = getMascot(ivMascot6);
			m7 = getMascot(ivMascot7);
			m8 = getMascot(ivMascot8);
		}

		// Tests mascots 1 to 8 in order and returns the first whose touch bounds strictly contain
		// the point, so an overlap goes to the lower number; null when none does.
		return x > m1.getTouchLeft() && x < m1.getTouchRight()
				&& y < m1.getTouchBottom() && y > m1.getTouchTop() ? ivMascot1
				: x > m2.getTouchLeft() && x < m2.getTouchRight()
						&& y < m2.getTouchBottom() && y > m2.getTouchTop() ? ivMascot2
						: x > m3.getTouchLeft() && x < m3.getTouchRight()
								&& y < m3.getTouchBottom()
								&& y > m3.getTouchTop() ? ivMascot3 : x > m4
								.getTouchLeft() && x < m4.getTouchRight()
								&& y < m4.getTouchBottom()
								&& y > m4.getTouchTop() ? ivMascot4 : x > m5
								.getTouchLeft() && x < m5.getTouchRight()
								&& y < m5.getTouchBottom()
								&& y > m5.getTouchTop() ? ivMascot5 : x > m6
								.getTouchLeft() && x < m6.getTouchRight()
								&& y < m6.getTouchBottom()
								&& y > m6.getTouchTop() ? ivMascot6 : x > m7
								.getTouchLeft() && x < m7.getTouchRight()
								&& y < m7.getTouchBottom()
								&& y > m7.getTouchTop() ? ivMascot7 : x > m8
								.getTouchLeft() && x < m8.getTouchRight()
								&& y < m8.getTouchBottom()
								&& y > m8.getTouchTop() ? ivMascot8 : null;
	}

	// 通过双击获取该吉祥物位置
	private int getMascotNum(MotionEvent e) {

		// Uses the same tests and order as getView but returns the mascot number, falling back to
		// 1 when no area matches.
		int num = 1;
		float x = e.getX();
		float y = e.getY();
		if (m1 == null) {
			m1 = getMascot(ivMascot1);
			m2 = getMascot(ivMascot2);
			m3 = getMascot(ivMascot3);
			m4 = getMascot(ivMascot4);
			m5 = getMascot(ivMascot5);
			m6 = getMascot(ivMascot6);
			m7 = getMascot(ivMascot7);
			m8 = getMascot(ivMascot8);
		}
		if (x > m1.getTouchLeft() && x < m1.getTouchRight()
				&& y < m1.getTouchBottom() && y > m1.getTouchTop()) {
			return 1;
		} else if (x > m2.getTouchLeft() && x < m2.getTouchRight()
				&& y < m2.getTouchBottom() && y > m2.getTouchTop()) {
			return 2;
		} else if (x > m3.getTouchLeft() && x < m3.getTouchRight()
				&& y < m3.getTouchBottom() && y > m3.getTouchTop()) {
			return 3;
		} else if (x > m4.getTouchLeft() && x < m4.getTouchRight()
				&& y < m4.getTouchBottom() && y > m4.getTouchTop()) {
			return 4;
		} else if (x > m5.getTouchLeft() && x < m5.getTouchRight()
				&& y < m5.getTouchBottom() && y > m5.getTouchTop()) {
			return 5;
		} else if (x > m6.getTouchLeft() && x < m6.getTouchRight()
				&& y < m6.getTouchBottom() && y > m6.getTouchTop()) {
			return 6;
		} else if (x > m7.getTouchLeft() && x < m7.getTouchRight()
				&& y < m7.getTouchBottom() && y > m7.getTouchTop()) {
			return 7;
		} else if (x > m8.getTouchLeft() && x < m8.getTouchRight()
				&& y < m8.getTouchBottom() && y > m8.getTouchTop()) {
			return 8;
		} else {
			return num;
		}
	}

	// 获取双击时该吉祥物的信息
	private Mascot getMascot(View v) {
		// Copies the view's current bounds into a new Mascot, with the centre midway between them
		// (left 100, right 300 gives xCenter 200.0), and tags it with touch zone 1 to 8 by
		// identity; any other view yields null. Bounds stay 0 until the view has been laid out.
		int top = v.getTop();
		int bottom = v.getBottom();
		int left = v.getLeft();
		int right = v.getRight();
		Mascot mascot = new Mascot();
		mascot.setTop(top);
		mascot.setBottom(bottom);
		mascot.setLeft(left);
		mascot.setRight(right);
		mascot.setxCenter((left + (right - left) / 2.0f));
		mascot.setyCenter(top + (bottom - top) / 2.0f);
		if(v == ivMascot1){
			mascot.setTouchZone(1);
		}else if(v == ivMascot2){
			mascot.setTouchZone(2);
		}else if(v == ivMascot3){
			mascot.setTouchZone(3);
		}else if(v == ivMascot4){
			mascot.setTouchZone(4);
		}
		else if(v == ivMascot5){
			mascot.setTouchZone(5);
		}
		else if(v == ivMascot6){
			mascot.setTouchZone(6);
		}
		else if(v == ivMascot7){
			mascot.setTouchZone(7);
		}
		else if(v == ivMascot8){
			mascot.setTouchZone(8);
		}
		else{
			mascot = null;
		}

		return mascot;
	}

	// 设置对应吉祥物的文章数目
	public void setMascotHaveArticleCount(int pet_id) {
		// Saves the pet's current article count under "Mascot" + id, which showArrowHint
		// subtracts; if the id is not in list nothing is saved.
		for (int i = 0; i < list.size(); i++) {
			DPet pet = list.get(i);
			if (pet.getPet_id() == pet_id) {
				ParamsUtils.setParam(getActivity(),
						list.get(i).getArticles(), "Mascot" + pet_id);
				break;
			}
		}
	}

	// 点击吉祥物详情进入吉祥物内容列表Acivity
	private void gotoMascotPage(int source) {
		// Passes the mascot number to MascotPageActivity as the "SOURCE" extra.
		Intent intent = new Intent();
		intent.setClass(getActivity(), MascotPageActivity.class);
		intent.putExtra("SOURCE", source);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.fade_out_to_left); // 从右侧进入的切换动画
	}

	/**
	 * Called through the RefreshView interface; re-requests props, which reruns updatePropList and
	 * replaces dproplist.
	 */
	@Override
	public void refreshMascotPropView() {
		obtainProps();
	}

	
	}
