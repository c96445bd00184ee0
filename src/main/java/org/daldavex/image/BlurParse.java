/*
 * Lazily created singleton that blurs a bitmap through FastBlur; the bitmap is either passed in or
 * decoded from a drawable resource.
 */
package org.daldavex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldavex.ninety.util.FastBlur;

/**
 * 图片模糊（毛玻璃背景）
 */
public class BlurParse {
	private static BlurParse instance;

	private BlurParse() {
	}

	public static synchronized BlurParse getIntance() {
		if (instance == null) {
			instance = new BlurParse();
		}
		return instance;
	}

	public Bitmap gaussian(Context context, int drawableRes, int radius) {
		return gaussian(BitmapFactory.decodeResource(context.getResources(), drawableRes), radius);
	}

	public Bitmap gaussian(Bitmap bitmap, int radius) {
		// A resource that fails to decode arrives here as null and gives null instead of a blurred
		// bitmap.
		if (bitmap == null) {
			return null;
		}
		return FastBlur.doBlur(bitmap, radius, false);
	}
}
