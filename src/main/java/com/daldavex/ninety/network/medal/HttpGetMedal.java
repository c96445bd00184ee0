/*
 * Prepares a medal lookup post request that carries the stored user id, read through the given
 * context.
 */
package com.daldavex.ninety.network.medal;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpGetMedal extends HttpBasePost{

	public HttpGetMedal(Context context) {
		super();
		url = "http://203.0.113.10:8992/Medal/getMedal";
		// Concatenating with an empty string turns a null stored value into the text null.
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
	}
}
