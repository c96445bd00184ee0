/*
 * Image button that paints its content description centred over its image, shrinking the text
 * until it fits the button's width.
 */
package org.daldavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 图片按钮：在图片上居中写出它的 contentDescription，只靠图片的按钮也有字
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;

	public WordImageButton(Context context) {
		this(context, null);
	}

	public WordImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public WordImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(0xff333333);
		paint.setTextAlign(Paint.Align.CENTER);
		// 14sp converted to pixels once, at the density in effect when the view is built.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// 字放不下时缩小到按钮的宽度
			paint.setTextSize(textSize);
			// Scales the size by width over measured width: a 200 px word in a 100 px button gets
			// half of 14sp, while shorter text keeps the full size.
			paint.setTextSize(Math.min(textSize, textSize * getWidth() / paint.measureText(word.toString())));
			// Centres the ascent-to-descent box vertically; ascent is negative, so subtracting it
			// moves the baseline down.
			canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
