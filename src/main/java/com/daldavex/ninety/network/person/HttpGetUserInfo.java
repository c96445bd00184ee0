/*
 * Builds a POST request to the user INFO endpoint whose only parameter is the user-id read through
 * ParamsUtils with the supplied context.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

/**
 * 获取用户信息
 */
public class HttpGetUserInfo extends HttpBasePost{

	public HttpGetUserInfo(Context context) {
		super();
		url = URL.USER.INFO;
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
	}

}
