/*
 * Non-cancelable dialog that shows an HTML description with inline base64 images, an optional
 * picture and an optional exchange button. Callers configure it through the setters before it is
 * first shown, because onCreate reads content, describeResId, path, visibility and exchange once
 * while building the views. The exchange button's top margin follows the scroll view's vertical
 * offset. Tapping the button switches it to its exchanged look locally, without sending any
 * request.
 */
package com.daldavex.ninety.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.view.MasScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;

@SuppressLint("ClickableViewAccessibility")
public class DescribeDia extends Dialog implements View.OnClickListener {
	
	private String TAG="DescribeDia";
	
	private final int resID = R.layout.dia_title_describe;
	
	private Activity activity;
	
	private Button btnDescribe, btPropExchange;
	
	private ImageView ivDescribe;
	
	private TextView tvDescribe;
	
	private String content,path, name;
	
	private int describeResId = 0, visibility = View.GONE, marginTop, marginRight;
	
	private boolean exchange = false;
	
	private MasScrollView scrollDescribe;
	
	private RelativeLayout.LayoutParams exchangeParams;
	
	/**
	 * Keeps the activity for status-bar styling in onCreate and for the resources used to wrap
	 * decoded bitmaps.
	 */
	public DescribeDia(Activity activity, int theme) {
		super(activity, theme);
		this.activity=activity;
	}

	public DescribeDia(Activity activity) {
		this(activity, R.style.MyDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(resID);
		ScreenUtils.translucentStatus(activity);
		// initView must run before initEvent, which attaches listeners to the buttons and scroll
		// view that initView looks up.
		initView();
		initEvent();
		setCancelable(false);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	private void initView() {
		ivDescribe=(ImageView) findViewById(R.id.iv_dia_describe);
		tvDescribe=(TextView) findViewById(R.id.tv_dia_describe);
		btnDescribe=(Button) findViewById(R.id.btn_dia_describe_close);
		if (content != null) {
			// 内容中的图片为 base64 数据，取逗号之后的部分解码
			tvDescribe.setText(Html.fromHtml(content,new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {
					// For a source "abc,XYZ" the comma is at 3, so decoding starts at 4; with no
					// comma indexOf gives -1 and the whole source is decoded from 0.
					int index=source.indexOf(",");
					Bitmap  bm=stringtoBitmap(index+1,source);  
					Drawable d = bitmap2Drawable(bm);
					float w = d.getIntrinsicWidth();  
			        float h = d.getIntrinsicHeight(); 
			        // Html needs bounds on each returned drawable; here they are the drawable's
			        // own intrinsic size.
			        d.setBounds(0, 0,(int)w, (int)h);  
					return d;
				}
	        	
			}, null));				
		}
		if (describeResId != 0) {
			Logger.e(TAG, "describeResId:"+describeResId);
			ivDescribe.setImageResource(describeResId);
		}
		btPropExchange = (Button) findViewById(R.id.bt_exchange);
		scrollDescribe = (MasScrollView) findViewById(R.id.scroll_describe);
		btPropExchange.setVisibility(visibility);
		// The margins read here are the layout's original values and act as the fixed base that
		// the scroll listener adds its offset to.
		exchangeParams = (RelativeLayout.LayoutParams) btPropExchange.getLayoutParams();
		marginTop = exchangeParams.topMargin; 
		marginRight = exchangeParams.rightMargin;
		// An already exchanged button is also made unclickable here; otherwise onClick can still
		// flip the state once.
		if(exchange){
			btPropExchange.setBackgroundResource(R.drawable.shape_exchanged_bg_5);
			btPropExchange.setText("已兑换");
			btPropExchange.setClickable(false);
		}
		else{
			btPropExchange.setBackgroundResource(R.drawable.shape_exchange_bg_5);
			btPropExchange.setText("兑换");
		}
		setImage();
	}

	/**
	 * Decodes base64 from the given index; any exception during decoding is caught and printed and
	 * null is returned, as it also is when BitmapFactory cannot read the bytes as an image.
	 */
	public Bitmap stringtoBitmap(int index,String string){
		String base64=string.substring(index);
         //将字符串转换成Bitmap类型    
         Bitmap bitmap = null;    
         try {    
              byte[] bitmapArray;    
              bitmapArray = Base64.decode(base64, Base64.DEFAULT);    
              bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);    
         } catch (Exception e) {    
              e.printStackTrace();    
         }    
         return bitmap;  
	}

	@SuppressLint("NewApi")
	public Drawable bitmap2Drawable(Bitmap bitmap) {
	    BitmapDrawable bd = new BitmapDrawable(
	            activity.getApplicationContext().getResources(), bitmap);
	    return bd;
	}


	private void initEvent() {
		btnDescribe.setOnClickListener(this);
		btPropExchange.setOnClickListener(this);
		scrollDescribe.setOnScrollChangedListener(new MasScrollView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Top margin is the original plus the vertical scroll offset t: with marginTop 20
				// and t 150 the button sits at 170, so it tracks the scroll position.
				exchangeParams.setMargins(0, marginTop + t, marginRight, 0);
				btPropExchange.setLayoutParams(exchangeParams);
			}
		});
	}

	/**
	 * Null content is ignored, so an earlier value stays in place.
	 */
	public void setContent(String content){
		if (content != null) {
			this.content = content;
		}
	}
	
	/**
	 * Only stores the values; the picture is loaded from path by setImage() during initView.
	 */
	public void setImage(String path, String name){
		this.path = path;
		this.name = name;

	}
	
	public void setImage() {
		if(path != null){
			// Loads asynchronously through the Universal Image Loader singleton with this
			// project's article cover options.
			ImageLoader.getInstance().displayImage(path, ivDescribe,ImageLoader_DisplayImageOptions.getInstance().setDefaultArticleListCoverImg());
		}
	}

	/**
	 * Zero is ignored, matching the describeResId != 0 check that means no resource was set.
	 */
	public void setImage(int resId){
		if (resId != 0) {
			describeResId = resId;
		}
	}
	
	/**
	 * Must be called before the dialog is first shown, since visibility is applied only in
	 * initView.
	 */
	public void showExchange(){
		isShowExchange(true);
	}
	
	private void isShowExchange(boolean exchange){
		visibility = (exchange ? View.VISIBLE : View.GONE);
	}

	public void setExchange(boolean exchange) {
		this.exchange = exchange;
	}
	
	@Override
	public void onClick(View v) {
		// Exchange taps only change the button and the flag, once, guarded by exchange; this
		// dialog sends no request.
		if(v==btnDescribe){
			this.dismiss();
		}
		else if (v == btPropExchange) {
			if (!exchange) {
				btPropExchange.setBackgroundResource(R.drawable.shape_exchanged_bg_5);
				btPropExchange.setText("已兑换");
				exchange = true;
			}
		}
	}
}
