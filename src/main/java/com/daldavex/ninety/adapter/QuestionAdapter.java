/*
 * Binds each question page of a pager to its views and runs that page's video: it looks for a
 * local file, downloads it in the background with progress, plays it with a start-up watchdog,
 * pauses or stops it, and wires the buttons that open answer screens, hints, descriptions and
 * sharing. View holders are cached by position in holderList, and the other methods look pages up
 * there, so playVideo and stopVideo do nothing for a page that convertView has not bound yet. The
 * host calls setCurPosition when the pager settles. That loads the page's video and stops the one
 * playing. One click listener then acts on curPosition rather than on the clicked view's page.
 */
package com.daldavex.ninety.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.AnsArActivity;
import com.daldavex.ninety.activity.AnsPencilActivity;
import com.daldavex.ninety.activity.ViewAnsActivity;
import com.daldavex.ninety.bean.DGameListPercent;
import com.daldavex.ninety.dialog.DescribeDia;
import com.daldavex.ninety.dialog.ShareDialog;
import com.daldavex.ninety.network.base.OnDownProgress;
import com.daldavex.ninety.network.base.OnLoadFinished;
import com.daldavex.ninety.network.download.VideoDownLoad;
import com.daldavex.ninety.network.question.HttpImgUrl;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.util.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;
import org.daldavex.view.gallery.BaseAdapterHelper;
import org.daldavex.view.gallery.QuickPagerAdapter;

/**
 * 类名称：QuestionAdapter
 * 类描述：question页面viewpager适配器  
 */
public class QuestionAdapter extends QuickPagerAdapter<DGameListPercent>{
	private String TAG = "QuestionAdapter";
	/**
	 * Same list the superclass binds. Each item's progress doubles as download state: 100 means
	 * the local video file is ready to play.
	 */
	private List<DGameListPercent> data;
	/**
	 * The VideoView most recently started or stopped. The UI step of checkVideoPlayProgress reads
	 * it to decide whether to hide the cover.
	 */
	private VideoView video;
	/**
	 * Holders keyed by pager position, so later calls can reach a page's views without a view
	 * lookup.
	 */
	private SparseArray<ViewHolder> holderList = new SparseArray<QuestionAdapter.ViewHolder>();
	/**
	 * A single listener instance serves every page, because it reads curPosition instead of the
	 * clicked view.
	 */
	private OnSingleClicker click;
	private OnVideoError onVideoError;
	private OnVideoFinished onVideoFinished;
	private OnVideoLoad onVideoLoad;
	/** 初始化下载视频的线程池 */
	private static ExecutorService mExecutorService = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	private Activity activity;
	/**
	 * Only one watchdog timer exists at a time. checkVideoPlayProgress cancels any earlier one,
	 * and runTime counts its elapsed milliseconds.
	 */
	private Timer timer = null;
	private int runTime = 0;
	/**
	 * playingPosition is set only by playVideo, while curPosition follows the pager; the two
	 * differ after a swipe until the old video is stopped.
	 */
	private int playingPosition = -1;//正在播放的视图索引
	private int curPosition = -1;//当前滑动到的索引
	private IGetHint iGetHint;
	private boolean isMute = false;
	/**
	 * Seconds since the epoch, because isIn16 compares it with currentTimeMillis divided by 1000.
	 */
	private long endTime;

	private ShareDialog shareDialog;//分享的弹窗控件

