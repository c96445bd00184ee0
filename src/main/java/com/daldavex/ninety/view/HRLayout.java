/*
 * Adds an on/off switch to a horizontal refresh layout. While it is off, both scroll checks return
 * true without looking at the child. While it is on, they cast the child to HRParentLayout, which
 * forwards the question to its gallery.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.daldavex.view.layout.HorizontalRefreshLayout;

public class HRLayout extends HorizontalRefreshLayout {

	/**
	 * False from construction, so refresh stays off until setRefreshEnable(true) is called.
	 */
	private boolean isRefreshEnable;
	
	public HRLayout(Context context) {
		this(context, null);
	}
	
	public HRLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HRLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isRefreshEnable = false;
	}

	public void setRefreshEnable(boolean isRefreshEnable) {
		this.isRefreshEnable = isRefreshEnable;
	}
	
	@Override
	public boolean canChildScrollLeft(View v) {
		// When enabled, v must be an HRParentLayout, or the cast throws ClassCastException.
		return isRefreshEnable ? ((HRParentLayout)v).canChildScrollLeft() : true;
	}

	@Override
	public boolean canChildScrollRight(View v) {
		return isRefreshEnable ? ((HRParentLayout)v).canChildScrollRight() : true;
	}
	
}
