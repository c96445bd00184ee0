/*
 * Callback that receives the bitmap when an asynchronous load finishes.
 */
package org.daldavex.imageloader;

import android.graphics.Bitmap;

public interface OnAsynLoadFinish {
	void asynLoadFinished(Bitmap bitmap);
}
