/*
 * Builds a POST for question info that sends only the stored city code as the area.
 */
package com.daldavex.ninety.network.question;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpQueInfo extends HttpBasePost {

	public HttpQueInfo(Context context) {
		super();
		String cityCode = ParamsUtils.getString(context, "user-city");
		url = "http://203.0.113.10:8992/Question/info";
		// A missing city falls back to "010", the same default the answer-detail request uses.
		addParams("area_id", cityCode ==null?"010":cityCode);
	}

	
	
}
