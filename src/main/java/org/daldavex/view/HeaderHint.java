/*
 * TextView that stays hidden until show is called and then hides itself after the stored duration
 * through a posted Runnable. setText only stores the text, anchor and duration. show places the
 * bar by translation, not by layout, so call setText first; otherwise the duration is 0 and the
 * bar hides at once.
 */
package org.daldavex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.daldavex.util.ScreenUtils;

/**
 * 顶部提示条：显示给定的毫秒数后自动隐藏。
 * 可写在布局中，也可 new HeaderHint(activity) 浮在界面最上层（可指定锚点，显示在锚点下方）。
 */
public class HeaderHint extends TextView {

	/**
	 * A fixed translation added on every show; it is zero when the view comes from a layout.
	 */
	private int xOff, yOff;
	private View anchor;
	private long duration;
	private Runnable hide = new Runnable() {

		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public HeaderHint(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HeaderHint(Activity activity) {
		this(activity, 0, 0);
	}

	public HeaderHint(Activity activity, int xOff, int yOff) {
		super(activity);
		this.xOff = xOff;
		this.yOff = yOff;
		init();
		// Adds the view to the Activity's content frame after the existing content, so it draws on
		// top of it.
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void init() {
		int padding = ScreenUtils.dip2px(getContext(), 12);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setTextColor(0xffffffff);
		setBackgroundColor(0xeeed203b);
		setVisibility(GONE);
	}

	public HeaderHint setText(CharSequence msg, int ms) {
		// Clears any earlier anchor, so the bar shows at the top.
		return setText(null, msg, ms);
	}

	/**
	 * @param anchor 提示条显示在其下方，null 时显示在顶部
	 */
	public HeaderHint setText(View anchor, CharSequence msg, long ms) {
		this.anchor = anchor;
		this.duration = ms;
		setText(msg);
		return this;
	}

	public void show() {
		show(0, 0);
	}

	/**
	 * 在原位置上再偏移 x、y 像素显示
	 */
	public void show(int x, int y) {
		int top = 0;
		if (anchor != null) {
			int[] anchorLocation = new int[2];
			int[] parentLocation = new int[2];
			anchor.getLocationInWindow(anchorLocation);
			((View) getParent()).getLocationInWindow(parentLocation);
			// Anchor bottom relative to the parent: an anchor at window y 100 with height 48,
			// under a parent at y 20, gives top 128.
			top = anchorLocation[1] + anchor.getHeight() - parentLocation[1];
		}
		setTranslationX(xOff + x);
		setTranslationY(top + yOff + y);
		setVisibility(VISIBLE);
		// Drops any pending hide, so a repeated show restarts the full duration instead of hiding
		// early.
		removeCallbacks(hide);
		postDelayed(hide, duration);
	}
}
