/*
 * Runs the rest-day screen. It shows a countdown to an end time, a cover image with a blurred copy
 * behind it, and either an article panel or a video panel, all filled from network requests
 * started in onCreate. Text panel and video panel share one slot held in rlCur, and the click
 * handler swaps overlays with fresh fade animations. Bitmaps are decoded and blurred off the UI
 * thread and applied back through runOnUiThread. A Timer ticks each second on the UI thread until
 * the end time passes and is cancelled in onDestroy.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JArticle;
import com.daldavex.ninety.bean.QRestPushBase;
import com.daldavex.ninety.dialog.LoadingDialog;
import com.daldavex.ninety.network.article.HttpGetArticleInfo;
import com.daldavex.ninety.network.base.OnLoadFinished;
import com.daldavex.ninety.network.download.HttpDownLoad;
import com.daldavex.ninety.network.question.HttpNonMatchCover;
import com.daldavex.ninety.network.question.HttpRestPush;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.util.Loader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.image.BlurParse;
import org.daldavex.imageloader.DiskCache;
import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;

public class NonMatchActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag used with Logger; some requests log under other tags instead.
     */
    private String TAG = "NonMatchActivity";
    private ImageView ivNoncomBlurCover;
    private ImageView ivNoncomCover;
    private ImageView ivText1;
    private ImageView ivDeco1;
    private ImageView ivDeco2;
    private ImageView ivLogo;

    private ImageView iv_non_video_cover;
    private Button bt_non_video_play;

    private TextView tvSec;
    private TextView tvMin;

    private Button btDownload;
    private Button btShare;
    private Button btClose;
    private Button btMore;
    private TextView tvTitle;
    private TextView tvTitle2;
    private TextView tvVideoTitle;
    private RelativeLayout rlShare;

    String articleID;
    private RelativeLayout rlMedia;
    private RelativeLayout rlVideo;
    private VideoView video;
    private RelativeLayout rlCur;
    private int type = 0;           //0 图文   1 视频

    private Timer timer;
    /**
     * Blurred bundled placeholder shown until the real cover arrives; recycled in onDestroy.
     */
    private Bitmap bm;

    private Animation exitAnim;
    private Animation enterAnim;
    /**
     * Gates controlTimer on each tick; no shown code changes it from true.
     */
    private boolean isLeast = true;
    /**
     * Full-size cover decoded in loadCover, kept so the download button has something to save;
     * stays null until that load succeeds.
     */
    private Bitmap bmRest;
    private LoadingDialog dia;
    private String sTitle;
    private String sSubtitle;
    /**
     * Relative article path, appended to the admin host when opening details.
     */
    private String sUrl;
    private boolean isLike;
    private String videoTitle;
    private String videoCoverUrl;
    private String videoUrl;
    private RelativeLayout rl_video;
    private RelativeLayout rl_main;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // initView must run first because initEvent attaches listeners to its views and initData
        // shows the dialog it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noncom);
        ScreenUtils.translucentStatus(this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        ivNoncomBlurCover = (ImageView) findViewById(R.id.iv_noncom_blur_cover);
        // The blurred layer sits at 30% opacity, so it tints the screen rather than covering it.
        ivNoncomBlurCover.setAlpha(0.3f);
        // Blur radius 90 over the bundled drawable; if decoding fails, the view keeps its layout
        // image.
        bm = BlurParse.getIntance().gaussian(getApplicationContext(), R.drawable.test_cover, 90);
        if (bm != null) {
            ivNoncomBlurCover.setImageBitmap(bm);
        }
        tvSec = (TextView) findViewById(R.id.tv_noncom_sec);
        tvMin = (TextView) findViewById(R.id.tv_noncom_min);
        Loader.textMoon(tvSec, true);
        Loader.textMoon(tvMin, true);
        ivNoncomCover = (ImageView) findViewById(R.id.iv_noncom_cover);
        ivNoncomCover.setVisibility(View.GONE);
        ivText1 = (ImageView) findViewById(R.id.iv_noncom_text1);
        ivDeco1 = (ImageView) findViewById(R.id.iv_noncom_deco1);
        ivDeco2 = (ImageView) findViewById(R.id.iv_noncom_deco2);
        ivLogo = (ImageView) findViewById(R.id.iv_noncom_logo1);

        iv_non_video_cover = (ImageView) findViewById(R.id.iv_non_video_cover);

        rlMedia = (RelativeLayout) findViewById(R.id.rl_noncom_text);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_noncom_video);

        // Here type still holds its initial 0, so the text panel is shown first; fillView may
        // replace rlCur once the push data arrives.
        if( type == 0 ) {
            rlCur = rlMedia;
        } else {
            rlCur = rlVideo;
        }
        rlCur.setVisibility(View.VISIBLE);

        tvTitle = (TextView) findViewById(R.id.tv_noncom_title_1);
        tvTitle2 = (TextView) findViewById(R.id.tv_noncom_title_2);
        tvVideoTitle = (TextView) findViewById(R.id.tv_non_video_title);
        btShare = (Button) findViewById(R.id.bt_noncom_share);
        btShare.setVisibility(View.GONE);
        btClose = (Button) findViewById(R.id.bt_noncom_share_close);
        rlShare = (RelativeLayout) findViewById(R.id.rl_noncom_share);
        btMore = (Button) findViewById(R.id.bt_noncom_more);
        bt_non_video_play = (Button) findViewById(R.id.bt_non_video_play);

        btDownload = (Button) findViewById(R.id.bt_download);
        btDownload.setVisibility(View.GONE);
        video = (VideoView) findViewById(R.id.video);
        // The loading dialog is tied to this activity and is shown while the push request is
        // pending.
        dia = new LoadingDialog(this);
        dia.setActivity(this);

        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);

    }

    private void initEvent() {
        ivNoncomBlurCover.setOnClickListener(this);
        ivNoncomCover.setOnClickListener(this);
        btDownload.setOnClickListener(this);
        btShare.setOnClickListener(this);
        btClose.setOnClickListener(this);
        btMore.setOnClickListener(this);
        bt_non_video_play.setOnClickListener(this);
        // When playback ends, the video layer is hidden and the main layout returns.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                hideVideo();
            }
        });

    }

    private void initData() {

        // Fetches the pushed content; on success it fills the text or video panel and starts the
        // countdown. The dialog is dismissed on success and on failure alike.
        HttpRestPush http = new HttpRestPush();
        http.start();
        dia.show();
        http.setOnFinishedListener(new OnFinishedListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if(dia != null) dia.dismiss();
                Data<QRestPushBase> data = new Data<QRestPushBase>();
                QRestPushBase qRestPushBase = data.parse(content, QRestPushBase.class);
                fillView(qRestPushBase);
                // end_time is compared with System.currentTimeMillis()/1000 in updateTime, so it
                // is read as epoch seconds.
                if(qRestPushBase != null) updateTime( qRestPushBase.getData().getEnd_time() );
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                if(dia != null) dia.dismiss();
            }
        });

        // Second, independent request for the cover image URL; its result does not wait for the
        // push request.
        HttpNonMatchCover h = new HttpNonMatchCover();
        h.start();
        h.setOnFinishedListener(new OnFinishedListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                Logger.i("==TAG==", content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // The data field holds JSON text rather than an object, so it is read as a
                    // string and parsed a second time to get rest_cover.
                    String data = obj.getString("data");
                    obj = new JSONObject(data);
                    String coverUrl = obj.getString("rest_cover");

                    obtainCover(coverUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                Logger.i("==TAG==", content + "\n" + error);
            }
        });

    }

    /**
     * A decode at width 10 only probes whether the cover is already cached. The probe bitmap is
     * recycled at once and loadCover decodes again at screen width. On a cache miss the file is
     * downloaded into the same cover directory and loaded when the download reports finished.
     */
    protected void obtainCover(final String coverUrl) {
        DiskCache cache = new DiskCache();
        cache.setPath(FilePath.NON_MATCH_COVER);
        cache.setImageSize(10, -1);
        Bitmap bm = cache.get(coverUrl);
        if(bm != null) {
            bm.recycle();
            loadCover(coverUrl);
        } else {
            HttpDownLoad h = new HttpDownLoad(coverUrl);
            h.startByThread(FilePath.NON_MATCH_COVER, null);
            h.setOnLoadFinished(new OnLoadFinished() {
                @Override
                public void onFinished(String result, String statusCode, int position) {
                    Logger.e(TAG, "coverUrl:" + coverUrl);
                    loadCover(coverUrl);
                }
            });
        }
    }

    /**
     * Decodes the cached cover at screen width and blurs it with radius 90 on a worker thread,
     * since both are heavy. Both views are updated on the UI thread only when the decode gave a
     * bitmap.
     */
    private void loadCover(final String url) {
        final DiskCache cache = new DiskCache();
        cache.setPath(FilePath.NON_MATCH_COVER);
        cache.setImageSize(ScreenUtils.getScreenWidth(getApplicationContext()), -1);
        new Thread() {
            public void run() {
                final Bitmap bm = cache.get(url);
                // Stored even when null, so a failed decode leaves the download button with
                // nothing to save.
                bmRest = bm;
                final Bitmap bmBlur = BlurParse.getIntance().gaussian(bm, 90);
                if(bm != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ivNoncomCover.setImageBitmap(bm);
                            ivNoncomBlurCover.setImageBitmap(bmBlur);
                        }
                    });
                }
            };
        }.start();
    }

    @Override
    public void onClick(View v) {
        if( v == btMore ) {
            if(articleID == null) return;
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WebActivity.class);
            intent.putExtra("BUTTON", false);
            intent.putExtra("isLike", isLike);
            intent.putExtra("article_id", Integer.parseInt(articleID));
            intent.putExtra("detail_url", sUrl == null ? "http://203.0.113.10:8001/views/article-2.html" : "http://admin.sample.example" + sUrl );
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
        } else {
            // Every other click first builds new fade animations, so each show or hide starts from
            // a fresh 400 ms animation.
            resetAnim();
            if (v == ivNoncomBlurCover) {
                closeBlur();
            } else if (v == ivNoncomCover) {
                // Tapping the clear cover closes the share list when its close button is showing;
                // otherwise it brings the blur overlay back.
                if( !btClose.isShown() ) {
                    showBlur();
                } else {
                    closeShareList();
                }
            } else if(v == btDownload) {
                if(bmRest != null) saveBitmap(bmRest);
            } else if (v == btShare) {
                showShareList();
            } else if (v == btClose) {
                closeShareList();
            } else if( v == bt_non_video_play ) {
                // A new MediaController is attached on each play tap, and playback uses the
                // videoUrl stored by obtainVideoContent.
                showVideo();
                MediaController mc = new MediaController(this);
                video.setMediaController(mc);
                video.setVideoURI(Uri.parse(videoUrl));
                video.start();
                video.requestFocus();
            }
        }
    }

    /**
     * Writes the bitmap as a timestamped PNG under FilePath.BASE, e.g. restday1700000000000.png.
     * PNG is lossless, so the 90 quality value has no effect. The toast shows the full path only
     * when the write succeeds; failures are only printed.
     */
    public void saveBitmap(Bitmap bm) {
        Logger.e(TAG, "保存图片");
        File f = new File(FilePath.BASE, "restday" + System.currentTimeMillis() + ".png");
        try {
            // Any IOException here is ignored; opening the FileOutputStream creates the file
            // anyway if it is missing.
            f.createNewFile();
        } catch (IOException e) {}
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            Toast.makeText(getApplicationContext(), "已保存到:" + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Logger.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit so the fade transition is applied.
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more ticks post UI work after destruction.
        if(timer != null) timer.cancel();
        if( bm != null ) {
            bm.recycle();
            bm = null;
        }
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    private void showVideo() {
        rl_video.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.GONE);
    }

    private void hideVideo() {
        rl_video.setVisibility(View.GONE);
        rl_main.setVisibility(View.VISIBLE);
    }

    /**
     * content_type "0" selects the article panel and "1" or "2" the video panel. The old panel is
     * hidden first and rlCur is then shown, so any other type simply shows the previous panel
     * again. The local type shadows the field.
     */
    private void fillView( QRestPushBase qRestPushBase ) {
        if(qRestPushBase != null) {
            rlCur.setVisibility(View.GONE);
            String type = qRestPushBase.getData().getContent_type();
            String data = qRestPushBase.getData().getContent_data();
            Logger.i("==TAG==", data);
            if("0".equals(type)) {
                rlCur = rlMedia;
                obtainMediaContent(data);
            } else if("1".equals(type)) {
                rlCur = rlVideo;
                obtainVideoContent(data);
            } else if("2".equals(type)){
                rlCur = rlVideo;
                obtainVideoContent(data);
            }
            rlCur.setVisibility(View.VISIBLE);
        }
    }

    /**
     * content_data must contain article_id; if parsing fails, no article request is made. On
     * success the title, subtitle, detail path and collected state are filled in, with any nonzero
     * is_collect meaning liked.
     */
    private void obtainMediaContent(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            articleID = obj.getString("article_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HttpGetArticleInfo h = new HttpGetArticleInfo(articleID);
        h.start();
        h.setOnFinishedListener(new OnFinishedListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Data<JArticle> data = new Data<JArticle>();
                JArticle j = data.parse(content, JArticle.class);
                if(j == null) return;
                sTitle = j.getData().getArticle_title();
                sSubtitle = j.getData().getArticle_subtitle();
                sUrl = j.getData().getArticle_url();
                isLike = j.getData().getIs_collect() != 0;
                tvTitle.setText(sTitle);
                tvTitle2.setText(sSubtitle);
                Logger.i("==obtainMediaContent==", content);
            }

            @Override
            public void onFailure(int statusCode, String content, String error) {
                Logger.i("==obtainMediaContent==", content + "\n" + error);
            }
        });
    }

    /**
     * Missing keys fall back to empty strings. The cover URL comes from replacing every "mp4" in
     * the video URL with "jpg", e.g. "v/clip.mp4" becomes "v/clip.jpg".
     */
    private void obtainVideoContent(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            videoUrl = obj.optString("url", "");
            videoCoverUrl = videoUrl.replaceAll("mp4", "jpg");
            videoTitle = obj.optString("title", "");
            ImageLoader.getInstance().displayImage(videoCoverUrl, iv_non_video_cover, ImageLoader_DisplayImageOptions.getInstance().setDefaultMondayMusicCoverImg());
            tvVideoTitle.setText(videoTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both animations are recreated because a view keeps the animation set on it; fresh objects
     * avoid reusing one already played.
     */
    private void resetAnim() {
        exitAnim = null;
        enterAnim = null;
        exitAnim = new AlphaAnimation(1.0f, 0);
        enterAnim = new AlphaAnimation(0, 1.0f);
        exitAnim.setDuration(400);
        enterAnim.setDuration(400);
    }

    private void closeBlur() {
        showBlur(false);
    }

    private void showBlur() {
        showBlur(true);
    }

    /**
     * Two groups move in opposite directions. The overlay (blur, text, decorations, logo,
     * countdown and current panel) fades in when isShow is true while the clear cover and download
     * button fade out, and the reverse happens when it is false. It relies on resetAnim having
     * built enterAnim and exitAnim.
     */
    private void showBlur(boolean isShow) {

        Animation anim = isShow ? enterAnim : exitAnim;
        int visibility = isShow ? View.VISIBLE : View.GONE;

        ivNoncomBlurCover.setAnimation(anim);
        ivText1.setAnimation(anim);
        ivDeco1.setAnimation(anim);
        ivDeco2.setAnimation(anim);
        ivLogo.setAnimation(anim);
        tvSec.setAnimation(anim);
        tvMin.setAnimation(anim);
        rlCur.setAnimation(anim);
        ivNoncomBlurCover.setVisibility(visibility);
        ivText1.setVisibility(visibility);
        ivDeco1.setVisibility(visibility);
        ivDeco2.setVisibility(visibility);
        ivLogo.setVisibility(visibility);
        tvSec.setVisibility(visibility);
        tvMin.setVisibility(visibility);
        rlCur.setVisibility(visibility);

        anim = isShow ? exitAnim : enterAnim;
        visibility = isShow ? View.GONE : View.VISIBLE;
        ivNoncomCover.setAnimation(anim);
        btDownload.setAnimation(anim);
        ivNoncomCover.setVisibility(visibility);
        btDownload.setVisibility(visibility);
    }

    private void closeShareList() {
        showShareList(false);
    }

    private void showShareList() {
        showShareList(true);
    }

    /**
     * The close button and share panel always take the opposite state to the share button, so only
     * one of them is visible at a time.
     */
    private void showShareList( boolean isShow ) {
        btClose.setAnimation(isShow ? enterAnim : exitAnim);
        rlShare.setAnimation(isShow ? enterAnim : exitAnim);
        btClose.setVisibility( isShow ? View.VISIBLE : View.GONE ) ;
        rlShare.setVisibility( isShow ? View.VISIBLE : View.GONE );
        btShare.setAnimation(isShow ? exitAnim : enterAnim );
        btShare.setVisibility( !isShow ? View.VISIBLE : View.GONE );
    }

    /**
     * Does nothing if the end time has already passed. Otherwise it replaces any running timer and
     * ticks immediately, then every 1000 ms. Each tick recomputes the remaining seconds from the
     * clock, so a late tick does not build up drift, and the timer cancels itself once zero is
     * reached.
     */
    protected void updateTime(final long endTime) {
        long nowSeconds = System.currentTimeMillis() / 1000;
        final long leastSeconds = endTime - nowSeconds;

        if( leastSeconds >= 0 ) {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            long now = System.currentTimeMillis() / 1000;
                            long least = endTime - now;
                            if(isLeast) controlTimer(least);
                            if(least <= 0 ) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    });
                }
            }, 0, 1000);

        }
    }

    /**
     * Splits the remaining seconds into h:mm and ss. For example, 3725 gives hour 1 and 125 left,
     * then min 2 and sec 5, shown as "01:02" and "05". Hours are not capped, and at zero or below
     * the last text stays.
     */
    private void controlTimer(long least) {
        if(least > 0) {
            int hour = (int) (least / 60 / 60);
            least -= hour * 60 * 60;
            int min = (int) (least / 60);
            least -= min * 60;
            int sec = (int) least;

            tvMin.setText(toString(hour) + ":" + toString(min));
            tvSec.setText(toString(sec));
        }
    }

    /**
     * Pads 0 through 9 with a leading zero; negatives and numbers of two or more digits are
     * returned as they are.
     */
    private String toString( int num ) {
        if( num < 10 && num >= 0) {
            return "0" + num;
        } else {
            return num + "";
        }
    }
}
