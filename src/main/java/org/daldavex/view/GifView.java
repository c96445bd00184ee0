/*
 * Shows GIF files by loading asset URLs into a WebView on a repeating timer. play(times) reloads
 * the single asset named by gifName every duration ms, while start(times) steps through the added
 * children every spacingTime ms. Timer ticks run on the Timer thread and post their work to a
 * Handler. When the requested passes are done, the code clears the page with loadUrl(""), hides
 * the view and notifies the OnFinishedListener. isPlaying blocks a second run while one is active,
 * and stop cancels the timer.
 */
package org.daldavex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Movie;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放gif文件
 * 
 */

@SuppressLint("SetJavaScriptEnabled")
public class GifView extends WebView {

	private Context context;
	private WebSettings settings;
	public static final String GIF_ASSETS_PATH = "file:///android_asset/";
	public static final String GIF_FILE_PATH = Environment.getExternalStorageDirectory() + "/90/gif/";
	private String TAG = "GifView";
	/**
	 * The number of milliseconds between reloads in play(); setGif replaces it with the decoded
	 * GIF length or a positive argument.
	 */
	private int duration = 2300;
	/**
	 * Created on the constructing thread, so ticks posted through it run on that thread's looper.
	 */
	private Handler handler = new Handler();
	private Timer timer;
	private String gifName;
	// 播放接口
	private OnFinishedListener l;
	/**
	 * A 1-based pass counter shared by play and start, and reset at each call.
	 */
	private int index;
	// 是否正在播放
	private boolean isPlaying = false;
	// 一系列gif的集合
	private final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	// 系列gif之间的间隔时间，以毫秒为单位
	private int spacingTime = -1;
	// 当前播放的gif所在list中的索引
	int curPosition = 0;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		this.setBackgroundColor(0);
	}

	/**
	 * 设置gif动画
	 * 
	 * @param gifName
	 */
	public void setGif(String gifName) {
		setGif(gifName, -1);
	}

	public void setGif(String gifName, int duration) {
		// A non-positive duration, such as the -1 from the one-argument overload, keeps the
		// current value.
		if (duration > 0) {
			this.duration = duration;
		}
		this.gifName = gifName;
		InputStream is = null;
		try {
			if (this.gifName != null) {
				is = context.getAssets().open(gifName);

				Movie m = Movie.decodeStream(is);
				if (m != null) {
					// A positive decoded length wins over any passed duration; e.g. a 1500ms GIF
					// sets 1500 even after setGif(name, 3000).
					this.duration = m.duration() > 0 ? m.duration() : this.duration;
					if (m.duration() == 0)
						Log.w(getClass().getName() + ".setGif()", "you gif has some problems,you should set duration");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed open clears gifName, so play() finds nothing to play unless spacingTime has
			// been set.
			this.gifName = null;

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void setUrl(String url, String gifName) {
		this.gifName = gifName;
		if (this.gifName != null) {
			// gifName only gates loading here; play() still loads the asset under that name.
			this.loadUrl(url);
		}
	}

	/**
	 * 播放一遍
	 */
	public void play() {
		play(1);
	}

	/**
	 * 连续播放gif，times表示播放遍数
	 * 
	 * @param times
	 */
	public void play(final int times) {
		if (!isPlaying) {
			this.setVisibility(View.VISIBLE);
			
			if (gifName == null && spacingTime == -1) {
				Log.w(getClass().getName() + ".play()", "Nothing can be played,you should use setGif() or addChild()");
			} else {

				// The first tick runs at once, then one runs every duration ms. With times 2, the
				// ticks at 0 and at duration load the GIF, and the tick at 2 * duration clears and
				// hides the view, so each pass gets one duration.
				index = 1;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// The TimerTask runs on the Timer's thread, so view work is posted to the
						// handler.
						handler.post(new Runnable() {
							@Override
							public void run() {

								// isPlaying turns true only once the first tick runs, while start
								// sets it before scheduling.
								isPlaying = true;

								if (index > times) {
									if (timer != null) {
										timer.cancel();
										timer = null;
									}
									// 播放完毕后清空图片
									loadUrl("");
									GifView.this.setVisibility(View.GONE);
									isPlaying = false;
									if (l != null) {
										l.onLoadFinished(GifView.this);
									}
								} else {
									loadUrl(GIF_ASSETS_PATH + gifName);
								}
								index++;
							}
						});
					}
				}, 0, duration);
			}
		}
	}

	// 停止播放
	public void stop() {
		isPlaying = false;
		// Cancels further ticks but leaves the current page loaded and the view visible, and sends
		// no callback.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 向系列动画中添加一个gif
	 * 
	 * @param path
	 */
	public void addChild(String path) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("child", path);
		list.add(map);
	}

	/**
	 * @param paths
	 * @param spaceTime
	 */
	public void addAllChild(String[] paths, int spaceTime) {
		// Also sets spacingTime, which lets start() run without a gifName.
		this.spacingTime = spaceTime;
		for (String path : paths) {
			addChild(path);
		}

	}

	/**
	 * 设置系列动画之间的间隔时间，以毫秒为单位
	 * 
	 * @param spacingTime
	 */
	public void setSpacingTime(int spacingTime) {
		this.spacingTime = spacingTime;
	}

	/**
	 * 循环播放系列gif动画
	 * 
	 * @param times
	 */
	public void start(final int times) {
		Log.w(getClass().getName() + ".play()", " isPlaying = " + isPlaying);
		if (!isPlaying) {
			isPlaying = true;
			this.setVisibility(View.VISIBLE);

			// A spacing of -1 with no gifName counts as nothing to play, even if children were
			// added through addChild.
			if (gifName == null && spacingTime == -1) {
				Log.w(getClass().getName() + ".play()", "Nothing can be played,you should use setGif() or addChild()");
				isPlaying = false;
			} else {

				index = 1;
				curPosition = 0;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				timer = new Timer();
				// The timer runs every spacingTime ms, or every 40ms while spacingTime is still
				// -1.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {

								if (index > times) {
									if (timer != null) {
										timer.cancel();
										timer = null;
									}
									GifView.this.setVisibility(View.GONE);
									isPlaying = false;
									if (l != null) {
										l.onLoadFinished(GifView.this);
									}
									// 播放完毕后清空图片
									loadUrl("");
									return;
								}

								// Each tick loads the next child, and once past the end one tick
								// bumps index without loading. With three children and times 1,
								// ticks 0 to 2 load them, tick 3 sets index to 2, and tick 4
								// finishes, so a pass takes size + 1 ticks.
								if (curPosition < list.size()) {
									// Children are treated as paths under the assets URL.
									loadUrl(GIF_ASSETS_PATH + list.get(curPosition).get("child"));
									curPosition++;
								} else {
									index++;
									curPosition = 0;
								}

							}
						});
					}
				}, 0, spacingTime == -1 ? 40 : spacingTime);
			}
		}

	}

	/**
	 * 设置播放结束后的回调
	 * 
	 * @param l
	 */
	public void setOnFinishedListener(OnFinishedListener l) {
		this.l = l;
	}

	// 播放接口
	public interface OnFinishedListener {
		public void onLoadFinished(GifView view);
	}


}
