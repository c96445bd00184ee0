/*
 * Static helpers that hide the soft keyboard for a view's window and read the app's version name.
 */
package org.daldavex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

	private Utils() {
	}

	/**
	 * 强制隐藏软键盘
	 */
	public static void fouceHide(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Gives an empty string rather than null when the package lookup fails.
			return "";
		}
	}
}
