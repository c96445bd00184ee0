/*
 * Draws six small filled circles evenly spaced around the view's centre, each in its own colour,
 * with the whole ring optionally rotated. The setters change the shared mColors array or
 * sweepAngle and then call invalidate. Each time onDraw runs, it reads those values and fits the
 * ring spacing and dot radius to the smaller side of the canvas.
 */
package org.daldavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleHeadView extends View {

	private Paint circlePaint;	
	private int DEFULT_COLOR = Color.parseColor("#ff5a5f");
	private int DEFULT_ALPHA = 0xff;
	/**
	 * Stays zero until the constructor converts it from dp; onDraw later divides by it and by the
	 * radius ratio.
	 */
	private int DEFULT_DISTANCE ; // px
	private int DEFULT_RADIUS ; // px
	private int sweepAngle = 0;
	
	private int mColor = DEFULT_COLOR;
	private int mAlpha = DEFULT_ALPHA;
	/**
	 * One entry per circle, in the order onDraw draws them; field initializers run top to bottom,
	 * so mColor is already set here.
	 */
	private int[] mColors = new int[] { mColor, mColor, mColor, mColor, mColor, mColor };
	
	private float centerPositionX;
    private float centerPositionY;
    private float circleDistance;
    private float circleRadius;

	
	public CircleHeadView(Context context) {
		this(context, null);
	}

	public CircleHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	
	public CircleHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Half of 20dp, so the full ring of centres spans 20dp; e.g. at density 2, dip2px gives
		// 40, stored as 20px.
		DEFULT_DISTANCE = dip2px(context, 20) / 2;
		DEFULT_RADIUS = dip2px(context, 2);

		initData();
	}

	private void initData() {
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		initParams();
	}
	
	private void initParams() {
		circlePaint.setColor(mColor);
		circlePaint.setAlpha(mAlpha);
	}

	public void setCircleColor(int rgb){
		mColor = rgb;
		mColors = new int[] { mColor, mColor, mColor, mColor, mColor, mColor };
		invalidate();
    }
    
     /**
      * Writes into the existing array in place, while the single-colour overload replaces the
      * array.
      */
     public void setCircleColor(int colorA, int colorB, int colorC, int colorD, int colorE, int colorF) {
		mColors[0] = colorA;
		mColors[1] = colorB;
		mColors[2] = colorC;
		mColors[3] = colorD;
		mColors[4] = colorE;
		mColors[5] = colorF;
		invalidate();
     }   
   
    /**
     * 设置渐变的两个颜色（6个圆之间的渐变色）
     * @param startColorRGB
     * @param endColorRGB
     */
    public void setCircleColor(int[] startColorRGB, int[] endColorRGB) {
		// Each array must hold exactly three components, passed to Color.rgb in that order; any
		// other length is ignored and the current colours stay.
		if (startColorRGB.length != 3 || endColorRGB.length != 3){
			return;
		}
		float[] unitColor = new float[3];
		for (int i = 0; i < 3; i++) {
			// The step is divided by 5 so circle 0 gets the start colour and circle 5 the end one;
			// e.g. a component from 0 to 100 steps by 20, giving 0, 20, 40, 60, 80, 100, with the
			// int cast truncating fractional steps.
			unitColor[i] = (endColorRGB[i] - startColorRGB[i]) * 1.0f / 5;
		}
		for (int i = 0; i < 6; i++) {
			mColors[i] = Color.rgb((int) (startColorRGB[0] + unitColor[0] * i), (int) (startColorRGB[1] + unitColor[1] * i),
					(int) (startColorRGB[2] + unitColor[2] * i));
		}
		invalidate();
	}
	
	public void setSweepAngle(int angle){
		sweepAngle = angle;
		invalidate();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {        
		canvas.drawColor(Color.parseColor("#00000000"));
		
        // 获取当前画布中心点
        centerPositionX = canvas.getWidth() / 2;
        centerPositionY = canvas.getHeight() / 2;
        
        // 画布宽高中的最小值
        int minSide;
        if (canvas.getHeight() > canvas.getWidth()) {
            minSide = canvas.getWidth();
        } else {
            minSide = canvas.getHeight();
        }
        // 获取间距、半径(圆)的参数（通过设置半径、距离的值与实际View的尺寸比较，大于则调整）
        if (DEFULT_DISTANCE * 2 + DEFULT_RADIUS <= minSide) {
        	circleDistance = DEFULT_DISTANCE;
        } else {
        	// Example at density 2 (distance 20, radius 4) with minSide 30: 44 > 30, so distance =
        	// 30 / 2 / (4/20 + 1) = 12.5, and the outer edge of a dot lands at 15px, half the
        	// side.
        	circleDistance = minSide / 2f / (1.0f * DEFULT_RADIUS / DEFULT_DISTANCE + 1);
        }
        // Keeps the dot radius in the same ratio to the spacing as the dp defaults, so shrinking
        // scales both; in the example above, 12.5 * 4 / 20 = 2.5.
        circleRadius = circleDistance * DEFULT_RADIUS / DEFULT_DISTANCE;
        
        // 旋转画布，传入旋转角度和旋转中心点
        canvas.rotate(sweepAngle, centerPositionX, centerPositionY);
        // 开始画圆
        circlePaint.setColor(mColors[0]);
        // The centres lie on a circle of radius circleDistance at 60-degree steps (0.866 is about
        // sin 60°), starting at the left and going clockwise on screen; mColors[i] colours the
        // i-th circle.
        canvas.drawCircle(centerPositionX - circleDistance, centerPositionY, circleRadius, circlePaint);
        circlePaint.setColor(mColors[1]);
        canvas.drawCircle(centerPositionX - circleDistance/2f, centerPositionY - circleDistance * 0.866f, circleRadius, circlePaint);
        circlePaint.setColor(mColors[2]);
        canvas.drawCircle(centerPositionX + circleDistance/2f, centerPositionY - circleDistance * 0.866f, circleRadius, circlePaint);
        circlePaint.setColor(mColors[3]);
        canvas.drawCircle(centerPositionX + circleDistance, centerPositionY, circleRadius, circlePaint);
        circlePaint.setColor(mColors[4]);
        canvas.drawCircle(centerPositionX + circleDistance/2f, centerPositionY + circleDistance * 0.866f, circleRadius, circlePaint);
        circlePaint.setColor(mColors[5]);
        canvas.drawCircle(centerPositionX - circleDistance/2f, centerPositionY + circleDistance * 0.866f, circleRadius, circlePaint);
        
    }	

	
	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	 public static int dip2px(Context context, float dpValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 2dp
	        // at density 1.5 gives 3.5, truncated to 3.
	        return (int) (dpValue * scale + 0.5f);  
	 }
}
