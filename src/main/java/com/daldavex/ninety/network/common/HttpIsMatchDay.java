/*
 * Prepares a post request with no parameters, aimed at the shared match-day URL constant.
 */
package com.daldavex.ninety.network.common;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

public class HttpIsMatchDay extends HttpBasePost{

    public HttpIsMatchDay() {
		super();
		url = URL.COMMON.IS_MATCH_DAY;
	}

}
