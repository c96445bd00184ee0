/*
 * Layers an in-memory cache over a disk cache: reads check memory first and then disk, and writes
 * go to both.
 */
package org.daldavex.imageloader;

import android.graphics.Bitmap;

public class DoubleCache implements ImageCache{
	private MemoryCache memoryCache;
	private DiskCache diskCache;
	public DoubleCache() {
		memoryCache = new MemoryCache();
		diskCache = new DiskCache();
	}
	public void setPath(String path) {
		diskCache.setPath(path);
	}
	public void setImageSize(int width, int height) {
		diskCache.setImageSize(width, height);
	}
	
	public void setDiskCacheMaxSize(int megabytes) {
		diskCache.setMaxSize(megabytes);
	}
	@Override
	public Bitmap get(String key) {
		Bitmap bitmap = memoryCache.get(key);
		// A disk hit is copied into memory, so the next get for that key is answered from memory.
		if (bitmap == null) {
			bitmap = diskCache.get(key);
			if (bitmap != null) {
				memoryCache.put(key, bitmap);
			}
		}
		return bitmap;
	}
	@Override
	public void put(String key, Bitmap value) {
		// Null keys or bitmaps are ignored rather than stored in either layer.
		if (key != null && value != null) {
			memoryCache.put(key, value);
			diskCache.put(key, value);
		}
	}

}
