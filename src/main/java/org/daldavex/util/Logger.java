/*
 * Gates Android logging behind one static switch: each of the five level methods forwards to
 * android.util.Log only while enabled is true, which type() sets and getType() reads.
 */
package org.daldavex.util;

import android.util.Log;

public class Logger {
	public static final boolean MODEL_DEBUG = true;
	public static final boolean MODEL_LAUNCHER = false;
	/**
	 * Starts false, so nothing is logged until type(true) is called.
	 */
	private static boolean enabled = false;

	private Logger() {
	}

	public static final void type(boolean type) {
		enabled = type;
	}

	public static final boolean getType() {
		return enabled;
	}

	public static final void i(String TAG, String msg) {
		// Appending an empty string turns a null tag or message into the text "null" before it
		// reaches Log.
		if (enabled)
			Log.i(TAG + "", msg + "");
	}

	public static final void e(String TAG, String msg) {
		if (enabled)
			Log.e(TAG + "", msg + "");
	}

	public static final void v(String TAG, String msg) {
		if (enabled)
			Log.v(TAG + "", msg + "");
	}

	public static final void d(String TAG, String msg) {
		if (enabled)
			Log.d(TAG + "", msg + "");
	}

	public static final void w(String TAG, String msg) {
		if (enabled)
			Log.w(TAG + "", msg + "");
	}
}
