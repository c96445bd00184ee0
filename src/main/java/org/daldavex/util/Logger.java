package org.daldavex.util;

import android.util.Log;

public class Logger {
	public static final boolean MODEL_DEBUG = true;
	public static final boolean MODEL_LAUNCHER = false;
	private static boolean Model = false;

	private Logger() {
	}

	public static final void type(boolean type) {
		Model = type;
	}

	public static final boolean getType() {
		return Model;
	}

	public static final void i(String TAG, String msg) {
		if (Model)
			Log.i(TAG + "", msg + "");
	}

	public static final void e(String TAG, String msg) {
		if (Model)
			Log.e(TAG + "", msg + "");
	}

	public static final void v(String TAG, String msg) {
		if (Model)
			Log.v(TAG + "", msg + "");
	}

	public static final void d(String TAG, String msg) {
		if (Model)
			Log.d(TAG + "", msg + "");
	}

	public static final void w(String TAG, String msg) {
		if (Model)
			Log.w(TAG + "", msg + "");
	}
}
