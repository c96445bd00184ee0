/*
 * RelativeLayout that hosts its own ViewPager and shrinks pages by their distance from the current
 * scroll position, rescaling on every scroll and layout. Clipping is turned off so that neighbour
 * pages show in the padding. Touches in the padding are shifted into the pager's coordinates and
 * passed on. Page events go to one optional listener, after scaling on scroll.
 */
package org.daldavex.view.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 画廊：包着一个ViewPager，两侧的页面按 Constant.GALLEY_SCALE_RATE 缩小。
 * 布局中的 android:paddingLeft/paddingRight 决定两侧露出的宽度。
 */
public class Gallery extends RelativeLayout {

	private ViewPager viewPager;
	private OnPageChangedListener listener;

	public Gallery(Context context) {
		this(context, null);
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without these, pages drawn in the padding area would be cut off.
		setClipChildren(false);
		setClipToPadding(false);
		viewPager = new ViewPager(context);
		viewPager.setClipChildren(false);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Runs on every scroll frame, so page sizes follow the drag.
				scalePages();
				if (listener != null) {
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setAdapter(QuickPagerAdapter<?> adapter) {
		viewPager.setAdapter(adapter);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		viewPager.setCurrentItem(item, smoothScroll);
	}

	public void setOnPageChangeListenter(OnPageChangedListener listener) {
		this.listener = listener;
	}

	/** 还有后一页（内容可向左滑） */
	public boolean canChildScrollLeft() {
		// Direction 1 checks for content to the right, that is, a later page.
		return viewPager.canScrollHorizontally(1);
	}

	/** 还有前一页（内容可向右滑） */
	public boolean canChildScrollRight() {
		return viewPager.canScrollHorizontally(-1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scalePages();
	}

	/** 两侧露出部分的触摸也交给ViewPager */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Converts Gallery coordinates to pager coordinates; with the pager at left 40, a touch at
		// x 10 arrives at x -30.
		event.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
		return viewPager.dispatchTouchEvent(event);
	}

	/** 页面离中间越远缩得越小 */
	private void scalePages() {
		int width = viewPager.getWidth();
		// Before the first layout the width is 0, and dividing by it would not give a usable
		// offset.
		if (width == 0) {
			return;
		}
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View page = viewPager.getChildAt(i);
			// Distance from the scrolled position in page widths, capped at 1.
			float offset = Math.min(1f, Math.abs(page.getLeft() - viewPager.getScrollX()) / (float) width);
			// With rate r, a centred page keeps scale 1, a page half a width away gets 1 -
			// (1-r)/2, and a page one width or more away gets r.
			float scale = 1 - (1 - Constant.GALLEY_SCALE_RATE) * offset;
			VersionDiffUtils.scaleX(page, scale);
			VersionDiffUtils.scaleY(page, scale);
		}
	}

	public interface OnPageChangedListener {
		void onPageScrollStateChanged(int state);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);
	}
}
