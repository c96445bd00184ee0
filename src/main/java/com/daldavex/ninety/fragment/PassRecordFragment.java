/*
 * Shows a swipeable gallery of finished levels with the chapter number, gold earned and play time
 * of the selected page, and animates it in from a thumbnail position and back out. Callers fill
 * two parallel lists through addData or addAllData, and each answer becomes one gallery item.
 * addAllData then requests real image URLs from the server, writes them back into the items and
 * refreshes the adapter. Page changes and notifyDataSetChanged keep the adapter position and the
 * info labels on the same index. The close button and Back either play the exit animation or, once
 * an exit listener is set, defer to it.
 */
package com.daldavex.ninety.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.AnsSuccessActivity;
import com.daldavex.ninety.adapter.QuestionAdapter;
import com.daldavex.ninety.bean.DGameListPercent;
import com.daldavex.ninety.bean.DUserInfo;
import com.daldavex.ninety.network.question.HttpImgUrl;
import com.daldavex.ninety.util.Loader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;
import org.daldavex.view.gallery.Gallery;

public class PassRecordFragment extends BackHandledFragment implements View.OnClickListener {

	  private String TAG = "PassRecordFragment";
      private View view;
      private Button btPassRecord;  //关闭关卡记录画面的按钮
      private Gallery galleryPassRecord;  //关卡记录的画廊
      private View vBackground;  //背景
      private ImageView ivChapter;  //"Chapter"文字
      private RelativeLayout rlCoin;  //硬币
      private RelativeLayout rlTime;  //时间
      private TextView tvChapter;  //章节数目
      private TextView tvCoinNum;  //硬币个数
      private TextView tvTime; //时间
      /**
       * Centre points shared by showAnimEnter and closeAnimExit: (x1, y1) is where the gallery
       * sits at full size and (x2, y2) is the thumbnail centre it grows from; closeAnimExit reuses
       * whatever the last showAnimEnter stored, all zero if it never ran.
       */
      private float x1,x2,y1,y2;
      /**
       * Starting scale of the gallery in the enter animation and ending scale in the exit
       * animation; it also sizes the thumbnail when x2 and y2 are computed.
       */
      private float scale;
      /**
       * Kept index-aligned with answerList: entry i of both lists comes from the same answer, and
       * setChapterInfo and the image-URL callback read both by the same index.
       */
      private List<DGameListPercent> dataList = new ArrayList<DGameListPercent>();/*gallery的图片内容*/
	  private List<DUserInfo.AnswerList> answerList = new ArrayList<DUserInfo.AnswerList>();/*gallery的图片内容*/
      private QuestionAdapter adapter;
      private ExitListener exitListener;
      /**
       * True from showAnimEnter until closeAnimExit; callers read it through isShow().
       */
      private boolean isShow = false;
      /**
       * Set once by setExitListener and never cleared, so from then on the close button and Back
       * call the listener instead of closing the view.
       */
      private boolean isExit = false;
      
