/*
 * Extends ListView with a load-more footer, an AnimImageView that plays while more items load. The
 * view registers itself as its own scroll listener and forwards each event to any listener the
 * caller sets. When scrolling stops with the last item visible and no load is pending, showFooter
 * calls OnLoadMoreListener and starts the animation; the caller must then call finishedLoadMore,
 * which stops the animation and, if the whole list fit on screen, removes the footer.
 */
package org.daldavex.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * 56 dp in pixels; field initializers run after the super constructor, so getContext() is
	 * already set here.
	 */
	private float footerHeight = dip2px(getContext(), 56);
	private AnimImageView footerView;
	private AbsListView.LayoutParams paramsFooter;
	private OnLoadMoreListener loadMore;
	private boolean isLoadingMore = false;
	private int curFinishedMode = View.INVISIBLE;
	private boolean isFirst = true;
	private Context context;

	/**
	 * Rounds to the nearest pixel: 56 dp at density 1.33 gives 74.48 + 0.5 = 74.98, cast down to
	 * 74.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public AnimListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stored before initFooterView, which builds the footer from this field.
		this.context = context;
		initFooterView();
		initViewData();
	}

	public AnimListView(Context context) {
		this(context, null);
	}

	public AnimListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initFooterView() {
		paramsFooter = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		paramsFooter.height = (int) footerHeight;
		footerView = new AnimImageView(context);
		footerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		footerView.setLayoutParams(paramsFooter);
	}

	private void initViewData() {
		setOnScrollListener(this);
	}

	protected void setListSelector(Drawable d) {
		setSelector(d);
	}

	public void addAllFrames(int[] resIds) {
		footerView.addAllFrames(resIds);
	}

	public void addFrame(int resID) {
		footerView.addFrame(resID);
	}

	public void setFrameDuration(int duration) {
		footerView.setFrameDuration(duration);
	}

	private AbsListView.OnScrollListener scrollListener;

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// This view always stays the real listener so the footer logic runs; the passed listener
		// is kept only for forwarding, and passing this view itself stores null so it never
		// forwards to itself.
		super.setOnScrollListener(this);
		this.scrollListener = l == this ? null : l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// If the first item is also visible the whole list fits on screen, so when loading
			// ends the footer is removed (GONE) rather than left in place.
			curFinishedMode = view.getFirstVisiblePosition() == 0 ? View.GONE
					: View.INVISIBLE;
			// Keeps onLoadingMore from firing again while a load is pending.
			if (!isLoadingMore) {
				showFooter();
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Adds the footer once the list scrolls past its first item, so a list that never scrolls
		// shows no footer until a load starts.
		if (view.getFirstVisiblePosition() != 0 && getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private OnScrollChangedListener scrollChangedListener;

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	private void showFooter() {
		isLoadingMore = true;
		if (loadMore != null)
			loadMore.onLoadingMore();
		footerView.start();
		// A list that never scrolled past item 0 has no footer yet.
		if (getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		}
	}

	/**
	 * Only GONE removes the footer; any other value keeps it in place, and the animation stops on
	 * its next tick.
	 */
	public void hideFooter(int visibility) {
		isLoadingMore = false;
		footerView.stop();
		if (visibility == View.GONE)
			removeFooterView(footerView);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMore) {
		this.loadMore = loadMore;
	}

	/**
	 * Reuses the visibility chosen at the last idle-at-bottom scroll, which is INVISIBLE before
	 * any.
	 */
	public void finishedLoadMore() {
		hideFooter(curFinishedMode);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Only the first measure sets the footer width from the width spec; later width changes
		// are not applied to it.
		if (isFirst) {
			paramsFooter.width = measuredWidth;
			footerView.setLayoutParams(paramsFooter);
			isFirst = false;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface OnLoadMoreListener {
		public void onLoadingMore();
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
