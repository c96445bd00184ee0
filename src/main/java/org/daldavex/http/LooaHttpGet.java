/*
 * Builds a GET request for the inherited url field and stores it in the inherited http field.
 */
package org.daldavex.http;

import org.apache.http.client.methods.HttpGet;

/**
 * http get请求封装
 */
public class LooaHttpGet extends LooaHttpBase {

	public LooaHttpGet(String url) {
		super(url);
	}
	
	public LooaHttpGet() {
		super();
	}
	
	@Override
	protected void initUriRequest() {
		http = new HttpGet(url);
	}

}
