/*
 * Builds a POST request to the NOTICE endpoint with two parameters: the user-id read through
 * ParamsUtils and the caller's mascot ID.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpGetNotice extends HttpBasePost{

	public HttpGetNotice(Context context, int mascotID) {
		super();
		this.url = URL.USER.NOTICE;
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
		// The int becomes its decimal text, so 7 is sent as "7".
		addParams("pet_id", mascotID + "");
	}
	
}
