/*
 * Keeps bitmaps in one LRU cache shared by every instance, capped at a third of the VM's maximum
 * heap and measured in bytes.
 */
package org.daldavex.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 内存缓存
 * 
 */
public class MemoryCache implements ImageCache {
	// LruCache是android里的一个内存缓存类，它在其内部类实现了一个LinkedHashMap用来管理图片，同时限制内存的大小。
	// LinkedHashMap 在构造的时候可以指定list的排列方式，故在这里它可以记录用户的访问次序,
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	// 实现内存缓存：
	private static final int cacheSize = maxMemory / 3;
	// 采用双列模式，参数为：图片对应的url和 图片的bitmap对象
	public static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
		/**
		 * 返回一个项目的大小（用来设置缓存的大小）
		 */
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// A bitmap with 400 bytes per row and 300 rows counts as 120000 bytes against the cap.
			return value.getRowBytes() * value.getHeight();
		}

	};

	@Override
	public Bitmap get(String key) {
		// A null key returns null instead of reaching LruCache.
		return key == null ? null : mMemoryCache.get(key);
	}

	@Override
	public void put(String key, Bitmap value) {
		if (key != null && value != null) {
			mMemoryCache.put(key, value);
		}

	}
}
