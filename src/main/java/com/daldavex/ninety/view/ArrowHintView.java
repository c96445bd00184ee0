/*
 * Shows a small badge that is either an arrow image or a number, and builds each child lazily on
 * first use, then reuses it. The view starts collapsed. showArrow and showNum each make it
 * visible, create their own child once, and hide the other child if that child already exists, so
 * the two never show together. hide collapses the whole view with GONE and leaves the children's
 * own visibility as it was.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;

import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;

public class ArrowHintView extends RelativeLayout {
	
	/**
	 * Kept so children can be built and dip values converted later, when the show methods first
	 * run.
	 */
	private Context mContext;
	private ImageView ivArrow;
	private TextView tvNum;

	private LayoutParams arrowParams;
	private LayoutParams numParams;

	public ArrowHintView(Context context) {
		this(context, null);
	}
	
	public ArrowHintView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ArrowHintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		// Starts collapsed so the badge takes no space until one of the show methods runs.
		hide();
	}
	
	public void showArrow() {
		setVisibility(VISIBLE);
		
		// The arrow is built once, with margins of 7dp left and right and 8dp top and bottom
		// converted to pixels for this screen; later calls only swap visibility.
		if (ivArrow == null) {
			ivArrow = new ImageView(mContext);
			ivArrow.setImageResource(R.drawable.img_mascot_notification_arrow);
			ivArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			arrowParams.addRule(CENTER_HORIZONTAL);
			int left = ScreenUtils.dip2px(mContext, 7);
			int top = ScreenUtils.dip2px(mContext, 8);
			int right = left;
			int bottom = top;
			arrowParams.setMargins(left, top, right, bottom);
			
			addView(ivArrow, arrowParams);
		}
		// Both children are centered in the same RelativeLayout, so the number has to be hidden
		// for the arrow to show alone.
		if (tvNum != null) {
			Logger.e("ArrowHintView", "tvNum != null");
			tvNum.setVisibility(GONE);
			ivArrow.setVisibility(VISIBLE);
		}
	}
	
	public void showNum(int num) {
		setVisibility(VISIBLE);
		
		if (tvNum == null) {
			// The font is read from assets only on the first call, when the text view is built.
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/moonbold.ttf"); 

			tvNum = new TextView(mContext);
			tvNum.setGravity(Gravity.CENTER);
			tvNum.setTextColor(Color.WHITE);
			tvNum.setTextSize(23);
			tvNum.setTypeface(tf);

			numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int top = ScreenUtils.dip2px(mContext, 5);
			numParams.setMargins(0, top, 0, 0);
			numParams.addRule(CENTER_HORIZONTAL);

			addView(tvNum, numParams);
		}

		// The int becomes its decimal text, so 5 shows "5" and -3 shows "-3"; the text is updated
		// on every call.
		tvNum.setText("" + num);
		// With no arrow yet, the new text view is already visible by default, so the swap is
		// needed only once the arrow exists.
		if (ivArrow != null) {
			Logger.e("ArrowHintView", "ivArrow != null");
			ivArrow.setVisibility(GONE);
			tvNum.setVisibility(VISIBLE);
		}
	}
	
	public void hide() {
		setVisibility(GONE);
	}
	
}
