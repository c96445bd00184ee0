/*
 * Builds a POST request to the BASE_INFO endpoint whose only parameter is the user-id read through
 * ParamsUtils.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpGetBaseInfo extends HttpBasePost{

	public HttpGetBaseInfo(Context context) {
		super();
		// This is set after super() so it replaces any URL the base constructor assigned.
		url = URL.USER.BASE_INFO;
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
	}
	
}
