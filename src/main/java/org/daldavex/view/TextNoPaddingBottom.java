/*
 * TextView without font padding whose wrap-content height is also cut by the font descent.
 */
package org.daldavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 去掉字体底部留白的TextView：高度只到基线（用于数字）
 */
public class TextNoPaddingBottom extends TextView {

	public TextNoPaddingBottom(Context context) {
		this(context, null);
	}

	public TextNoPaddingBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIncludeFontPadding(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Applies only when the parent does not fix the height. Subtracting the descent ends the
		// view at the baseline; for example, a measured 40 px with a descent of 9 gives 31.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getPaint().getFontMetricsInt().descent);
		}
	}
}
