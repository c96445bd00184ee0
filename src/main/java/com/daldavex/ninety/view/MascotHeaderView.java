/*
 * Builds a black list header of three stacked children: a GIF view placed by margins, a title
 * image centered below it, and a text block below the image. The children are created once in the
 * constructor, and the public methods only forward to them. setStatusHeight makes the status bar
 * translucent and then moves the GIF down by the status bar's height, so content drawn under that
 * bar is not covered.
 */
package com.daldavex.ninety.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.daldavex.util.ScreenUtils;
import org.daldavex.view.GifView;

public class MascotHeaderView extends RelativeLayout {

	private GifView gifMascot;
	private ImageView ivMascot;
	private TextView tvContent;

	private LayoutParams gifParams;
	private LayoutParams ivParams;
	private LayoutParams tvParams;
	
	/**
	 * Status bar height in pixels that is added to the GIF's top margin; it stays 0 until
	 * setStatusHeight finds a height.
	 */
	private int statusTop;

	private Context context;

	public MascotHeaderView(Context context) {
		this(context, null);
	}

	public MascotHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MascotHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {

		setBackgroundColor(Color.BLACK);

		gifMascot = new GifView(context);
		ivMascot = new ImageView(context);
		tvContent = new TextView(context);

		// Fixed ids let the BELOW rules refer to the GIF and the image, so they must differ from
		// each other.
		gifMascot.setId(1009);
		ivMascot.setId(1010);
		ivMascot.setPadding(0, 0, dip2px(7), 0);
		ivMascot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		tvContent.setTextColor(Color.WHITE);
		tvContent.setTextSize(14);
		tvContent.setLineSpacing(0.0f, 1.6f);

		// Sizes are in dip: the GIF is 209 by 139, the image 140 by 52.5, and the text is full
		// width with a height set by its content.
		gifParams = new LayoutParams(dip2px(209), dip2px(139));
		ivParams = new LayoutParams(dip2px(140), dip2px(52.5f));
		tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// statusTop is still 0 at this point, so the GIF starts 14dp from the top and 78dp from
		// the left.
		gifParams.setMargins(dip2px(78), dip2px(14) + statusTop, 0, 0);
		ivParams.setMargins(0, dip2px(28), 0, 0);
		ivParams.addRule(CENTER_HORIZONTAL);
		ivParams.addRule(RelativeLayout.BELOW, gifMascot.getId());
		tvParams.setMargins(dip2px(66), dip2px(28), dip2px(66), dip2px(35));
		tvParams.addRule(RelativeLayout.BELOW, ivMascot.getId());
		
		addView(gifMascot, gifParams);
		addView(ivMascot, ivParams);
		addView(tvContent, tvParams);
	}
	
	@SuppressLint("InlinedApi")
	public void setStatusHeight(Activity activity) {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions keep their margins
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusHeight = getStatusHeight(activity.getApplicationContext());
			// When the lookup fails, statusTop goes back to 0 but the GIF margin keeps whatever
			// value it already had.
			if (statusHeight == -1) {
				statusTop = 0;
			} else {
				// For example, a 24px status bar plus 14dp at 28px gives a top margin of 52px; the
				// params object is the one already attached, so the change shows at the next
				// layout pass.
				statusTop = statusHeight;
				gifParams.setMargins(dip2px(78), dip2px(14) + statusTop, 0, 0);
			}
		}
	}
	
	// reads the status bar height via the internal dimen resource, -1 if unavailable
	private int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			// Finds the id by reflection on the platform's internal dimen class; a missing class
			// or field throws, the exception is caught, and -1 is kept.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int heightId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(heightId);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return statusHeight;
	}

	public void setGif(String name, int duration) {
		gifMascot.setGif(name, duration);
	}
	
	public void play(int duration) {
		gifMascot.play(duration);
	}

	public void setImageResource(int res) {
		ivMascot.setImageResource(res);
	}

	public void setContent(String content) {
		tvContent.setText(content);
	}
	
	public void addChild(String name) {
		gifMascot.addChild(name);
	}
	
	public void setSpacingTime(int spacingTime) {
		gifMascot.setSpacingTime(spacingTime);
	}

	public void start(int duration) {
		gifMascot.start(duration);
	}

	public void stop() {
		gifMascot.stop();
	}

	/**
	 * Converts dip to pixels for this view's context; every size and margin above goes through it.
	 */
	private int dip2px(float dp) {
		return ScreenUtils.dip2px(context, dp);
	}

}
