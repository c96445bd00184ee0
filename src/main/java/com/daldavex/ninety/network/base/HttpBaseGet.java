/*
 * GET base request. It rewrites the built-in server prefix to URL.HOST before the request is
 * built, and it counts success only as HttpResult.isSuccess decides.
 */
package com.daldavex.ninety.network.base;

import org.daldavex.http.LooaHttpGet;

public class HttpBaseGet extends LooaHttpGet {

	public HttpBaseGet(String url) {
		super(url);
	}

	@Override
	protected void initUriRequest() {
		url = HttpResult.host(url);
		super.initUriRequest();
	}

	@Override
	protected boolean isSuccess(int statusCode, String content) {
		return HttpResult.isSuccess(statusCode, content);
	}
}
