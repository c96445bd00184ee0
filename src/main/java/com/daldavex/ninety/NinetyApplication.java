/*
 * Application subclass that sets up the shared Universal Image Loader with default settings before
 * any screen asks it to load images.
 */
package com.daldavex.ninety;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：首次使用前初始化图片加载器
 */
public class NinetyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
