/*
 * Builds a POST request with no parameters whose only setup is an endpoint written inline.
 */
package com.daldavex.ninety.network.question;

import com.daldavex.ninety.network.base.HttpBasePost;

public class HttpGetPic extends HttpBasePost {

	public HttpGetPic() {
		super();
		url = "http://203.0.113.10:8992/Question/getPicture";
	}

	
	
}
