/*
 * Base request on LooaHttpPostNew. It rewrites the server prefix to URL.HOST before building the
 * request and judges success with HttpResult.isSuccess.
 */
package com.daldavex.ninety.network.base;

import org.daldavex.http.LooaHttpPostNew;

public class HttpBasePostNew extends LooaHttpPostNew {

	public HttpBasePostNew() {
		super();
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
