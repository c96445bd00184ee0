/*
 * Builds a POST to the user update endpoint that sends the stored user id plus either a new name
 * or a new avatar.
 */
package com.daldavex.ninety.network.person;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.network.base.URL;

import org.daldavex.util.ParamsUtils;

public class HttpUpdateName extends HttpBasePost{

	public HttpUpdateName(Context context) {
		super();
		url = URL.USER.UPDATE_BASE;
		// Concatenating with "" always yields a string, so a missing stored id is sent as the text
		// "null".
		addParams("user_id",ParamsUtils.getString(context, "user-id")+"");
	}
	
	public HttpUpdateName(Context context, String content, boolean isAvatar){
		this(context);
		// The flag only picks the key; the same content string is sent either way.
		addParams(isAvatar?"user_avatar":"user_name", content);
	}

}