	public QuestionAdapter(Activity activity, List<DGameListPercent> data) {
		// The superclass receives the application context for inflation, while the activity is
		// kept for dialogs, screen metrics and starting activities.
		super(activity.getApplicationContext(), R.layout.item_gallery, data);
		this.activity = activity;
		this.data = data;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected View convertView(BaseAdapterHelper helper, List<DGameListPercent> item, View convertView,
			int position) {
		DGameListPercent entity = item.get(position);
		// Reuses a cached holder when this position was bound before. Otherwise it fills a new
		// one, and either way it is stored back under this position.
		ViewHolder holder = holderList.get(position);
		if(holder == null){
			holder = new ViewHolder();
			holder.cover = helper.getView(R.id.iv_item_video_cover);
			holder.pb = helper.getView(R.id.pb_item_load);
			holder.video = helper.getView(R.id.video);
			holder.mute = helper.getView(R.id.iv_item_mute);
			holder.pause = helper.getView(R.id.iv_item_pause);
			holder.play = helper.getView(R.id.btn_item_play_video);
			holder.hint = helper.getView(R.id.iv_item_hint);
			holder.ans = helper.getView(R.id.btn_item_ans);
			holder.content = helper.getView(R.id.tv_item_video_content);
			holder.pauseVideo = helper.getView(R.id.rl_item_stop_video);
			holder.ig_rl_repeatandshare = helper.getView(R.id.ig_rl_repeatandshare);
			holder.ig_btn_repeat = helper.getView(R.id.ig_btn_repeat);
			holder.ig_btn_share = helper.getView(R.id.ig_btn_share);
		}
		holderList.put(position, holder);

		ViewGroup.LayoutParams pauseParams = holder.pauseVideo.getLayoutParams();
		// Stretches the pause overlay to the screen width minus the dip2px value for 53, keeping
		// it tied to screen width.
		pauseParams.height = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 53);
		holder.pauseVideo.setLayoutParams(pauseParams);
		
		// Applies the current mute flag on bind, since setIsMute only updates the page at
		// curPosition.
		holder.mute.setVisibility(isMute? View.VISIBLE : View.GONE);
		// The progress bar shows until the item's progress reaches 100, i.e. until its video is
		// local.
		holder.pb.setVisibility(entity.getProgress() >= 100 ? View.GONE : View.VISIBLE);
		
		int type = entity.getType();
		// Type 1 maps to the pencil drawable and type 0 to the camera drawable; any other type, or
		// an item already answered, gets the plain answer drawable. setCurPosition refines this
		// further for non-last pages.
		int hintResId = type == 1 ? R.drawable.selector_ans_pencil : type == 0 ? R.drawable.selector_ans_cam : R.drawable.selector_ans_ans;
		int drawable = entity.isSuccess() ? R.drawable.selector_ans_ans : hintResId;
		holder.ans.setBackgroundResource(drawable);
		holder.content.setText(entity.getContent());
		
		// Created lazily once and attached to every clickable view on every page.
		if(click == null){
			click = new OnSingleClicker();
		}
		holder.content.setOnClickListener(click);
		holder.ans.setOnClickListener(click);
		holder.play.setOnClickListener(click);
		holder.pauseVideo.setOnClickListener(click);
		holder.cover.setOnClickListener(click);
		holder.hint.setOnClickListener(click);
		holder.ig_btn_repeat.setOnClickListener(click);
		holder.ig_btn_share.setOnClickListener(click);
		
		// Only covers with a URL are loaded; pages without one keep whatever the image view
		// already shows.
		if(entity.getImgURL() != null){
			Logger.e("QuestionAdapter", "data大小：" + item.size() + "，第" + position + "张图片ImgURL：" + entity.getImgURL());
			ImageLoader.getInstance().displayImage(entity.getImgURL(), holder.cover, ImageLoader_DisplayImageOptions.getInstance().setDefaultChapVideoCoverImg());
		}
		// Returns the incoming view unchanged; the helper has already supplied the views filled in
		// above.
		return convertView;
	}
	
