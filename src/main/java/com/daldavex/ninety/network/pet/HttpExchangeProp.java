/*
 * Builds a POST request that sends the user-id read through ParamsUtils and the given prop ID to
 * an endpoint written inline instead of taken from URL.
 */
package com.daldavex.ninety.network.pet;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpExchangeProp extends HttpBasePost {
	public HttpExchangeProp(Context ctx, String prop_id){
		super();
		url = "http://203.0.113.10:8992/Pet/exchangeProp";
		addParams("user_id",ParamsUtils.getString(ctx, "user-id"));
		addParams("prop_id",prop_id);
	}
}
