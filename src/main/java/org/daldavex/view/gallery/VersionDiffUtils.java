package org.daldavex.view.gallery;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class VersionDiffUtils {

	public static void scaleX(View view, float x) {
		if (null != view) {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setScaleX(x);
			} else {
				ScaleAnimation localScaleAnimation = new ScaleAnimation(
						x,x,
						x,x,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				localScaleAnimation.setDuration(0L);
				localScaleAnimation.setFillAfter(true);
				view.startAnimation(localScaleAnimation);
			}
		}
	}

	public static void scaleY(View view, float y) {
		if (null != view) {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setScaleY(y);
			} else {
				ScaleAnimation localScaleAnimation = new ScaleAnimation(
						y,y,
						y,y,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				localScaleAnimation.setDuration(0L);
				localScaleAnimation.setFillAfter(true);
				view.startAnimation(localScaleAnimation);
			}

		}
	}

}
