/*
 * Builds a POST request to the TICKETS endpoint whose only parameter is the user-id read through
 * ParamsUtils with the supplied context.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpGetUserTickets extends HttpBasePost{

	public HttpGetUserTickets(Context context) {
		super();
		url = URL.USER.TICKETS;
		addParams("user_id", ParamsUtils.getString(context, "user-id") + "");
	}
	
	
}
