/*
 * Scales a view on one axis, using the property setter on API 11 and later. Older releases get a
 * zero-length ScaleAnimation kept after it ends; null views are ignored.
 */
package org.daldavex.view.gallery;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class VersionDiffUtils {

	public static void scaleX(View view, float x) {
		if (null != view) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.setScaleX(x);
			} else {
				// This fallback scales both axes by x around the view's centre, not just the
				// horizontal axis.
				ScaleAnimation scaleAnimation = new ScaleAnimation(
						x,x,
						x,x,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				scaleAnimation.setDuration(0L);
				scaleAnimation.setFillAfter(true);
				view.startAnimation(scaleAnimation);
			}
		}
	}

	public static void scaleY(View view, float y) {
		if (null != view) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.setScaleY(y);
			} else {
				// As in scaleX, the fallback scales both axes, here by y.
				ScaleAnimation scaleAnimation = new ScaleAnimation(
						y,y,
						y,y,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				scaleAnimation.setDuration(0L);
				scaleAnimation.setFillAfter(true);
				view.startAnimation(scaleAnimation);
			}

		}
	}

}
