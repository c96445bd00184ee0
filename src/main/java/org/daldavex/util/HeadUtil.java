/*
 * Decodes an image file scaled down by a whole-number factor: a bounds-only decode reads the
 * width, then the real decode keeps every Nth pixel.
 */
package org.daldavex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HeadUtil {

	private HeadUtil() {
	}

	/**
	 * 按给定宽度缩小采样读取图片
	 */
	public static Bitmap getImage(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// E.g. 1000 px wide with reqWidth 300 gives 3; narrower images keep 1.
		options.inSampleSize = Math.max(1, options.outWidth / reqWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