	private static class ViewHolder{
		TextView content;
		ProgressBar pb;
		VideoView video;
		ImageView mute;
		ImageView cover;
		ImageView pause;
		ImageView hint;
		RelativeLayout pauseVideo;
		Button play;
		Button ans;
		RelativeLayout ig_rl_repeatandshare;//播放完毕后，看的状态区域
		Button ig_btn_repeat;//重看按钮
		Button ig_btn_share;//分享按钮
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**加载本地视频，本地不存在时开始下载
	 * @param position
	 */
	private void loadVideo(int position) {
		Logger.e(TAG, "loadVideo:下载第" + position + "个视频");
		
		// Nothing happens when the item has no video URL. The local file name comes from
		// getQuestion_video, not from the URL.
		String path = data.get(position).getVideoURL();
		Logger.e(TAG, "loadVideo:第" + position + "个位置的视频url:" + data.get(position).getVideoURL());
		if (path != null) {
			Logger.i(TAG, "path != null");
			String filePath = FilePath.VIDEO + data.get(position).getQuestion_video();
			File file = new File(filePath);
			// A local file means the download is complete, so progress is forced to 100 and the
			// file is handed to the page's VideoView.
			if (file != null && file.exists()) {
				data.get(position).setProgress(100);
				try {
					holderList.get(position).video.setVideoPath(FilePath.VIDEO + data.get(position).getQuestion_video());
				} catch (Exception e) {
					Logger.e(TAG, "视频格式错误  path = " + FilePath.VIDEO + data.get(position).getQuestion_video());
					// If setting the path throws (including when the page has no holder yet),
					// progress drops back to 0 so the play button will not try this file.
					data.get(position).setProgress(0);
					e.printStackTrace();
				}
			} else {
				// Without a local file a download is queued unless progress already reads 100,
				// which keeps a finished item from being fetched twice.
				if (data.get(position).getProgress() != 100) {
					downloadVideo(position);// 下载
				}
				Logger.i("Adapter", "file == null || !file.exists()");
			}
		}
	}
	
	public void onPause() {
		// Stops whatever page is playing and leaves the replay/share area hidden.
		stopVideo(playingPosition, false);
	}
	
	public void onResume(){
		// Closes a share dialog left open when the user returns to the screen.
		if(shareDialog != null){
			shareDialog.dismiss();
		}
	}
	
	/**
	 * 距离给定时间（秒）是否不超过16小时
	 *
	 * @return
	 */
	private boolean isIn16(long start) {
		// Example: with start 20 hours after now, left is 72000 seconds and hour is 20, so the
		// result is false. At 16h59m the division truncates to 16, giving true. Any time already
		// past gives a negative hour and true.
		long now = System.currentTimeMillis() / 1000;
		long left = start - now;
		int hour = (int) (left / 60 / 60);
		return hour <= 16;
	}
	
	/**
	 * 分享链接
	 */
	private String getShareUrl(String qid){
		// The link carries the stored user city and the upper-cased MD5 of the question id, so the
		// raw id does not appear in it.
		String url = "http://share.example/index.php?s=/Home/user/detail.html&area_id=" + ParamsUtils.getString(activity, "user-city") + "&id=" + MD5.MD_5(qid).toUpperCase() + "&from=singlemessage&isappinstalled=0";
		Logger.e(TAG, "shareUrl:" + url);
		return url;
	}

	/**
	 * 设置回调
	 * @param iGetHint
	 */
	public void setIGetHint(IGetHint iGetHint) {
		this.iGetHint = iGetHint;
	}

