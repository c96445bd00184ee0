/*
 * Small static helpers: tagged logging, a network check, a stored screen width and dp conversion,
 * mostly delegating to Logger and ScreenUtils.
 */
package com.daldavex.ninety.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;

public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/** 屏幕宽度(px)，调用 initScreen 后有效 */
	public static int WIDTH_SCREEN;

	public static void log(String msg) {
		Logger.i(TAG, msg);
	}

	public static void logE(String msg) {
		Logger.e(TAG, msg);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which counts as unavailable; a network that is
		// still connecting also gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void initScreen(Activity activity) {
		// Until this runs, WIDTH_SCREEN stays 0.
		WIDTH_SCREEN = ScreenUtils.getScreenWidth(activity);
	}

	public static int dip2px(Context context, float dpValue) {
		return ScreenUtils.dip2px(context, dpValue);
	}
}
