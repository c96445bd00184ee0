/*
 * Builds a title bar from three children added in code: a left image button hidden until an image
 * is set, a centred title taken from android:text, and a right text button taken from
 * android:hint. All three send their clicks to this view, which forwards them to the one
 * OnTitleClickListener. translucentStatus needs the bar to have layout params already, since it
 * reads and enlarges them.
 */
package org.daldavex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.daldavex.util.ScreenUtils;

/**
 * 标题栏：左侧返回图片、居中标题、右侧按钮。
 * 布局中 android:text 为标题，android:hint 为右侧按钮文字（不设则不显示）。
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

	private ImageView ivLeft;
	private TextView tvTitle;
	private TextView tvRight;
	private OnTitleClickListener listener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The getText indexes follow this array's order: 0 is text, 1 is hint.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text, android.R.attr.hint });
		CharSequence title = a.getText(0);
		CharSequence right = a.getText(1);
		a.recycle();

		int padding = ScreenUtils.dip2px(context, 12);
		// Children are added left, title, right, so the right button is child 2; RegisterTest's
		// clip helper clicks it by that index.
		ivLeft = new WordImageButton(context);
		// WordImageButton paints its content description over its image, so this label is drawn on
		// the left button.
		ivLeft.setContentDescription("返回");
		ivLeft.setPadding(padding, padding, padding, padding);
		ivLeft.setVisibility(GONE);
		LayoutParams paramsLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsLeft.addRule(ALIGN_PARENT_LEFT);
		paramsLeft.addRule(CENTER_VERTICAL);
		addView(ivLeft, paramsLeft);

		tvTitle = new TextView(context);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setTextColor(0xff333333);
		tvTitle.setText(title);
		LayoutParams paramsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTitle.addRule(CENTER_IN_PARENT);
		addView(tvTitle, paramsTitle);

		tvRight = new TextView(context);
		tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvRight.setTextColor(0xff333333);
		tvRight.setPadding(padding, padding, padding, padding);
		tvRight.setText(right);
		// Without a hint, the right button stays gone and cannot be clicked.
		tvRight.setVisibility(right == null ? GONE : VISIBLE);
		LayoutParams paramsRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsRight.addRule(ALIGN_PARENT_RIGHT);
		paramsRight.addRule(CENTER_VERTICAL);
		addView(tvRight, paramsRight);

		ivLeft.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}

	/**
	 * 状态栏透明，标题栏向下让出状态栏的高度
	 */
	public void translucentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ScreenUtils.translucentStatus(activity);
			int statusHeight = ScreenUtils.getStatusHeight(activity);
			ViewGroup.LayoutParams params = getLayoutParams();
			// Only a fixed pixel height is enlarged; match_parent and wrap_content are negative
			// and are left to the added top padding.
			if (params.height > 0) {
				params.height += statusHeight;
				setLayoutParams(params);
			}
			// The padding pushes the children below the status bar; each call adds the status
			// height again.
			setPadding(getPaddingLeft(), getPaddingTop() + statusHeight, getPaddingRight(), getPaddingBottom());
		}
	}

	/**
	 * 显示左侧（返回）按钮的图片
	 */
	public void setLeftPressedImage(int drawableRes) {
		ivLeft.setImageResource(drawableRes);
		ivLeft.setVisibility(VISIBLE);
	}

	public void setTitleColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setOnTitleClickListeren(OnTitleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// Any other child, which here is only the title, counts as a title click.
		if (v == ivLeft) {
			listener.onLeftClick();
		} else if (v == tvRight) {
			listener.onRightClick();
		} else {
			listener.onTitleClick();
		}
	}

	public interface OnTitleClickListener {
		void onLeftClick();

		void onRightClick();

		void onTitleClick();
	}
}
