package org.daldavex.imageloader;

import android.graphics.Bitmap;

/**
 * 缓存接口,需要自定义缓存机制时实现该接口
 *
 */
public interface ImageCache {
	/**
	 * 根据指定的关键字获取图片
	 * @param key
	 * @return
	 */
	Bitmap get(String key);
	/**
	 * 缓存关键字和图片
	 * @param key 关键字
	 * @param value 图片
	 */
	void put(String key,Bitmap value);
}
