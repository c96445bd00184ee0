/*
 * ScrollView that passes each scroll change to one optional listener after the normal handling.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import org.daldavex.view.AnimListView;

/**
 * 可监听滚动的ScrollView
 */
public class MasScrollView extends ScrollView {

	private OnScrollChangedListener listener;

	public MasScrollView(Context context) {
		super(context);
	}

	public MasScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is null until set; without one, scroll changes are simply not reported.
		if (listener != null) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * Extends AnimListView's callback, so any implementation of this interface is also an
	 * AnimListView listener.
	 */
	public interface OnScrollChangedListener extends AnimListView.OnScrollChangedListener {
	}
}
