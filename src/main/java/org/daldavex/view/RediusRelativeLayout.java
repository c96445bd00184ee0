/*
 * A RelativeLayout whose onDraw paints a full-canvas rounded rectangle with 15-pixel corner radii,
 * then runs the layout's own drawing; the rectangle and paint are built lazily on the first draw
 * and reused.
 */
package org.daldavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * 通过重绘添加特定的边框，背景等效果
 *
 */
public class RediusRelativeLayout extends RelativeLayout
{
	private RectF rect;
	private Paint paint;

	public RediusRelativeLayout(Context context) {
		this(context, null);
	}

	public RediusRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RediusRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	 @Override
	 protected void onDraw(Canvas canvas) {
		 // Sized from the first canvas only; later draws keep these bounds even if the view is
		 // resized.
		 if(rect==null){
		 rect=new RectF(0,0,canvas.getWidth(),canvas.getHeight());
		 }
		 if(paint==null){
			 paint=new Paint(Paint.ANTI_ALIAS_FLAG);
			 paint.setColor(Color.TRANSPARENT);
		 }
		 canvas.drawRoundRect(rect, 15.0f, 15.0f, paint);  

		// Called after the shape, so the layout's own drawing lands on top of it.
		super.onDraw(canvas);
	 }

}
