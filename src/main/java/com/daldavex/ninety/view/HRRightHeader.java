/*
 * Supplies the right-side header for the horizontal refresh layout: an image that starts pushed
 * 95dp past its container's right edge and slides in as the user drags. getView must run before
 * the other callbacks, because it inflates the layout and sets ivHeader. Each drag and closing
 * callback sets the right margin to -95dp plus the given distance, and onRefreshClosed puts it
 * back to -95dp.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldavex.ninety.R;

import org.daldavex.util.ScreenUtils;
import org.daldavex.view.layout.RefreshHeader;

public class HRRightHeader implements RefreshHeader {
	
	private final Context context;
	private ImageView ivHeader;
	
	public HRRightHeader(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(ViewGroup container) {
		View view = LayoutInflater.from(context).inflate(R.layout.refresh_right, container, false);
		ivHeader = (ImageView)view.findViewById(R.id.iv_header);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivHeader.getLayoutParams();
		// The image's parent in the inflated layout must be a RelativeLayout, or this cast throws.
		params.rightMargin = - ScreenUtils.dip2px(context, 95);
		// Passing the same params object back makes the view request a new layout, so the changed
		// margin takes effect.
		ivHeader.setLayoutParams(ivHeader.getLayoutParams());
		return view;
	}

	@Override
	public void onStart(int dragPosition, View refreshHead) {
		
	}

	@Override
	public void onDragging(float distance, View refreshHead) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivHeader.getLayoutParams();
		// For example, if 95dp converts to 190px, a drag of 60px gives a margin of -130px; the int
		// cast drops any fraction.
		params.rightMargin = (int)(-ScreenUtils.dip2px(context, 95) + distance) ;
		ivHeader.setLayoutParams(ivHeader.getLayoutParams());
	}

	@Override
	public void onReadyToRelease(View refreshHead) {
		
	}

	@Override
	public void onRefreshing(View refreshHead) {
		
	}
	
	@Override
	public void onRefreshClosing(float distance) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivHeader.getLayoutParams();
		params.rightMargin = (int)(-ScreenUtils.dip2px(context, 95) + distance);
		ivHeader.setLayoutParams(ivHeader.getLayoutParams());
	}

	@Override
	public void onRefreshClosed() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivHeader.getLayoutParams();
		params.rightMargin = -ScreenUtils.dip2px(context, 95);
		ivHeader.setLayoutParams(ivHeader.getLayoutParams());
	}
	
}
