/*
 * Builds a POST request to the notice DETAIL endpoint whose only parameter is the given notice ID.
 */
package com.daldavex.ninety.network.person;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

public class HttpGetNoticeDetail extends HttpBasePost{

	public HttpGetNoticeDetail(String noticeID) {
		super();
		this.url = URL.NOTICE.DETAIL;
		addParams("notice_id", noticeID + "");
	}
	
}
