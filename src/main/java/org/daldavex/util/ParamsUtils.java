/*
 * Reads and writes single typed values in a private SharedPreferences file named by a fixed prefix
 * plus the caller's package name. Every getter and setter first calls init, which reopens the file
 * and creates a fresh editor in the shared static fields, so each call works on the context it was
 * passed. Setters commit synchronously and return true whatever commit reports.
 */
package org.daldavex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class ParamsUtils {
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;
	private static String namePrefix = "com.daldavex.utils.params.";

	private ParamsUtils() {
	}

	private static void init(Context context) {
		ParamsUtils.sp = context.getSharedPreferences(Name.getName(context),
				Context.MODE_PRIVATE);
		editor = ParamsUtils.sp.edit();
	}

	public static String getString(Context context, String param) {
		ParamsUtils.init(context);
		// A missing key yields null here; the int and long getters yield 0.
		return sp.getString(param, null);
	}

	public static int getInt(Context context, String param) {
		ParamsUtils.init(context);
		return sp.getInt(param, 0);
	}

	public static long getLong(Context context, String param) {
		ParamsUtils.init(context);
		return sp.getLong(param, 0);
	}

	public static boolean getBoolean(Context context, String param) {
		ParamsUtils.init(context);
		// A missing key yields true, so an unset flag reads as on.
		return sp.getBoolean(param, true);
	}

	public static boolean setParam(Context context, String value,
			String param) {
		ParamsUtils.init(context);
		editor.putString(param, value);
		editor.commit();
		return true;
	}

	public static boolean setParam(Context context, long time, String param) {
		ParamsUtils.init(context);
		editor.putLong(param, time);
		editor.commit();
		return true;
	}

	public static boolean setParam(Context context, int num, String param) {
		ParamsUtils.init(context);
		editor.putInt(param, num);
		editor.commit();
		return true;
	}

	public static boolean setParam(Context context, boolean isTrue,
			String param) {
		ParamsUtils.init(context);
		editor.putBoolean(param, isTrue);
		editor.commit();
		return true;
	}

	private static class Name {
		private static String mName;

		public static String getName(Context context) {
			if (context == null) {
				// With no context a fixed suffix is used; mName is overwritten on each call, so it
				// only holds the last name built.
				mName = ParamsUtils.namePrefix + "com.daldavex.ninety";
			} else {
				mName = ParamsUtils.namePrefix + context.getPackageName();
				// Logged under the prefix as tag, and only when Logger is enabled.
				Logger.i(ParamsUtils.namePrefix, context.getPackageName());
			}
			return mName;
		}
	}
}
