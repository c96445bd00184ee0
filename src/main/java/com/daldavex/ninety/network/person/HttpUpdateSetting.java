/*
 * Builds a POST request to the UPDATE_SET endpoint. The single-argument constructor sets the URL
 * and user-id, and the other two chain to it before adding either address and mobile or a push
 * flag.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpUpdateSetting extends HttpBasePost {

	public HttpUpdateSetting(Context context) {
		super();
		url = URL.USER.UPDATE_SET;
		addParams("user_id",ParamsUtils.getString(context, "user-id")+"");
	}
	
	public HttpUpdateSetting(Context context, String address, String mobile){
		this(context);
		addParams("address", address);
		addParams("mobile", mobile);
	}
	
	public HttpUpdateSetting(Context context, boolean isPush){
		this(context);
		// The flag is sent as a number: true becomes "1" and false becomes "0".
		addParams("push_setting", (isPush? 1 : 0)+"");
	}

}
