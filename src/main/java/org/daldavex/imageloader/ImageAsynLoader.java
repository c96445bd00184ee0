/*
 * Calls ImageLoader.getImage on a background thread, using params as (url String, ImageLoader). It
 * hands the bitmap, which may be null, to OnAsynLoadFinish on the UI thread.
 */
package org.daldavex.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Task调用
 */
public class ImageAsynLoader extends AsyncTask<Object, Object, Bitmap> {
	private String url;
	private ImageLoader loader;
	private OnAsynLoadFinish asynLoadFinish;
	/**
	 * 图片下载状态回调接口
	 * @param asynLoadFinish
	 */
	public void setAsynLoadFinish(OnAsynLoadFinish asynLoadFinish) {
		this.asynLoadFinish = asynLoadFinish;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		url = (String) params[0];
		loader = (ImageLoader) params[1];
		Bitmap bitmap = null;
		if (url != null&&loader!=null) {
			bitmap = loader.getImage(url);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (asynLoadFinish != null) {
			asynLoadFinish.asynLoadFinished(result);
		}
	}

}
