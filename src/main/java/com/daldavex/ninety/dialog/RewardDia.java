/*
 * Displays a reward coupon dialog with a title, an info text, a redemption code and an image. The
 * setters only store values in fields. initView copies those values into the views during
 * onCreate, so the setters must be called before the dialog is first shown; later calls do not
 * refresh the views. The image comes from a resource id, a local path, or both. A path is loaded
 * through ImageLoader with a DoubleCache rooted at FilePath.TICKETS_COVER. The dialog cannot be
 * cancelled, so the close button is the only way to dismiss it.
 */
package com.daldavex.ninety.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.util.Loader;

import org.daldavex.imageloader.DoubleCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.util.ScreenUtils;

@SuppressLint("ClickableViewAccessibility")
public class RewardDia extends Dialog implements View.OnClickListener {
    private Activity activity; // 控制透明度时用到
    /**
     * 图片的本地地址。此处为全路径，即最后提交到本地图片路径
     */
    private String imgPath = null;
    private ImageView ivDescribe; // 展示的图片
    private TextView tvTitle, tvInfo, tvCode; // 说明相关的字符串组
    private Button btClose; // 关闭按钮

    final private int resID = R.layout.dia_reward_describe;
    private int describeResId = 0;
    /**
     * 标题内容
     */
    private String title;
    /**
     * 优惠码信息
     */
    private String code;
    /**
     * 优惠码相关信息，如电话、时间、地点等等
     */
    private String info;

    public RewardDia(Activity activity) {
        this(activity, R.style.MyDialog);
    }

    public RewardDia(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_reward_describe);
        ScreenUtils.translucentStatus(activity);
        initView();
        initEvent();

        // The back key no longer closes the dialog, so only the close button dismisses it.
        setCancelable(false);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);// 动画

    }

    private void initView() {
        ivDescribe = (ImageView) findViewById(R.id.iv_reward_describe_);
        tvTitle = (TextView) findViewById(R.id.tv_reward_title);
        tvInfo = (TextView) findViewById(R.id.tv_reward_info);
        tvCode = (TextView) findViewById(R.id.tv_reward_code);
        //加载字体文件
        Loader.textMoon(tvCode, true);
        tvCode.setText(code); // 优惠券唯一兑换码单独设置
        tvInfo.setText(info);// 设置优惠券信息
        btClose = (Button) findViewById(R.id.btn_reward_describe_close);
        // 设置标题
        if (title != null) {
            tvTitle.setText(title);
        }

        // 设置图片
        if (describeResId != 0) {
            ivDescribe.setImageResource(describeResId);
        }
        if (imgPath != null) {
            loadCover();
        }

    }

    /**
     * A new loader and cache are created on each call; the cache is given its directory before
     * displayImage runs, and the default cover drawable is passed along with the target view.
     */
    private void loadCover() {
        ImageLoader loader = new ImageLoader();
        DoubleCache cache = new DoubleCache();
        loader.setImageCache(cache);
        cache.setPath(FilePath.TICKETS_COVER);
        loader.displayImage(imgPath, ivDescribe, null, R.drawable.img_monday_music_cover_default);
    }

    private void initEvent() {
        btClose.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // This String overload only stores the text for initView and does not set the window
        // title; null is ignored, so an earlier title is kept.
        if (title != null) {
            this.title = title;
        }
    }

    /**
     * 设置优惠券Code
     *
     * @param code 优惠券唯一兑换码
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 设置图片。如果未设置，则默认显示
     *
     * @param path 图片的本地路径src
     */
    public void setImage(String path) {
        imgPath = path;
    }

    /**
     * 设置图片。如果未设置，则默认显示
     *
     * @param resId 本地图片的资源ID
     */
    public void setImage(int resId) {
        // Zero is ignored because initView treats 0 as meaning that no resource is set.
        if (resId != 0) {
            describeResId = resId;
        }
    }

    /**
     * 设置信息内容
     *
     * @param time     兑换的时间截止
     * @param location 兑换的地点
     * @param tele     联系电话
     */
    public void setInfo(String time, String location, String tele) {
        // Builds a four-line text, e.g. time "Friday", location "Hall A" and tele "123" give lines
        // for the expiry, the place and the phone, then an empty label line for the code, which
        // tvCode shows. A null argument appears as "null" through string concatenation.
        info = "有效期至" + time + "\n地点:" + location + "\n电话:" + tele + "\n唯一兑换码:";
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so this is the single dismiss path.
        if (v == btClose) {
            dismiss();
        }
    }
}
