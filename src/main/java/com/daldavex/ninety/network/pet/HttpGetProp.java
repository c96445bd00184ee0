/*
 * Builds a POST request whose only parameter is the user-id read through ParamsUtils, sent to an
 * endpoint written inline instead of taken from URL.
 */
package com.daldavex.ninety.network.pet;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpGetProp extends HttpBasePost{
	public HttpGetProp(Context ctx){
		super();
		url = "http://203.0.113.10:8992/Pet/getProps";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
	}
}
