/*
 * Lazily created singleton that sets a slightly negative letter spacing on a TextView from API 21
 * and does nothing on older systems.
 */
package org.daldavex.view;

import android.os.Build;
import android.widget.TextView;

/**
 * 字间距处理
 */
public class LetterUtil {
	private static LetterUtil instance;

	private LetterUtil() {
	}

	public static synchronized LetterUtil getIntance() {
		if (instance == null) {
			instance = new LetterUtil();
		}
		return instance;
	}

	/**
	 * 收紧字体自带的字间距
	 */
	public void removeSpacing(TextView textView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			textView.setLetterSpacing(-0.05f);
		}
	}
}
