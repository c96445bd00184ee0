/*
 * Shows an image passed in the launching intent, lets the user crop it, and uploads the crop as
 * the user's avatar. The image arrives either as a file path or as a parcelable bitmap. A tap on
 * the title bar's right button crops the image, compresses it to JPEG and uploads the bytes with a
 * token read from saved params, with a loading overlay shown meanwhile. On success it builds the
 * media URL from the returned key, caches the crop on disk, saves the URL and closes. initView
 * must run before initData and initEvent, which use the views it finds.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.network.base.URL;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.view.ToastCenter;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.view.ClipImageLayout;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.imageloader.DiskCache;
import org.daldavex.util.HeadUtil;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;
import org.daldavex.view.TitleBar;

public class ClipHeadActivity extends Activity implements TitleBar.OnTitleClickListener {

	private ClipImageLayout clip;

	/** 标题栏 */
	private TitleBar tbUploadHead;

	
	private RelativeLayout loading;

	private TextView tv_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personhead_clip);

		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tbUploadHead = (TitleBar) findViewById(R.id.tb_clip_head);

		clip = (ClipImageLayout) findViewById(R.id.cl_head);

		loading = (RelativeLayout) findViewById(R.id.loading);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_loading.setText("正在上传");
		tbUploadHead.translucentStatus(this);
		tbUploadHead.setLeftPressedImage(R.drawable.btn_navi_anchor_left_highlight);
		
		Intent intent = getIntent();
		String path = intent.getStringExtra("PATH-IMAGE");
		Bitmap bm = null;
		if (path != null) {
			// The target width is the screen width minus 24dp on each side. For example, a 1080px
			// screen where 24dp is 72px gives 1080 − 144 = 936.
			bm = HeadUtil.getImage(path, ScreenUtils.getScreenWidth(getApplicationContext()) - ScreenUtils.dip2px(getApplicationContext(), 24f) * 2);
		} else {
			// Used only when no path extra exists. If this extra is also absent, bm stays null and
			// is passed to the clip view as is.
			bm = intent.getParcelableExtra("BITMAP-IMAGE");
		}
		
		clip.setImageBitmap(bm);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		tbUploadHead.setOnTitleClickListeren(this);
	}

	/**
	 * 将Bitmap转化为byte数组
	 * 
	 * @param bmp
	 *            图片
	 * @return byte[]
	 */
	private static byte[] Bitmap2Bytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the JPEG maximum, so the upload keeps full detail at the cost of size.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 标题栏左边按钮点击事件
	 */
	@Override
	public void onLeftClick() {
		exit();
	}

	/**
	 * 标题栏右边按钮点击事件：裁剪并上传头像
	 */
	@Override
	public void onRightClick() {
		loading.setVisibility(View.VISIBLE);
		
		com.qiniu.android.collect.Config.isUpload = false; // 上传记录不发往七牛
		UploadManager uploadManager = new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[] { URL.HOST.replace("http://", "") })).useHttps(false).build());
		
		byte[] data = Bitmap2Bytes(clip.clip(0.2f));

		// The key has the form avatar_<millis>_a_p90, which gives each upload its own name per
		// millisecond.
		final String key = "avatar_" + System.currentTimeMillis() + "_a_p90";

		// The upload token comes from params stored under "qiniu-token".
		final String token = ParamsUtils.getString(getApplicationContext(), "qiniu-token");

		uploadManager.put(data, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String k, ResponseInfo info, JSONObject res) {
				// Starts as the key echoed by the callback and is replaced below by the server's
				// "key" when a response body exists.
				String text = k; // 上传后的文件名

				// On failure the overlay is hidden and the screen stays open, so the user can tap
				// again to retry.
				if (!info.isOK()) {
					ToastCenter.makeText(getApplicationContext(), "上传失败", false, 1500).show();
					loading.setVisibility(View.GONE);
					return;
				}
				if (res != null) {
					try {
						// If the response lacks "key", a JSONException is thrown and handled as a
						// failed upload.
						text = new JSONObject(res.toString()).getString("key");
					} catch (JSONException e) {
						e.printStackTrace();
						ToastCenter.makeText(getApplicationContext(), "上传失败", false, 1500).show();
						loading.setVisibility(View.GONE);
						return;
					}
				}
				
				text = URL.MEDIA + text;

				String fileName = "me_avatar";
				DiskCache diskCache = new DiskCache();
				diskCache.setPath(FilePath.AVATAR);

				// The cached avatar is always written under the fixed name "me_avatar", so each
				// success overwrites the previous file.
				diskCache.put(fileName, clip.clip(0.2f));

				// ParamsUtils.setParam takes the value before the key. The same full URL is stored
				// under both "PATH-IMAGE" and "user-avatar".
				ParamsUtils.setParam(getApplicationContext(), text, "PATH-IMAGE");
				ParamsUtils.setParam(getApplicationContext(), text, "user-avatar");

				exit();
			}
		}, null);

	}

	/**
	 * 回退键响应
	 */
	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * 退出界面的方式
	 */
	private void exit() {
		// overridePendingTransition follows finish so the close plays a left-to-right animation
		// instead of the default.
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);

	}

	/**
	 * 标题点击事件
	 */
	@Override
	public void onTitleClick() {

	}

}