      @Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // initView needs the inflated view and initData needs the gallery found by initView,
            // so this order must hold.
            view = inflater.inflate(R.layout.fragment_pass_record, container, false);
            initView();
            initData();
            return view;
      }

      @Override
      public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            // initEvent registers a listener on the adapter, which initData created during
            // onCreateView.
            initEvent();
            super.onActivityCreated(savedInstanceState);
      }

      public boolean isShow(){
            return isShow;
      }

      private void initView() {
            btPassRecord = (Button) view.findViewById(R.id.bt_me_pass_record);  //关卡记录中，关闭按钮
            tvChapter = (TextView) view.findViewById(R.id.tv_me_pass_article_chapter);
            tvCoinNum = (TextView) view.findViewById(R.id.tv_me_pass_article_coin_num);
            tvTime = (TextView) view.findViewById(R.id.tv_me_pass_article_time);
          
            Loader.textMoon(tvChapter, true);
            Loader.textMoon(tvCoinNum, true);
            Loader.textMoon(tvTime, true);
            
            galleryPassRecord = (Gallery) view.findViewById(R.id.gallery_me_pass_article);
            vBackground = view.findViewById(R.id.v_me_pass_article_background);
            rlCoin = (RelativeLayout) view.findViewById(R.id.rl_me_pass_article_coin);  //硬币
            rlTime = (RelativeLayout) view.findViewById(R.id.rl_me_pass_article_time);  //时间
            ivChapter = (ImageView) view.findViewById(R.id.iv_me_pass_record_chapter);
      }
     
      private void initData() {
            // The adapter holds dataList itself, so later adds and clears on that list show after
            // notifyDataSetChanged without setting the adapter again.
            adapter = new QuestionAdapter(getActivity(), dataList);
            galleryPassRecord.setAdapter(adapter);
            scale = 0.6514658f;/*关卡记录的详细画面*/           
      }
      
      /**
       * Appends to both lists to keep them aligned. It neither refreshes the adapter nor fetches
       * image URLs.
       */
      public void addData(DUserInfo.AnswerList answer){
    	  answerList.add(answer);
    	  dataList.add(trans2GameData(answer));
      }
      
      public void addAllData(List<DUserInfo.AnswerList> list){
    	  Logger.e(TAG, "addAllData方法---AnswerList---"+list.toString());
    	  // Both lists are replaced, not merged, so calling this twice leaves only the second
    	  // batch.
    	  answerList.clear();
    	  dataList.clear();
    	  answerList.addAll(list);
    	  for(DUserInfo.AnswerList answer: list){
        	  dataList.add(trans2GameData(answer));
          }
          //更新“关卡记录”的图片
          obtainImageUrl(1);
          Logger.e(TAG, "addAllData方法---dataList---"+dataList.toString());
          Logger.e(TAG, "addAllData方法dataList.size()-----------"+dataList.size());
          
      }
      
      /**
       * Wraps an answer as a gallery item that always shows as passed at 100 percent progress. It
       * also carries the question id and reward id that a tap passes on.
       */
      private DGameListPercent trans2GameData(DUserInfo.AnswerList answer){
    	  DGameListPercent d = new DGameListPercent(answer);
    	  d.setSuccess(true);
    	  d.setProgress(100);
    	  d.setImgURL(answer.getQuestion_video_cover());
    	  d.setVideoURL(answer.getQuestion_video());
    	  d.setQid(answer.getQid());
    	  d.setReward_id(answer.getReward_id());
    	  d.setImgURL(answer.getImgURL());
    	  return d;
      }
      
      /**向服务器申请答案图片的路径*/
      /**type = 1，修改dataList里的内容*/
      /**type = 2，修改answerList里的内容*/
      private void obtainImageUrl(final int type){
          //1.1申请答案图片的路径
          List<String> list = new ArrayList<String>();
          // Each item adds two entries in a fixed order, description picture then video cover. The
          // response handler depends on that order to map entry i back to item i/2. Each item
          // needs both fields non-null here.
          if(type == 1){
        	  for(DGameListPercent j:dataList){
        		  list.add(j.getDescription_pic());
        		  list.add(j.getQuestion_video_cover());
        		  // The request list already holds the original strings, because they were added
        		  // before the spaces were replaced with %20.
        		  j.setDescription_pic(j.getDescription_pic().replace(" ", "%20"));
        		  j.setQuestion_video_cover(j.getQuestion_video_cover().replace(" ", "%20"));
        	  }
          }else if(type == 2){
        	  for(DUserInfo.AnswerList j:answerList){
        		  list.add(j.getDescription_pic());
        		  list.add(j.getQuestion_video_cover());
        		  j.setDescription_pic(j.getDescription_pic().replace(" ", "%20"));
        		  j.setQuestion_video_cover(j.getQuestion_video_cover().replace(" ", "%20"));
        	  }
          }
          // Type 2 updates answerList only, and the callback never touches dataList for it.
          HttpImgUrl http = new HttpImgUrl(list);
          //1.2开始申请答案图片的路径
          http.start();
          http.setOnFinishedListener(new OnFinishedListener() {
              @Override
              public void onSuccess(int statusCode, String content) {
                  try {
                      JSONObject json = new JSONObject(content);
                      // The "data" field is itself a JSON string, so it is parsed a second time to
                      // get the object that holds the URLs.
                      String data = json.getString("data");
                      JSONObject dataObj = new JSONObject(data);
                      // One key is expected per requested entry, and the loop runs over however
                      // many keys came back. If the response has more keys than twice the list
                      // size, the list lookups below go out of range.
                      int length = dataObj.length();
                      for(int i = 0; i < length; i ++){
                          String url;
                          // The first URL is under "key" and the later ones under "key+1", "key+2"
                          // and so on. For example, i = 3 reads "key+3".
                          if(i == 0){
                              url = dataObj.getString("key");
                          }else{
                              url = dataObj.getString("key"+"+"+i);
                          }
                          url = url.replace(" ", "%20");
                          // Even indices are description pictures and odd ones are covers, both of
                          // item i/2. For example, i = 2 sets item 1's dialog image and i = 3 sets
                          // item 1's gallery image.
                          if(i % 2 == 0){
                        	  if(type == 1){
                                  dataList.get(i/2).setImgUrlForDialog(url);
                        	  }
                          }else{
                        	  if(type == 1){
                        		  dataList.get(i/2).setImgURL(url);
                        	  }else if(type == 2){
                        		  answerList.get(i/2).setImgURL(url);
                        	  }
                          }
                      }
                      Logger.e("MainActivity", "answerList----------"+answerList.toString());
              		  adapter.notifyDataSetChanged();
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }

              // A failed request leaves the %20-encoded original URLs in place, and nothing else
              // happens.
              @Override
              public void onFailure(int statusCode, String content, String error) {
              }
          });
      }
      
    
      /**
       * Refreshes the gallery and, when there is data, moves the adapter to the first page and
       * shows that page's chapter, gold and time.
       */
      public void notifyDataSetChanged(){
    	  adapter.notifyDataSetChanged();
    	  Logger.e(TAG, "notifyDataSetChanged()方法dataList.size()-----------"+dataList.size());
    	  if(dataList.size()>0){
    		  Logger.e(TAG, "adapter.setCurPosition-----------"+(dataList.size() - 1));
    		  adapter.setCurPosition(0);
    		  /**把关卡、时间、金币数字改变*/
    		  setChapterInfo(0);
    	  }
      }
      /**
       * Wires the close button, page changes and taps on passed items. It must run after initData,
       * since it uses the adapter.
       */
      private void initEvent() {
            btPassRecord.setOnClickListener(this);
            galleryPassRecord.setOnPageChangeListenter(new OnPageChanged());
          /**1. 游戏成功时的点击*/
            adapter.setIGetHint(new QuestionAdapter.IGetHint() {
				@Override
				public void clickSuccess(int position) {
					// Opens the answer screen for the tapped item and passes its question id and
					// reward id as the extras "qid" and "reward_id".
					Intent intent = new Intent();
					Logger.e(TAG, "dataList.get(position).toString()------------------"+dataList.get(position).toString());
				    intent.putExtra("qid", dataList.get(position).getQid());
				    Logger.e(TAG,"dataList.get(position).getQid()-----------------" + dataList.get(position).getQid());
				    intent.putExtra("reward_id", dataList.get(position).getReward_id());
				    Logger.e(TAG,"dataList.get(position).getReward_id()-----------------" + dataList.get(position).getReward_id());
                    Logger.e(TAG, "从PassRecordFragment跳转到AnsSuccessActivity");
					intent.setClass(getActivity(), AnsSuccessActivity.class);
		            getActivity().startActivity(intent);
				}
				@Override
				public void clickHint(int position) {	
				}
            });
      }

      public void setGalleryPosition(int position) {
            // A negative or too-large position falls back to the last item. For example, with 5
            // items, position 7 selects item 4. With an empty list this passes -1.
            galleryPassRecord.setCurrentItem(position < 0 || position >= dataList.size() ? dataList.size() - 1 : position, false);
      }
      
      /**设置章节、硬币、时间*/
      public void setChapterInfo(int position){
    	  // The chapter comes from dataList but gold and time come from answerList, so position
    	  // must be valid in both lists.
    	  tvChapter.setText(new StringBuilder().append(dataList.get(position).getSerial()).toString());
          tvCoinNum.setText(new StringBuilder().append(answerList.get(position).getGold()).toString());
          // use_time is in seconds and is shown as hh:mm:ss, each part padded to two digits. For
          // example, 3725 gives 01, 02 and 05, so "01:02:05". Hours are not wrapped, so 100 hours
          // shows as "100".
          int sec = answerList.get(position).getUse_time();
          String h = new StringBuilder().append(sec / 60 / 60).toString();
          if(h.length() == 1)h = "0" + sec / 60 / 60;
          String m = new StringBuilder().append((sec / 60)%60 ).toString();
          if(m.length() == 1)m = "0" + (sec / 60)%60 ;
          String s = new StringBuilder().append(sec%60).toString();
          if(s.length() == 1)s = "0" + sec%60;
          Logger.e(TAG, new StringBuilder().append(h).append(":").append(m).append(":").append(s).toString());
          tvTime.setText(new StringBuilder().append(h).append(":").append(m).append(":").append(s).toString());
      }
      
      /**
       * Hides every part first, then brings them back with animations attached. The gallery scales
       * and slides from the thumbnail whose top-left is (aboveLeft, aboveTop) to its full-size
       * spot, and the other parts fade in.
       */
      public void showAnimEnter(final float aboveLeft, final float aboveTop){
            isShow = true;
            //1. 组件属性：初始化属性
            galleryPassRecord.setVisibility(View.GONE);
            ivChapter.setVisibility(View.GONE);
            tvChapter.setVisibility(View.GONE);
            rlCoin.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
            vBackground.setVisibility(View.GONE);
            btPassRecord.setVisibility(View.GONE);
            
            //2. 动画：参数计算
            x1 = ScreenUtils.dip2px(getActivity(),187.5f);
            // Fixed full-size centre of the gallery, converted from dp to pixels for this screen.
            y1 = ScreenUtils.dip2px(getActivity(),260.5f);
            float dp4 = ScreenUtils.dip2px(getActivity(),4);
            // Thumbnail centre: its top-left plus half of a side of 307 dp times scale, plus 4 dp.
            // The status bar height is also taken off y.
            x2 = aboveLeft + ScreenUtils.dip2px(getActivity(),307f*scale/2.0f)  + dp4;
            y2 = aboveTop + ScreenUtils.dip2px(getActivity(),307f*scale/2.0f) - ScreenUtils.getStatusHeight(getActivity()) + dp4;
            AnimationSet set = new AnimationSet(true);
            Interpolator interpolator = new OvershootInterpolator(1.1f);
            set.setInterpolator(interpolator);
            // Both the scale and the slide run together for 300 ms, and the overshoot interpolator
            // makes the gallery pass full size slightly before it settles.
            Animation scale = new ScaleAnimation(this.scale, 1.0f, this.scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The slide starts offset by the distance from the full-size centre to the thumbnail
            // centre and ends at zero, its laid-out position.
            Animation translate = new TranslateAnimation(x2-x1,0,y2-y1,0);
            set.addAnimation(scale);
            set.addAnimation(translate);
            set.setDuration(300);
            
            //3. 组件属性：设置属性
            galleryPassRecord.setAnimation(set);
            galleryPassRecord.setVisibility(View.VISIBLE);
                      
            // One fade-in of 200 ms is shared by all the other parts, so they appear together.
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(200);
            
            ivChapter.setAnimation(alpha);
            tvChapter.setAnimation(alpha);
            rlCoin.setAnimation(alpha);
            rlTime.setAnimation(alpha);
            vBackground.setAnimation(alpha);
            btPassRecord.setAnimation(alpha);
            
            ivChapter.setVisibility(View.VISIBLE);
            tvChapter.setVisibility(View.VISIBLE);
            rlCoin.setVisibility(View.VISIBLE);
            rlTime.setVisibility(View.VISIBLE);
            vBackground.setVisibility(View.VISIBLE);
            btPassRecord.setVisibility(View.VISIBLE);

            Logger.i("==Fragment==", "aboveLeft:"+aboveLeft+"  aboveLeft:"+aboveTop);
      }

      /**
       * Reverses the enter animation with the stored centres: the gallery shrinks back to scale
       * and slides toward the thumbnail, accelerating over 200 ms, and the other parts fade out.
       */
      public void closeAnimExit(){
            isShow = false;
            //1.动画：（1）关卡记录大容器gallery 缩放（Animation）+平移(Animation) （2）关于关卡记录的所有小组件 渐变（Animation）
            AnimationSet set = new AnimationSet(true);
            Interpolator interpolator = new AccelerateInterpolator();/**加速运动*/
            set.setInterpolator(interpolator);
            // The scale and slide are the exact inverse of the enter ones, so the gallery ends
            // where it started.
            Animation scale = new ScaleAnimation(1.0f, this.scale, 1.0f, this.scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Animation translate = new TranslateAnimation(0,x2-x1, 0, y2-y1);
            set.addAnimation(scale);
            set.addAnimation(translate);
            set.setDuration(200);
           
            galleryPassRecord.setAnimation(set);
            galleryPassRecord.setVisibility(View.VISIBLE);
            
            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(200);
            
            ivChapter.setAnimation(alpha);
            tvChapter.setAnimation(alpha);
            rlCoin.setAnimation(alpha);
            rlTime.setAnimation(alpha);
            vBackground.setAnimation(alpha);
          
            //2.组件属性（可见 ->不可见GONE）
            galleryPassRecord.setVisibility(View.GONE);
            // All parts end GONE, the same state showAnimEnter starts from.
            ivChapter.setVisibility(View.GONE);
            tvChapter.setVisibility(View.GONE);
            rlCoin.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
            vBackground.setVisibility(View.GONE);
            btPassRecord.setVisibility(View.GONE);
      }

      /**
       * Switches this fragment into exit mode for good, even when the listener passed is null.
       */
      public void setExitListener(ExitListener exitListener) {
            this.isExit = true;
            this.exitListener = exitListener;
      }
      
      /**关闭关卡记录画面，或通知退出监听*/
      @Override
      public void onClick(View v) {
            // Without exit mode, the adapter is stopped before the close animation. In exit mode
            // only the listener runs, and nothing happens if it is null.
            if(!isExit){
            	 adapter.stop();
                 closeAnimExit();
            }else if(exitListener != null){
                  exitListener.exit();
            }
      }

      /**
       * Does the same as the close button and reports whether Back was handled here.
       */
      @Override
      public boolean onBackPressed() {
            boolean b = isExit;
            if(!isExit){
            	  adapter.stop();
                  closeAnimExit();
            }else if(exitListener != null){
                  exitListener.exit();
            }
            // Returns true when the record view closed itself and false in exit mode, even after
            // the listener ran.
            return !b;
      }

      /**
       * Only page selection matters here; the scroll callbacks are left empty.
       */
      private class OnPageChanged implements Gallery.OnPageChangedListener{
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            /**
             * Keeps the adapter's current page and the chapter, gold and time labels on the newly
             * selected index.
             */
            @Override
            public void onPageSelected(int position) {
            	  Logger.e(TAG, "Gallery滑动到了第"+position+"页");
                  adapter.setCurPosition(position);
                  /**把关卡、时间、金币数字改变*/
                  setChapterInfo(position);
            }
      }

      /**
       * Called by the close button and Back instead of the close animation once set through
       * setExitListener.
       */
      public interface ExitListener{
            void exit();
      }
}
