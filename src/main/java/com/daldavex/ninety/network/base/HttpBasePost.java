/*
 * POST base request. Subclasses set url in their constructors, and that url is rewritten to
 * URL.HOST just before the request is built; success follows HttpResult.isSuccess.
 */
package com.daldavex.ninety.network.base;

import org.daldavex.http.LooaHttpPost;

public class HttpBasePost extends LooaHttpPost {

	public HttpBasePost() {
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
