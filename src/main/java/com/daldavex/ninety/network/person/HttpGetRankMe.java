/*
 * Builds a POST request to the RANK_ME endpoint whose only parameter is the user-id read through
 * ParamsUtils with the given context.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpGetRankMe extends HttpBasePost{

	public HttpGetRankMe(Context context) {
		super();
		this.url = URL.USER.RANK_ME;
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
	}
	
}
