/*
 * Shows a loading dialog that animates an ImageView by cycling through the drawable frames in
 * LoadingInteger.Loading on a Timer. Each frame change is posted to the UI thread through the
 * activity given to setActivity. That activity is also read by the show and dismiss listeners, so
 * setActivity must be called before the dialog is shown. dismiss cancels the timer, so no frames
 * are posted after the dialog closes.
 */
package com.daldavex.ninety.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.mascot.LoadingInteger;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog {
    /**
     * Counts ticks and picks the frame modulo the array length, e.g. with 10 frames tick 23 shows
     * frame 3.
     */
    private int numMascot = 0; //计算吉祥物播放的帧号
    private Activity activity;
    private Timer timer; //播放动画

    public LoadingDialog(Activity context, int themeResId) {
        // The passed theme is not forwarded; both constructors build the dialog with
        // R.style.loading_dialog.
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog(Activity context) {
        this(context, R.style.loading_dialog);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);//不可以取消
        setCancelable(true);
        setOnShowListener(new MyDialogListener());//当显示或取消Dialog时，取消Dialog后面的黑色背景
        setOnDismissListener(new MyDialogListener());
        // 加载动画
        final ImageView loadingImage = (ImageView) findViewById(R.id.dl_iv_loading);
        // Cancels a timer left from an earlier onCreate so that two timers never advance the
        // frames at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        numMascot = 0;
        // Starts at once (delay 0) and repeats every 33 ms, which gives about 30 frames per
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's background thread, and views may only be
                // changed on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置动画吉祥物的播放
                        loadingImage.setBackgroundResource(LoadingInteger.Loading[numMascot % LoadingInteger.Loading.length]);
                        numMascot++;
                    }
                });
            }
        }, 0, 33); //默认每秒播放30帧
    }

    @Override
    public void dismiss() {
        // Stops the timer before the window closes, so no later ticks touch the detached image.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    //当显示或取消Dialog时，取消Dialog后面的黑色背景
    private class MyDialogListener implements OnShowListener, OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Both callbacks set alpha to 1, so the activity window stays fully opaque whether
            // this dialog is shown or gone.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;//取消透明度
            activity.getWindow().setAttributes(lp);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;//0.0-1.0，设置透明度
            activity.getWindow().setAttributes(lp);
        }
    }
}
