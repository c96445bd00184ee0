/*
 * Builds a POST request to the RANK_ALL endpoint whose only parameter is the user-id read through
 * ParamsUtils with the given context.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpGetRankAll extends HttpBasePost{

	public HttpGetRankAll(Context context) {
		super();
		this.url = URL.USER.RANK_ALL;
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
	}
	
}
