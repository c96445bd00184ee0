/*
 * Builds an article row in code, with a fixed-size cover image on the left, a two-line title
 * aligned to the cover's top, a colored label aligned to its bottom and a small marker image.
 * initView creates and attaches every child once, from the constructor. Callers then fill the
 * children through the setters or reach them directly through the getters. setMascot takes a
 * 0-based type and uses it both as an index into the color table and, shifted by one, as the
 * 1-based id that getPetName matches against the constants.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.daldavex.util.ScreenUtils;

public class MascotArticleView extends RelativeLayout {

	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FOURTH = 4;
	public static final int FIFTH = 5;
	public static final int SIXTH = 6;
	public static final int SEVENTH = 7;
	public static final int EIGHTH = 8;
	/**
	 * Indexed by the 0-based mascot type, so its eight entries line up with the 0-7 range that
	 * setMascot checks.
	 */
	private int[] colors = {Color.parseColor("#ed203b"), Color.parseColor("#24ddb2"), Color.parseColor("#d40e88"),
							Color.parseColor("#5f3a1c"), Color.parseColor("#fdd900"), Color.parseColor("#ffbd00"),
							Color.parseColor("#323542"), Color.parseColor("#770ae2")};
	
	private int color = colors[0];
	
	private ImageView ivCover;
	private ImageView ivIsRead;
	private TextView tvTitle;
	private TextView tvNum;
	
	private int resId;
	
	private LayoutParams paramsCover;
	private LayoutParams paramsTitle;
	private LayoutParams paramsIsRead;
	private LayoutParams paramsNum;
	
	private Context context;
	
	public MascotArticleView(Context context) {
		this(context, null);
	}
	
	public MascotArticleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MascotArticleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ImageView getIvIsRead() {
		return ivIsRead;
	}

	public ImageView getIvCover() {
		return ivCover;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public TextView getTvNum() {
		return tvNum;
	}
	
	/**
	 * Each child gets its id before any rule refers to ivCover.getId(), because RelativeLayout
	 * resolves RIGHT_OF, ALIGN_TOP and ALIGN_BOTTOM against the siblings' ids.
	 */
	private void initView() {
		setPadding(ScreenUtils.dip2px(context, 13), ScreenUtils.dip2px(context, 15), 0, 0);
		ivCover = new ImageView(context);
		ivCover.setId(1009);
		ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivCover.setImageResource(resId);
		paramsCover = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsCover.width = ScreenUtils.dip2px(context, 145);
		paramsCover.height = ScreenUtils.dip2px(context, 106);
		paramsCover.setMargins(0, ScreenUtils.dip2px(context, 2), 0, 0);
		
		tvTitle = new TextView(context);
		tvTitle.setId(1010);
		paramsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTitle.addRule(ALIGN_TOP, ivCover.getId());
		paramsTitle.addRule(RIGHT_OF, ivCover.getId());
		tvTitle.setPadding(ScreenUtils.dip2px(context, 17), ScreenUtils.dip2px(context, 18), ScreenUtils.dip2px(context, 17), 0);
		tvTitle.setTextSize(16);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setLineSpacing(0.0f, 1.2f);
		// A fixed two lines with an END ellipsis keeps every row the same height, and longer
		// titles are cut off with an ellipsis.
		tvTitle.setLines(2);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		
		tvNum = new TextView(context);
		tvNum.setId(1011);
		paramsNum = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsNum.addRule(ALIGN_BOTTOM, ivCover.getId());
		paramsNum.addRule(RIGHT_OF, ivCover.getId());
		tvNum.setPadding(ScreenUtils.dip2px(context, 17), 0, ScreenUtils.dip2px(context, 17), ScreenUtils.dip2px(context, 18));
		tvNum.setTextSize(14);
		
		ivIsRead = new ImageView(context);
		ivIsRead.setId(1012);
		// No rules are added here, so RelativeLayout places this image at the top-left of the
		// padded area, over the cover. Because it is added last, it draws on top of the cover.
		paramsIsRead = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		addView(ivCover, paramsCover);
		addView(tvTitle, paramsTitle);
		addView(tvNum, paramsNum);
		addView(ivIsRead, paramsIsRead);
	}
	
	/**
	 * Rejects types outside 0-7 by throwing before any state changes. For example, type 2 selects
	 * colors[2] (#d40e88) and calls getPetName(3), which gives "Pride·W" after the fixed prefix.
	 */
	public void setMascot(int type) {
		if (type < 0 || type > 7) {
			throw new RuntimeException("Mascot Type : 0-7");
		}
		
		color = colors[type];
		tvNum.setTextColor(color);
		tvNum.setText("/零仔" + getPetName(type + 1));
	}
	
	/**
	 * Expects the 1-based id, so FIRST matches type 0. Any other id leaves the name as the empty
	 * string.
	 */
	private String getPetName(int id) {
		String name = "";
		switch (id) {
		case FIRST:
			name = "〇";
			break;
		case SECOND:
			name = "Sloth·S";
			break;
		case THIRD:
			name = "Pride·W";
			break;
		case FOURTH:
			name = "Wrath·C";
			break;
		case FIFTH:
			name = "Envy·I";
			break;
		case SIXTH:
			name = "Lust·B";
			break;
		case SEVENTH:
			name = "Gluttony·T";
			break;
		case EIGHTH:
			name = "Greed·F";
			break;
		default:
			break;
		}
		return name;
	}
	
	public void setTitle(CharSequence text) {
		tvTitle.setText(text);
	}
	
	/**
	 * Keeps the resource id in the field as well as showing it. setCover later replaces the image
	 * with a bitmap but leaves this field unchanged.
	 */
	public void setCoverResId(int resId) {
		this.resId = resId;
		ivCover.setImageResource(resId);
	}
	
	public void setCover(Bitmap bm) {
		ivCover.setImageBitmap(bm);
	}

	public void setIsReadResId(int resId) {
		ivIsRead.setImageResource(resId);
	}
	
}
