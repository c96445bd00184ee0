/*
 * Creates a fresh AMap location client on each call, bound to the application context so that it
 * holds no Activity.
 */
package com.daldavex.ninety.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * 高德定位客户端
 */
public class GDLocationClient {

	/**
	 * LocationUtil_GD 每次定位结束都会 onDestroy 并丢掉客户端，所以每次给一个新的
	 */
	public static AMapLocationClient getInstance(Context context) {
		return new AMapLocationClient(context.getApplicationContext());
	}
}
