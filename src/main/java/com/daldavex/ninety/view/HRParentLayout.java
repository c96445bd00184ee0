/*
 * Wraps a layout whose last child is treated as a Gallery and forwards both horizontal scroll
 * checks to it. The child is cached in view, and the cache is filled lazily while it is still
 * null.
 */
package com.daldavex.ninety.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.daldavex.view.gallery.Gallery;

public class HRParentLayout extends RelativeLayout {

	// the last child, expected to be a Gallery
	private View view;

	public HRParentLayout(Context context) {
		this(context, null);
	}

	public HRParentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HRParentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This is often null here, because inflated children are added after the constructor
		// returns; getChildAt(-1) returns null when there are no children.
		view = this.getChildAt(this.getChildCount() - 1);
	}

	public boolean canChildScrollLeft() {
		boolean result = true;
		// A call that finds view null leaves the result true and only caches the last child, so
		// the first check may report true whatever the gallery's state. The cast throws if the
		// last child is not a Gallery.
		if (view != null) {
			result = ((Gallery) view).canChildScrollLeft();
		} else {
			view = this.getChildAt(this.getChildCount() - 1);
		}
		return result;
	}

	public boolean canChildScrollRight() {
		boolean result = true;
		if (view != null) {
			result = ((Gallery) view).canChildScrollRight();
		} else {
			view = this.getChildAt(this.getChildCount() - 1);
		}
		return result;
	}

}
