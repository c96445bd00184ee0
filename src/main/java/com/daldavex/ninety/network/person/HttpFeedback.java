/*
 * Builds a POST request that sends the given feedback content and contact text to the FEEDBACK
 * endpoint.
 */
package com.daldavex.ninety.network.person;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

public class HttpFeedback extends HttpBasePost{

	public HttpFeedback(String content, String contact) {
		super();
		url = URL.USER.FEEDBACK;
		addParams("content", content);
		addParams("contact", contact);
	}
	
}
