/*
 * Shows a prop slot: a 50dp background square with the prop image laid over it, plus a "redeemed"
 * badge on the prop's top-right corner. The exchanged state is held only in the badge's
 * visibility: setPropExchanged shows the badge and dims the prop, and isPropExchanged reads that
 * visibility back. The children and their margins are built in the constructor, where the
 * horizontal margin depends on the gravity already set from the attributes.
 */
package com.daldavex.ninety.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldavex.ninety.R;

import org.daldavex.util.ScreenUtils;

/**
 * RelativeLayout.getGravity, used in initView, is available only from API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MascotPropView extends RelativeLayout {
	
	/**
	 * Alpha of the prop image while it is exchanged; otherwise the image is fully opaque.
	 */
	private static final float ALPHA = 0.39f;
	
	private View v;
	private ImageView ivProp;
	private ImageView ivExchange;
	
	private LayoutParams vParams;
	private LayoutParams propParams;
	private LayoutParams exchangeParams;
	
	private Context context;
	
	public MascotPropView(Context context) {
		this(context, null);
	}
	
	public MascotPropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MascotPropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public void setWeight(int weight) {
		// The parent must be a LinearLayout, or this cast fails; the int weight is stored as a
		// float.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		params.weight = weight;
		setLayoutParams(params);
	}
	
	public void initView() {
		v = new View(context);
		ivProp = new ImageView(context);
		ivExchange = new ImageView(context);
		
		v.setBackgroundResource(R.drawable.img_mascot_prop_bg);
		v.setId(1008);
		ivProp.setId(1009);
		
		int vWidth = ScreenUtils.dip2px(context, 50);
		int vHeight = vWidth;
		vParams = new LayoutParams(vWidth, vHeight);
		propParams = new LayoutParams(vWidth, vHeight);
		
		int top = ScreenUtils.dip2px(context, 9);
		int right = ScreenUtils.dip2px(context, 6);
		// The gravity must match exactly. Right with center-vertical puts the 6dp gap on the
		// right; left with center-vertical, or center-vertical alone, puts it on the left; any
		// other gravity gets no margin.
		if (getGravity() == (Gravity.CENTER_VERTICAL | Gravity.RIGHT)) {
			vParams.setMargins(0, 0, right, 0);
		} else {
			if (getGravity() == (Gravity.CENTER_VERTICAL | Gravity.LEFT) || getGravity() == Gravity.CENTER_VERTICAL) {
				vParams.setMargins(right, 0, 0, 0);
			} else {
				vParams.setMargins(0, 0, 0, 0);
			}
		}
		// The prop image takes the background's size and top-left corner, so it covers the
		// background exactly.
		propParams.addRule(ALIGN_LEFT, v.getId());
		propParams.addRule(ALIGN_TOP, v.getId());
		
		int passWidth = ScreenUtils.dip2px(context, 42);
		int passHeight = ScreenUtils.dip2px(context, 26);
		exchangeParams = new LayoutParams(passWidth, passHeight);
		exchangeParams.addRule(ALIGN_TOP, ivProp.getId());
		exchangeParams.addRule(ALIGN_RIGHT, ivProp.getId());
		// Negative margins push the 42 by 26dp badge 9dp above the prop's top and 6dp past its
		// right edge.
		exchangeParams.setMargins(0, -top, -right, 0);
		
		ivExchange.setImageResource(R.drawable.img_prop_redeemed);
		ivProp.setImageResource(R.drawable.img_mascot_prop_demo);
		ivProp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// Leaves room for the badge overhang: 9dp twice plus 50dp gives 68dp of height, and 50
		// plus 6 gives 56dp of width.
		setMinimumHeight(top * 2 + vHeight);
		setMinimumWidth(vWidth + right);
		
		addView(v, vParams);
		addView(ivProp, propParams);
		addView(ivExchange, exchangeParams);
		
		setPropExchanged(false);
		// A view set to GONE by its attributes becomes INVISIBLE and so keeps its space; a visible
		// view stays visible.
		if (getVisibility() != VISIBLE) {
			setVisibility(INVISIBLE);
		}
	}
	
	public void setPropImgRes(int resId) {
		ivProp.setImageResource(resId);
	}

	public void setPropImageBitmap(Bitmap bm) {
		ivProp.setImageBitmap(bm);
	}

	public void setPropExchanged(boolean exchanged) {
		if (exchanged) {
			ivProp.setAlpha(ALPHA);
			ivExchange.setVisibility(VISIBLE);
		} else {
			ivProp.setAlpha(1.0f);
			ivExchange.setVisibility(INVISIBLE);
		}
	}
	
	public boolean isPropExchanged() {
		return ivExchange.getVisibility() == VISIBLE;
	}
	
}
