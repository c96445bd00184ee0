/*
 * Shows the reward screen after a question is answered. It reads from, qid and reward_id from the
 * launching intent and requests the reward from the server while a loading dialog is shown. From
 * the reply, updataView fills in the rank text, the gold count, an animated pet or prop and a
 * voucher card. It then reduces the reply to one of four display states, and showAward sets view
 * visibility from that state. A failed request swaps the main layout for a no-network panel, and
 * both the finish button and back leave through exit.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JGetReward;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.network.question.HttpQusetionReward;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.util.Loader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;
import org.daldavex.view.GifView;

public class AnsSuccessActivity extends Activity {
	private ImageView iv_success_1,iv_success_2,iv_success_3,iv_succcess_and_get,iv_succcess_get,iv_succcess_card;
	private GifView gifSuccessMascot;
	private ImageView happy_mascot;
	private RelativeLayout rl_main,rl_nodata;
	private TextView tv_success_card_title,tv_success_card_time,aas_tv_code,tvPercent,tvGoldNum,tv_nodata;
	private ImageView aas_iv_pic;
	private String from,reward_id,qid;
	private ImageView iv_succcess_and;
	private Button btFinish;
	private Context mContext;
	/**
	 * These flags start false and updataView only ever sets them to true, never back, so they
	 * assume a single reply per activity instance.
	 */
	private boolean hasPet=false,hasProp=false,hasTicket=false,hasMid=false ,onlyHasPet=false,onlyHasProp=false;
	
	/**
	 * updataView picks one of these display states and showAward consumes it; ShowPet also covers
	 * the prop-only case.
	 */
	private final int ShowNone =0,ShowPet = 1,ShowTicket = 2,ShowMidAndTicket = 3;
	private int state;
	
	private LoadingDialog dia;
	private String TAG = "AnsSuccessActivity";
	/**
	 * These are the modes for showNoData: one shows the main layout, and the other two show the
	 * empty panel with a no-data or no-network message.
	 */
	private final int NODATA_GONE=0;
	private final int NODATA_NODATA=1;
	private final int NODATA_NONET=2;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ans_success);
		mContext = this;
		// Called right after setContentView so the slide-in animation applies to this screen's
		// entry; exit uses the same pair.
		overridePendingTransition(R.anim.slip_into,R.anim.slip_out);
		ScreenUtils.translucentStatus(this);
		initView();
		initData();
		initEvent();
	}
	 
	 private void initView(){
		 happy_mascot = (ImageView) findViewById(R.id.happy_mascot);
		 iv_success_1 = (ImageView) findViewById(R.id.iv_success_1);
		 iv_success_2 = (ImageView) findViewById(R.id.iv_success_2);
		 iv_success_3 = (ImageView) findViewById(R.id.iv_success_3);
		 iv_succcess_and_get = (ImageView) findViewById(R.id.iv_succcess_and_get);
		 iv_succcess_get = (ImageView) findViewById(R.id.iv_succcess_get);
		 gifSuccessMascot = (GifView) findViewById(R.id.gif_success_mascot);
		 iv_succcess_and = (ImageView) findViewById(R.id.iv_succcess_and);
		 iv_succcess_card = (ImageView) findViewById(R.id.iv_succcess_card);
		 tv_success_card_title = (TextView) findViewById(R.id.tv_success_card_title);
		 tv_success_card_time = (TextView) findViewById(R.id.tv_success_card_time);
		 aas_iv_pic = (ImageView) findViewById(R.id.aas_iv_pic);
		 aas_tv_code = (TextView) findViewById(R.id.aas_tv_code);
		 tvPercent = (TextView) findViewById(R.id.tv_percent);
		 tvGoldNum = (TextView) findViewById(R.id.tv_success_gold_num);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		Loader.textMoon(tvPercent, true);
		Loader.textMoon(tvGoldNum, true);
		btFinish = (Button) findViewById(R.id.bt_success_finish);
		// Missing extras come back as null; a null from only means exit skips the broadcast.
		from = getIntent().getStringExtra("from");
		qid =getIntent().getStringExtra("qid");
		reward_id =getIntent().getStringExtra("reward_id");
		dia= new LoadingDialog(this);
		dia.setActivity(this);
	 }
	 
	 private void initData(){
		 
		Logger.e(TAG, "user_id-------------" + ParamsUtils.getString(this, "user-id"));
		Logger.e(TAG, "qid-------------" + qid);
		Logger.e(TAG, "reward_id-------------" + reward_id);
		 // qid and reward_id from the intent identify which reward to fetch; the application
		 // context is passed rather than the activity.
		 final HttpQusetionReward http = new HttpQusetionReward(getApplicationContext(), qid,reward_id);
		 http.start();
		 // The dialog stays up while the request runs, and both callbacks dismiss it before
		 // touching the layout.
		 dia.show();
		 http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.e(TAG, "initData------content-------" + content);
				if(dia != null){
					dia.dismiss();
				}
				Data<JGetReward> data = new Data<JGetReward>();
				// If parsing yields null, updataView does nothing and the layout stays as
				// inflated.
				JGetReward info = data.parse(content, JGetReward.class);
				updataView(info);
			}
			@Override
			public void onFailure(int statusCode, String content, String error) {
				if(dia != null){
					dia.dismiss();
				}
				// Any failure, whatever its status code, shows the no-network message.
				showNoData(NODATA_NONET);
			}
		});
	 }
	 
	 private void initEvent(){
		 btFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	 }
	 
	 private void updataView(JGetReward info){
		 if(info != null){
			int rank =  info.getData().getRank();
			Logger.e(TAG, "rank--------------" + rank);
			// Ranks are tiered. With rank 3 the text is "3" and the second image is shown. With
			// rank 250 it is 100 - 0.1*250 = 75.0, shown as "75.0%". With rank 700 it gives
			// "30.0%", and any rank above 700 is fixed at "30%". A rank of 0 or below changes none
			// of these views.
			if(rank >= 1 && rank <= 10){
				iv_success_1.setImageResource(R.drawable.img_reward_page_txt_6);
				iv_success_2.setVisibility(View.VISIBLE);
				iv_success_3.setImageResource(R.drawable.img_reward_page_txt_8);
				tvPercent.setText(String.valueOf(rank) + "");
			}else if(rank > 10 && rank <= 700){
				iv_success_1.setImageResource(R.drawable.img_reward_page_txt_1);
				iv_success_2.setVisibility(View.GONE);
				iv_success_3.setImageResource(R.drawable.img_reward_page_txt_2);
				float percent = (float) (100-0.1*rank);
				tvPercent.setText(String.valueOf(percent) + "%");
			}else if(rank > 700){
				iv_success_1.setImageResource(R.drawable.img_reward_page_txt_1);
				iv_success_2.setVisibility(View.GONE);
				iv_success_3.setImageResource(R.drawable.img_reward_page_txt_2);
				tvPercent.setText("30%");
			}
			
			int gold =  info.getData().getGold();
			// Zero or negative gold leaves the layout's default text in place.
			if(gold > 0 ){
				tvGoldNum.setText(String.valueOf(info.getData().getGold()) + "");
			}
			if(info.getData().getPet() != null){
				// Any reward that is present hides the static mascot, so the GIF or card can take
				// its place.
				happy_mascot.setVisibility(View.INVISIBLE);
				Logger.e(TAG, "pet--------------" + info.getData().getPet().toString());
				hasPet = true;
			}
			if(info.getData().getProp() != null){
				happy_mascot.setVisibility(View.INVISIBLE);
				Logger.e(TAG, "prop--------------" + info.getData().getProp().toString());
				hasProp = true;
			}
			// A ticket counts only when it is non-null and not equal to the string "-3001".
			if((info.getData().getTicket()!=null)&&(!("-3001".equals(info.getData().getTicket())))){
				happy_mascot.setVisibility(View.INVISIBLE);
				Logger.e(TAG, "prop--------------" + info.getData().getTicket().toString());
				hasTicket = true;
			}
			if(hasPet || hasProp){
				hasMid = true;
				
			}
			if(!hasProp && hasPet ){
				onlyHasPet = true;
			}
			if(!hasPet && hasProp ){
				onlyHasProp = true;
			}
			
			// A pet or prop together with a ticket gives ShowMidAndTicket, and a pet or prop alone
			// gives ShowPet. A ticket alone gives ShowTicket, and nothing gives ShowNone.
			if(hasMid){
				if(hasTicket){
					state = ShowMidAndTicket;
				}else{
					state = ShowPet;
				}
			}else{
				if(hasTicket){
					state = ShowTicket;
				}else
					state = ShowNone;
			}
			Logger.e(TAG, "state--------------" + state);
			// When both a pet and a prop exist, neither this branch nor the prop branch runs, so
			// no GIF URL is set here.
			if(onlyHasPet){
				Logger.e(TAG, "state1--------------onlyHasPet");
				ViewGroup.LayoutParams params = gifSuccessMascot.getLayoutParams(); 
				gifSuccessMascot.setLayoutParams(params); 
				//pet
				String gif = info.getData().getPet().getPet_gif();
				// 去掉URL中的查询参数
				int query = gif.lastIndexOf("?");
				if(query >= 0){
					gif = gif.substring(0, query);
				}
				// The query string is cut off first, so ".../a/b.gif?v=2" becomes ".../a/b.gif"
				// and the name is "b.gif". With no slash, lastIndexOf returns -1 and the whole
				// string becomes the name.
				int index = gif.lastIndexOf("/");
				String name = gif.substring(index+1);
				gifSuccessMascot.setUrl(gif, name);
			}
			if(onlyHasProp){
				Logger.e(TAG, "state1--------------onlyHasProp");
				ViewGroup.LayoutParams params = gifSuccessMascot.getLayoutParams(); 
				gifSuccessMascot.setLayoutParams(params); 
				//prop
				String gif = info.getData().getProp().getProp_gif();
				// 去掉URL中的查询参数
				int query = gif.lastIndexOf("?");
				if(query >= 0){
					gif = gif.substring(0, query);
				}
				// This uses the same trimming as the pet branch: the part after the last slash
				// serves as the file name passed to the GIF view.
				int index = gif.lastIndexOf("/");
				String name = gif.substring(index+1);
				gifSuccessMascot.setUrl(gif, name);
			}
			// The card text and picture are filled only for a counted ticket; the voucher image
			// falls back to the default cover options while it loads.
			if(hasTicket){
				tv_success_card_title.setText(info.getData().getTicket().getTitle());//标题
				aas_tv_code.setText("唯一兑换码：" + info.getData().getTicket().getCode());//兑换码
				String time = info.getData().getTicket().getExpire_time();
				tv_success_card_time.setText("有效期至：" + time);//有效时间
				//图片
				ImageLoader.getInstance().displayImage(info.getData().getTicket().getPic(), aas_iv_pic,
						ImageLoader_DisplayImageOptions.getInstance().setDefaultVoucherCoverImg());
			}
			// Visibility is applied last, after all content has been set, so views appear already
			// filled.
			showAward(state);
		 }
	 }
	 
	 /**
	  * This toggles between the main layout and the empty panel; an unknown type changes nothing.
	  */
	 private void showNoData(int type){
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
	 
	 /**
	  * Two view groups are toggled: the "and_get", "get" and GIF views for a pet or prop, and the
	  * "and", card, title, time, picture and code views for a ticket. An unknown state leaves
	  * visibility unchanged.
	  */
	 private void showAward(int state){
		 switch (state) {
		case ShowNone:
			iv_succcess_and_get.setVisibility(View.GONE);
			iv_succcess_get.setVisibility(View.GONE);
			gifSuccessMascot.setVisibility(View.GONE);
			iv_succcess_and.setVisibility(View.GONE);
			iv_succcess_card.setVisibility(View.GONE);
			tv_success_card_title.setVisibility(View.GONE);
			tv_success_card_time.setVisibility(View.GONE);
			aas_iv_pic.setVisibility(View.GONE);
			aas_tv_code.setVisibility(View.GONE);
			break;
			
		case ShowPet:
			iv_succcess_and_get.setVisibility(View.VISIBLE);
			iv_succcess_get.setVisibility(View.VISIBLE);
			gifSuccessMascot.setVisibility(View.VISIBLE);
			iv_succcess_and.setVisibility(View.GONE);
			iv_succcess_card.setVisibility(View.GONE);
			tv_success_card_title.setVisibility(View.GONE);
			tv_success_card_time.setVisibility(View.GONE);
			aas_iv_pic.setVisibility(View.GONE);
			aas_tv_code.setVisibility(View.GONE);
			break;
		case ShowTicket:
			iv_succcess_and_get.setVisibility(View.GONE);
			iv_succcess_get.setVisibility(View.GONE);
			gifSuccessMascot.setVisibility(View.GONE);
			iv_succcess_and.setVisibility(View.VISIBLE);
			iv_succcess_card.setVisibility(View.VISIBLE);
			tv_success_card_title.setVisibility(View.VISIBLE);
			tv_success_card_time.setVisibility(View.VISIBLE);
			aas_iv_pic.setVisibility(View.VISIBLE);
			aas_tv_code.setVisibility(View.VISIBLE);
			break;
		case ShowMidAndTicket:
			iv_succcess_and_get.setVisibility(View.VISIBLE);
			iv_succcess_get.setVisibility(View.VISIBLE);
			gifSuccessMascot.setVisibility(View.VISIBLE);
			iv_succcess_and.setVisibility(View.VISIBLE);
			iv_succcess_card.setVisibility(View.VISIBLE);
			tv_success_card_title.setVisibility(View.VISIBLE);
			tv_success_card_time.setVisibility(View.VISIBLE);
			aas_iv_pic.setVisibility(View.VISIBLE);
			aas_tv_code.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	 }

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Back goes through exit as well, so the GIF stop and the broadcast match the finish
		// button.
		exit();
	}

	private void exit() {
		// The GIF playback is stopped before the activity finishes.
		gifSuccessMascot.stop();
		// Comparing from the constant side keeps a null from (no extra given) from throwing.
		if("ansPencil".equals(from)){
			Intent intent = new Intent();
			// Receivers registered for this action get "ansPencil" in the from extra.
			intent.setAction("com.daldavex.ninety.refresh_MainActivity");
			intent.putExtra("from", "ansPencil");
			sendBroadcast(intent);
			Logger.e(TAG, "发送广播完成");
		}
		finish();
		// Called after finish so the transition applies to this screen's exit.
		overridePendingTransition(R.anim.slip_into,R.anim.slip_out);
	}
}
