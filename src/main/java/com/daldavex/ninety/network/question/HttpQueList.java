/*
 * Builds a POST request for the question list. It sends area_id from the stored user-city value,
 * fixes page at 0 and count at 100, and sets UTF-8 encoding.
 */
package com.daldavex.ninety.network.question;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpQueList extends HttpBasePost {

	public HttpQueList(Context context) {
		super();
		url = "http://203.0.113.10:8992/Question/getList";
		addParams("area_id", ParamsUtils.getString(context, "user-city"));
		addParams("page", "0");
		addParams("count", "100");
		setEncodeType("UTF-8");
	}

	
	
}
