/*
 * Lets the user type a text answer to the question named by the qid extra, sends it to the server
 * through HttpAnswerText and reacts to the outcome. onCreate builds the views, then reads the
 * extras, then wires the click listeners. A success response stores the returned reward id and
 * plays the right-answer animation. When that animation finishes, the activity opens
 * AnsSuccessActivity with qid and reward_id and closes. A failure shows the server's message,
 * plays the wrong-answer animation and counts misses toward showing the hint extra, while closing
 * or going back ends the activity through exit(-1).
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JRewardProp;
import com.daldavex.ninety.network.answer.HttpAnswerText;
import com.daldavex.ninety.util.Notify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.Utils;
import org.daldavex.view.GifView;
import org.daldavex.view.HeaderHint;

public class AnsPencilActivity extends Activity implements View.OnClickListener{

	private String TAG="AnsPencilActivity";
	private EditText etAnsPencil;
	private Button btnAnsSend;
	private String keyword, hintword;
	private HeaderHint hint;
	/**
	 * Static, so the count is shared by every instance of this activity; initData resets it to 0
	 * each time one is created.
	 */
	private static int wrongCount;
	private List<String> keywords;
	private GifView gifWrong;
	private GifView gifRight;
	/**
	 * reward_id starts as the extra passed in and is overwritten by the success response before
	 * the right-answer animation forwards it.
	 */
	private String qid,reward_id;
	private RelativeLayout rlClose;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.activity_ans_pencil);
		 initView();//页面元素
		 initData();
		 initEvent();
		 
	 }
	 
	 private void initView(){
			btnAnsSend = (Button) findViewById(R.id.btn_ans_send);
			// Selected marks an empty answer box; the text watcher below keeps this state in step
			// as the user types.
			btnAnsSend.setSelected(true);
			etAnsPencil = (EditText) findViewById(R.id.et_ans_pencil);
			etAnsPencil.addTextChangedListener(new EtContentChange());
			rlClose = (RelativeLayout) findViewById(R.id.rl_close);

			gifRight = (GifView) findViewById(R.id.gif_right);
			gifWrong = (GifView) findViewById(R.id.gif_wrong);
			gifWrong.setGif("wrong_answer_gif.gif", 600);
			gifRight.setGif("right_answer_gif.gif", 650);
			
			// Navigation waits for the right-answer animation to finish, and that animation is
			// only played after the success response has set reward_id.
			gifRight.setOnFinishedListener(new GifView.OnFinishedListener() {

				@Override
				public void onLoadFinished(GifView v) {
					Intent intent = new Intent();
					intent.putExtra("qid",qid);
					intent.putExtra("reward_id",reward_id);
					intent.putExtra("from", "ansPencil");
					Logger.e(TAG, "从AnsPencilActivity跳转到AnsSuccessActivity");
					intent.setClass(getApplicationContext(), AnsSuccessActivity.class);
					startActivity(intent);
					Utils.fouceHide(btnAnsSend);
					finish();
				}
			});
		}
		
	 /**
		 * 初始化数据
		 */
		private void initData(){
			wrongCount = 0;
			hint = new HeaderHint(this);
			Intent intent = getIntent();
			keyword = intent.getStringExtra("question_answer");
			hintword = intent.getStringExtra("hint");
			qid = intent.getStringExtra("qid");
			reward_id = intent.getStringExtra("reward_id");
			Logger.i("keyword", keyword);
			
			keywords = new ArrayList<String>();
			JSONArray array;
			try {
				// question_answer is expected to hold a JSON array of strings; if it is null or
				// not an array, the exception is caught and the list stays empty.
				array = new JSONArray(keyword);
				for(int i=0;i<array.length();i++){
					keywords.add(array.getString(i));
					Logger.i("keyword"+(i+1), array.getString(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 监听事件
		 */
		private void initEvent(){
			btnAnsSend.setOnClickListener(this);
			rlClose.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(v == btnAnsSend){
				// The check runs on the untrimmed text, so an entry of only spaces passes and is
				// sent as an empty string after trim.
				if(etAnsPencil.getText().toString().length()==0){
					hint.setText(null, "输入内容不能为空", 1000L).show();
				}else{
					// 验证答案的正确性
					checkAnswer(etAnsPencil.getText().toString().trim());
				}
			}else if(v == rlClose){
				exit(-1);
			}
		}
		
		/**
		 * 检查答案
		 * @param answer
		 */
		private void checkAnswer(String answer){
			
			HttpAnswerText answerRequest = new HttpAnswerText(getApplicationContext(), answer, qid);
			answerRequest.start();
			answerRequest.setOnFinishedListener(new OnFinishedListener() {
				
				@Override
				public void onSuccess(int statusCode, String content) {
					Logger.i("--->", content);
					Data<JRewardProp> data = new Data<JRewardProp>();
					JRewardProp reward = data.parse(content, JRewardProp.class);
					// Saved in the field so the right-answer animation's finish listener sends
					// this id on.
					reward_id = reward.getData().getReward_id();
					Logger.e(TAG, "checkAnswer--------reward--------" + reward.toString());
					String rewardID = reward.getData().getReward_id();
					int rank = reward.getData().getRank();
					Logger.e(TAG, "checkAnswer--------rewardID--------" + rewardID);
					Logger.e(TAG, "checkAnswer--------rank--------" + rank);
					gifRight.play();
					Notify.answerSuccess(getApplicationContext(), rewardID + "");
				}
				
				@Override
				public void onFailure(int statusCode, String content, String error) {
					try {
						// Appending an empty string turns a null body into the text null, which
						// fails to parse and is caught, so the animation and counting below still
						// run.
						JSONObject obj = new JSONObject(content + "");
						String msg = obj.getString("resultMsg");
						hint.setText(null, msg + "", 1000L).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					gifWrong.play();
					// Pre-increment: the first and second misses give 1 and 2, the third gives 3
					// and shows the hint, and each later miss shows it again.
					if(++wrongCount >=3){
						hint.setText(null, "提示："+hintword, 2000L).show();
					}
				}
			});
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			exit(-1);
		}
		
		/**
		 * 退出
		 * 
		 * @param result
		 *            结果
		 */
		private void exit(int result) {
			Intent i = new Intent();
			Uri data;
			// Only -1 means no result value; any other number, for example 5, becomes a data Uri
			// parsed from the text 5.
			if (result == -1) {
				data = null;
			} else {
				data = Uri.parse(result + "");
			}
			i.setData(data);
			// RESULT_OK is returned in every case; the caller can tell the outcomes apart only by
			// whether the data is null.
			setResult(RESULT_OK, i);
			finish();
			// Runs after finish so the chosen transition applies to this activity closing.
			if (result == -1) {// 淡入淡出
				overridePendingTransition(R.anim.in_fade, R.anim.abc_fade_out);
			} else {// 无动画
				overridePendingTransition(0, 0);
			}
		}
		
		/**
		 * 回答为空检测
		 * 
		 */
		private class EtContentChange implements TextWatcher{

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text rather than the s argument.
				String ans = etAnsPencil.getText().toString();
				if(ans ==null || "".equals(ans)){
					btnAnsSend.setSelected(true);
				}else{
					btnAnsSend.setSelected(false);
				}
			}
		}
}