	/**
	 * 下载视频
	 * @param position
	 */
	private void downloadVideo(final int position) {// 下载视频
		// Runs on the shared pool. Each task builds its own downloader and listener, and the
		// position passed to setOnDownProgress is how callbacks find their page.
		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				VideoDownLoad http = new VideoDownLoad(data.get(position).getVideoURL());
				DownFileListener downFileListener = new DownFileListener();
				http.setOnLoadFinished(downFileListener);
				http.setOnDownProgress(downFileListener, position);
				
				Logger.i("mExecutorService", "url = " + data.get(position).getVideoURL());
				http.start(FilePath.VIDEO, data.get(position).getQuestion_video());
			}
		});
	}

	/**
	 * 播放视频
	 * @param position
	 */
	public void playVideo(final int position) {
		Logger.e(TAG, TAG + "中播放第" + position + "个位置的视频");
		// Pages that were never bound have no VideoView to play into, so the call is ignored.
		if (holderList.get(position) == null) {
			return;
		} else {
			String path = data.get(position).getVideoURL();
			if (path != null) {
				String filePath = FilePath.VIDEO + data.get(position).getQuestion_video();
				File file = new File(filePath);
				// A file that appeared since the last check, for example one downloaded meanwhile,
				// is marked ready here.
				if (file != null && file.exists()) {
					data.get(position).setProgress(100);
				}
			}
			// Recorded before starting, so onPause, stop() and setCurPosition can later stop this
			// page.
			playingPosition = position;
			video = holderList.get(position).video;
			video.setVideoPath(FilePath.VIDEO + data.get(position).getQuestion_video());
			if (video != null) {
				video.start();
				Logger.e(TAG, "~~~playVideo:第" + position + "个位置的视频的progress是否正在播放:" + video.isPlaying());
				// The completion and error listeners are single shared objects created on first
				// play and re-pointed at each new position, so only the latest played page
				// receives their callbacks.
				if (onVideoFinished == null) {
					onVideoFinished = new OnVideoFinished();
					onVideoError = new OnVideoError();
				}
				onVideoFinished.setPosition(position);
				onVideoError.setPosition(position);
				video.setOnCompletionListener(onVideoFinished);// 视频播放完毕结束事件
				video.setOnErrorListener(onVideoError);// 发生错误事件
				if (onVideoLoad != null) {
					onVideoLoad.onLoadStart();
				}
				// Starts the watchdog that hides the cover once playback moves, or reports an
				// error after 5 seconds.
				checkVideoPlayProgress(position);
			}
			// 当视频播放时候，要把相关按钮隐藏
			holderList.get(position).play.setVisibility(View.GONE);
			holderList.get(position).pause.setVisibility(View.GONE);
			holderList.get(position).ig_rl_repeatandshare.setVisibility(View.GONE);//隐藏重播和分享按钮
		}
	}

	/**
	 * 每100ms检查视频是否已开始播放，5s仍未开始则视为加载失败
	 */
	private void checkVideoPlayProgress(final int position) {
		// Cancels the previous page's watchdog so two timers never change runTime at once.
		if (timer != null) {// 先停止timer定时器
			timer.cancel();
			timer = null;
		}
		runTime = 0;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs every 100 ms on the timer thread, reading the playback position in
				// milliseconds.
				int progress = holderList.get(position).video.getCurrentPosition();
				runTime += 100;
				Logger.e(TAG, "~~~checkVideoPlayProgress:第" + position + "个位置的视频的progress是否正在播放:" + holderList.get(position).video.isPlaying());
				Logger.e(TAG, "===checkVideoPlayProgress:第" + position + "个位置的视频的progress:" + progress);
				Logger.e(TAG, "+++checkVideoPlayProgress:第" + position + "个位置的视频的runTime:" + runTime);
				// Ends after the video has advanced past 100 ms, or after 50 ticks (5000 ms)
				// without that. Example: a video stuck at 0 reaches runTime 5000 on the fiftieth
				// tick.
				if (progress > 100 || runTime >= 5000) {// 播放开始
					Logger.e(TAG, "---checkVideoPlayProgress:progress > 100 || runTime >= 5000");
					// Cancelling from inside the task stops further ticks; onLoadFinished is then
					// called on the timer thread, not the UI thread.
					timer.cancel();
					timer = null;
					if (onVideoLoad != null) {
						onVideoLoad.onLoadFinished();
					}
					
					// View changes must run on the UI thread, so hiding the cover and reporting
					// the error are posted there.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageView v = holderList.get(position).cover;
							// The cover is hidden only if the video is actually playing, so a
							// timeout leaves the cover visible.
							if (v != null && video.isPlaying()) {
								v.setVisibility(View.GONE);
							}
							// runTime still holds its final value here, which tells a timeout
							// apart from a real start before it is reset.
							if (runTime >= 5000) {// 播放出错
								if (onVideoLoad != null) {
									onVideoLoad.onLoadError();
								}
							}
							runTime = 0;
						}
					});
				} 
			}
		}, 0, 100);
	}
	
	/**
	 * 下载文件事件回调
	 */
	class DownFileListener implements OnLoadFinished, OnDownProgress{

		@Override
        public void onFinished(String result, String statusCode,int position) {//下载视频文件完成时回调
			// Resets the bar and marks the item ready.
			holderList.get(position).pb.setProgress(0);
			data.get(position).setProgress(100);
			// Stops the video at curPosition, the page the user is on, not necessarily the
			// downloaded one, so its view returns to the cover with the play button.
			stopVideo(curPosition, false);
			Logger.e(TAG, "DownFileListener:下载视频完成------" + position);
		}

		@Override
        public void onProgress(int progress,int position) {//下载视频文件过程中回调
			// Only the page being viewed is updated, and only upward. Background downloads for
			// other pages leave their progress untouched until onFinished sets 100, and a smaller
			// report never moves the bar back.
			if(position == curPosition && progress > data.get(curPosition).getProgress()){
				data.get(curPosition).setProgress(progress);
				holderList.get(curPosition).pb.setProgress(progress);
			}
		}
		
	}

	/**
	 * 设置视频加载的监听
	 */
	public void setOnVideoLoadListener(OnVideoLoad onVideoLoad) {
		this.onVideoLoad = onVideoLoad;
	}

	/**
	 * 暂停视频
	 *
	 * @param position
	 */
	public void pauseVideo(int position) {
		// Pause mode toggles: a playing video is paused with the pause icon shown, and a paused
		// one resumes.
		stopVideo(position, true, false);
	}

	/**
	 * 停止视频
	 *
	 * @param position
	 */
	public void stopVideo(int position, boolean isShowShare) {
		// Stop mode: the video is reset, and the replay/share area is shown only when isShowShare
		// is true.
		stopVideo(position, false, isShowShare);
	}

	/**
	 * 暂停/继续或停止视频
	 *  @param position 当前位置
	 * @param isPause 是否执行暂停
	 * @param isShowShare 是否显示 分享
	 */
	public void stopVideo(int position, boolean isPause, boolean isShowShare) {
		if (holderList.get(position) == null) {
			return;
		} else {
			video = holderList.get(position).video;
			if (video != null) {
				// The toggle follows the player's actual state rather than a stored flag, so
				// repeated taps alternate between pause and resume.
				if (isPause) {
					if (video.isPlaying()) {
						video.pause();
						holderList.get(position).pause.setVisibility(View.VISIBLE);
					} else {
						video.start();
						holderList.get(position).pause.setVisibility(View.GONE);
					}
				} else {
					// Stopping resets the page before showShare, because stop hides the share area
					// and showShare may show it again.
					stop(position);
					showShare(position, isShowShare);
				}
			}
		}
	}
	
	public void stop() {
		stop(playingPosition);
	}
	
	public void stop(int position) {
		// Returns early when the playing page has no holder; otherwise it works on the given
		// position.
		if (holderList.get(playingPosition) == null) {
			return;
		} else {
			video = holderList.get(position).video;
			// stopPlayback releases the player, so the path is set again below to leave the view
			// ready for the next start.
			video.stopPlayback();
			// Stops the watchdog so a later tick does not report a start or timeout for a video
			// that was stopped.
			if (timer != null) {// 视频已停止，不再检查是否开始播放
				timer.cancel();
			}
			video.setVideoPath(FilePath.VIDEO + data.get(position).getQuestion_video());
			video.requestFocus();
			// Back to the idle look: cover and play button visible, pause icon and replay/share
			// area hidden.
			holderList.get(position).cover.setVisibility(View.VISIBLE);//显示封面
			holderList.get(position).play.setVisibility(View.VISIBLE);// 显示播放按钮
			holderList.get(position).pause.setVisibility(View.GONE);// 不显示暂停按钮
			holderList.get(position).ig_rl_repeatandshare.setVisibility(View.GONE);
		}
	}

	/**
	 * 为true时显示重播和分享按钮，为false时不做处理
	 *
	 * @param position
	 * @param isShowShare
	 */
	private void showShare(int position, boolean isShowShare) {//显示重播和分享按钮
		// When false, the visibility set by stop is left as is.
		if (isShowShare) {
			holderList.get(position).play.setVisibility(View.GONE);// 隐藏
			holderList.get(position).ig_rl_repeatandshare.setVisibility(View.VISIBLE);// 显示
		}
	}

	
	/**
	 * 单击事件处理类
	 *
	 */
	private class OnSingleClicker implements View.OnClickListener {
		private DGameListPercent item;

		public OnSingleClicker() {
		}

		@Override
		public void onClick(View v) {
			// Before any page has been selected, curPosition is -1 and clicks act on the last
			// item.
			curPosition = curPosition == -1 ? data.size() - 1 : curPosition;
			item = data.get(curPosition);
			switch (v.getId()) {
			case R.id.rl_item_stop_video:
				// Tapping the overlay toggles pause and resume through pauseVideo.
				pauseVideo(curPosition);
				break;
			case R.id.iv_item_hint:// 领取奖励按钮
				// An answered item opens its reward and other items request a hint; both go
				// through the host callback and are skipped when none is set.
				if (item.isSuccess()) {
					if (iGetHint != null) {
						iGetHint.clickSuccess(curPosition);
						MobclickAgent.onEvent(activity, "Vgift");
					}
				} else {
					if (iGetHint != null) {// 获取奖励
						iGetHint.clickHint(curPosition);
						MobclickAgent.onEvent(activity, "warning");
					}
				}
				break;
			case R.id.btn_item_play_video:// 播放按钮
				MobclickAgent.onEvent(activity, "play");
				// Play and replay start only once the video is local, i.e. progress is exactly
				// 100; otherwise the tap only logs.
				if(data.get(curPosition).getProgress() == 100){
					playVideo(curPosition);
				}
				Logger.i("$$PlayVideo$$", curPosition + " Progress = " + data.get(curPosition).getProgress());
				break;
			case R.id.ig_btn_repeat:// 重播
				MobclickAgent.onEvent(activity, "replay");
				if(data.get(curPosition).getProgress() == 100){					
					playVideo(curPosition);
				}
				break;
			case R.id.ig_btn_share:// 分享
				MobclickAgent.onEvent(activity, "share");
				// Asks the server for the description picture's image URL. The dialog is built
				// only after that request succeeds.
				List<String> imgNameList=new ArrayList<String>();
				imgNameList.add(data.get(curPosition).getDescription_pic());
				HttpImgUrl httpImgUrl = new HttpImgUrl(imgNameList);
				httpImgUrl.start();
				httpImgUrl.setOnFinishedListener(new OnFinishedListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						Logger.i("HttpImgUrl==Video", content);
						JSONObject jsonObject;
						try {
							jsonObject = new  JSONObject(content);
							// The response holds "data" as a JSON string, which is parsed again to
							// read "key", the image URL handed to the dialog.
							String responseData=jsonObject.getString("data");
							String imageUrl=new JSONObject(responseData).getString("key");
							// Kept in a field so onResume can dismiss it. A JSONException skips
							// the dialog, and onFailure does nothing.
							shareDialog = new ShareDialog(activity);
							Logger.e(TAG, "Detail_url：" + data.get(curPosition).getDetail_url());
							shareDialog.setActivityAndShareContent(activity, data.get(curPosition).getChapter(), data.get(curPosition).getContent(), imageUrl, getShareUrl(data.get(curPosition).getQid()));
							shareDialog.show();//进行分享
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(int statusCode, String content,
							String error) {
					}
					
					
				});
				break;
			case R.id.tv_item_video_content:
				DescribeDia describeDia = new DescribeDia(activity);
				// 描述内容
				MobclickAgent.onEvent(activity, "introduce");
				describeDia.setContent(data.get(curPosition).getDescription());
				// setImage is called with the URLs before show and again without arguments after
				// show.
				describeDia.setImage(data.get(curPosition).getImgUrlForDialog(), data.get(curPosition).getDescription_pic());
				describeDia.show();
				describeDia.setImage();
				break;
			case R.id.btn_item_ans:// 作答
				Intent intent = new Intent();
				// Only the last page can be answered. An unanswered type 1 item opens the pencil
				// answer screen and an unanswered type 0 item opens the AR screen, each with the
				// ids, hint and reward id it needs.
				if (curPosition == data.size() - 1 && item.getType() == 1 && !item.isSuccess()) {// 未回答的笔答题
					intent.putExtra("question_answer", item.getQuestion_answer());
					intent.putExtra("hint", item.getHint());
					intent.putExtra("qid", item.getQid());
					intent.putExtra("reward_id", item.getReward_id());
					Logger.e(TAG, "question_answer:" + item.getQuestion_answer() + "  hint:" + item.getHint() + "  qid:" + item.getQid() + "  reward_id:" + item.getReward_id());
					intent.setClass(
							activity.getApplicationContext(),
							AnsPencilActivity.class);
					activity.startActivity(intent);
					MobclickAgent.onEvent(activity, "answer");
				} else if (curPosition == data.size() - 1 && item.getType() == 0 && !item.isSuccess()) {// 未回答的AR题
					intent.putExtra("detail_url", item.getDetail_url());
					intent.putExtra("qid", item.getQid());
					intent.putExtra("location", item.getQuestion_ar_location());
					intent.putExtra("hint", item.getHint());
					intent.putExtra("reward_id", item.getReward_id());
					Logger.e(TAG, "detail_url:" + item.getDetail_url() + "  hint:" + item.getHint() + "  qid:" + item.getQid() + "  reward_id:" + item.getReward_id() + "  location:" + item.getQuestion_ar_location());
					intent.setClass(
							activity.getApplicationContext(),
							AnsArActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
					MobclickAgent.onEvent(activity, "camera");
				} else {// 其余情况跳转到答案展示界面
					intent.setClass(activity.getApplicationContext(), ViewAnsActivity.class);
					intent.putExtra("question_id", item.getQid());
					activity.startActivity(intent);//答案页面
					activity.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
					MobclickAgent.onEvent(activity, "exanswer");
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 监听是否加载失败
	 *
	 */
	private class OnVideoError implements MediaPlayer.OnErrorListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.i(">>>>>>", "Error");
			// Resets the page to its idle look, then showShare hides the play button again and
			// shows replay/share, so the user can retry.
			ImageView v = holderList.get(position).cover;
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
			holderList.get(position).play.setVisibility(View.VISIBLE);// 显示
			holderList.get(position).pause.setVisibility(View.GONE);// 不显示暂停按钮
			holderList.get(position).ig_rl_repeatandshare.setVisibility(View.GONE);
			showShare(position, true);
			if (onVideoLoad != null) {
				onVideoLoad.onLoadFinished();
			}
			// Returning false tells MediaPlayer the error was not handled.
			return false;
		}

	}

	/**
	 * 监听是否播放结束
	 *
	 */
	private class OnVideoFinished implements MediaPlayer.OnCompletionListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.i(">>>>>>", "Completion");
			if (onVideoLoad != null) {
				onVideoLoad.onLoadFinished();
			}
			// Same end state as after an error: cover and replay/share area visible, play and
			// pause buttons hidden.
			ImageView v = holderList.get(position).cover;
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
			holderList.get(position).play.setVisibility(View.VISIBLE);// 显示
			holderList.get(position).pause.setVisibility(View.GONE);// 不显示暂停按钮
			holderList.get(position).ig_rl_repeatandshare.setVisibility(View.GONE);
			showShare(position, true);
		}
	}

	/**
	 * 加载视频的回调
	 *
	 */
	public interface OnVideoLoad {

		/** 给每次视频加载失败时的回调 */
		void onLoadError();

		/** 给每次视频加载完成时的回调 */
		void onLoadFinished();

		/** 给每次视频加载开始时的回调 */
		void onLoadStart();
	}
	
	/**
	 * Called when the pager settles on a page. Order matters: loadVideo uses the new curPosition,
	 * and the old video is stopped before the new page's buttons are set.
	 */
	public void setCurPosition(int curPosition) {
		Logger.e(TAG, TAG + "中curPosition的值是" + curPosition);
		this.curPosition = curPosition;
		loadVideo(curPosition);
		setIsMute(isMute);
		// Stops the previous video without the share area, so swiping away never leaves a finished
		// overlay behind.
		stopVideo(playingPosition, false);
		
		// The previous page's progress bar is hidden even if its download is still running; its
		// progress stays unchanged because onProgress ignores it.
		ViewHolder lastHolder = holderList.get(playingPosition);
		if(lastHolder != null){
			lastHolder.pb.setVisibility(View.GONE);
		}
		
		ViewHolder holder = holderList.get(curPosition);
		if(holder != null){
			DGameListPercent item = data.get(curPosition);
			int type = item.getType();
			int hintResId = type == 1 ? R.drawable.selector_ans_pencil : type == 0 ? R.drawable.selector_ans_cam : R.drawable.selector_ans_ans;
			hintResId = item.isSuccess() ? R.drawable.selector_ans_ans : hintResId;
			Button bt = holder.ans;
			// On the last page the button follows the type and answered rules of convertView;
			// every earlier page gets the plain answer drawable.
			bt.setBackgroundResource(curPosition == data.size() - 1 ? hintResId : R.drawable.selector_ans_ans);
			
			ImageView imageView = holder.hint;
			// Last page: answered gives the prize icon, an item without getObtainHint gives none,
			// and otherwise the hint icon. Earlier pages show only the prize icon, and only when
			// answered.
			int iconId = item.isSuccess() ? R.drawable.btn_check_prize : item.getObtainHint() == null ? 0 : R.drawable.btn_get_hint;
			iconId = curPosition == data.size() - 1 ? iconId : item.isSuccess() ? R.drawable.btn_check_prize : 0;
			if(iconId != 0){
				imageView.setImageResource(iconId);
				Logger.e(TAG, "endTime:" + endTime + "  curPosition == data.size() - 1:" + (curPosition == data.size() - 1) + "  !isIn16(endTime):" + !isIn16(endTime));
				// On the last unanswered page the icon is hidden while endTime is more than 16
				// hours away. Example: endTime 20 hours ahead gives isIn16 false, so the icon is
				// gone.
				imageView.setVisibility(curPosition == data.size() - 1 && !isIn16(endTime) && !item.isSuccess()? View.GONE : View.VISIBLE);
			}else{
				 imageView.setVisibility(View.GONE);
			}
		}
	}
	
	public void setIsMute(boolean isMute){
		this.isMute = isMute;
		// Only the current page is updated here; other pages pick up the flag when convertView
		// binds them.
		if(holderList.get(curPosition) != null){
			ImageView mute = holderList.get(curPosition).mute;
			if(mute != null){
				mute.setVisibility(isMute ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	/**
	 * 领取奖励的的回调
	 *
	 */
	public interface IGetHint {
		/**
		 * 获取奖励
		 * @param position
		 */
		void clickHint(final int position);

		/**
		 * 查看奖励
		 * @param position
		 */
		void clickSuccess(final int position);
	}

}
