/*
 * Draws a horizontal progress bar with round ends as two thick line strokes: a background segment
 * and a filled segment whose length follows a value from 0 to 100. Padding is read once at
 * construction with a 1dp floor. onMeasure picks the size and then resetSize turns the height into
 * the stroke thickness that onDraw uses. The setters store a value and call invalidate so the bar
 * is redrawn.
 */
package org.daldavex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class ArcProgressbar extends View{
	
	private Paint mPaint;
	private Cap mCap = Cap.ROUND;
	private int barColor = Color.parseColor("#2f2f2f");
	private int presentColor = Color.parseColor("#24ddb2");
	private int mStrokeWidth;
	private int measuredHeight;
	private int measuredWidth;
	/** 最小padding值 */
	private int paddingMin;
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	/** 进度值 ，范围0～100 */
	private float present;
	private Context mContext;
	public ArcProgressbar(Context context) {
		this(context,null);
	}
	public ArcProgressbar(Context context,AttributeSet attrs){
		this(context, attrs, 0);
	}	
	public ArcProgressbar(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		this.mContext = context;
		initData();
	}
	

	private void initData() {
		paddingMin = dip2px(mContext, 1);
		paddingTop = Math.max(paddingMin, getPaddingTop());
        paddingBottom = Math.max(paddingMin, getPaddingBottom());
        paddingLeft = Math.max(paddingMin, getPaddingLeft());
        paddingRight = Math.max(paddingMin, getPaddingRight());
        setPresent(0.1f);
	}
	
	 @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        measuredWidth = measureWidth(widthMeasureSpec);
	        measuredHeight = measureHeight(heightMeasureSpec);
	        // Caps the height to the width inside the horizontal padding, so the stroke is never
	        // wider than the track and the progress length in onDraw stays non-negative; e.g.
	        // width 100px with 1px side padding caps a 120px height to 98px.
	        measuredHeight = measuredWidth - paddingLeft - paddingRight < measuredHeight ?
	        		measuredWidth - paddingLeft - paddingRight : measuredHeight;
	       
	        setMeasuredDimension(measuredWidth, measuredHeight);
	        
	        resetSize();

	    }
	 
	private void resetSize() {
		// The stroke fills the height between top and bottom padding; e.g. 18dp at density 2 gives
		// 36px, minus 2px padding, so 34px.
		mStrokeWidth = measuredHeight - paddingBottom - paddingTop;
	}


	private int measureHeight(int measureSpec) {
	        int specMode = MeasureSpec.getMode(measureSpec);
	        int specSize = MeasureSpec.getSize(measureSpec);
	        switch (specMode) {
	            case MeasureSpec.AT_MOST:
	            	// wrap_content (AT_MOST) ignores the offered size and uses 18dp; UNSPECIFIED
	            	// keeps the spec size unchanged.
	            	specSize = dip2px(mContext, 18);
	            	
	                break;
	            case MeasureSpec.EXACTLY:
	 
	                break;
	        }
	        return specSize;
	    }
	 
	    private int measureWidth(int measureSpec) {
	        int specMode = MeasureSpec.getMode(measureSpec);
	        int specSize = MeasureSpec.getSize(measureSpec);
	        switch (specMode) {
	            case MeasureSpec.AT_MOST:
	            	// AT_MOST uses a fixed 150dp default width, even when the parent offers less.
	            	specSize = dip2px(mContext, 150);

	                break;
	            case MeasureSpec.EXACTLY:
	 
	                break;
	        }
	        return specSize;
	    }
	
	/**
	 * 设置进度，范围为0～100
	 * @param present
	 */
	public void setPresent(float present) {
		// Out-of-range values are clamped, so 120 becomes 100 and -5 becomes 0.
		if (present > 100) {
			present = 100;
		} else if (present < 0) {
			present = 0;
		}
		this.present = present;
		invalidate();
	}
	
	/**
	 * 设置进度条的颜色
	 * @param color
	 */
	public void setColorBar(int color) {
		barColor = color;
		invalidate();
	}
	
	/**
	 * 设置进度部分的颜色
	 * @param color
	 */
	public void setColorPresent(int color) {
		presentColor = color;
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before measuring or when the height does not exceed the vertical
		// padding.
		if (mStrokeWidth <= 0) {
			return;
		}
		
		if (mPaint == null) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		}

		// Round caps extend half the stroke past each endpoint, so both endpoints are inset by
		// half the stroke plus padding.
		float top = mStrokeWidth / 2.0f + paddingTop;
		float startX = mStrokeWidth / 2.0f + paddingLeft;
		// For example, a 98px track with a 34px stroke leaves 64px of travel, and a value of 50
		// gives a length of 32px.
		float length = (measuredWidth - paddingLeft - paddingRight - mStrokeWidth) * present / 100;
				
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStrokeCap(mCap); 
		mPaint.setColor(barColor);  
		
		// The background is drawn first so that the progress segment, drawn next, covers the
		// shared cap at the boundary.
		canvas.drawLine(startX + length, top, measuredWidth-mStrokeWidth/2.0f - paddingRight, top, mPaint);
		
		mPaint.setColor(presentColor); 
		canvas.drawLine(startX, top, startX + length, top, mPaint);
	}
	
	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	private int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    // Adding 0.5 before truncating rounds to the nearest pixel; 1dp at density 1.5 gives 2px.
	    return (int) (dpValue * scale + 0.5f);  
	}
}
