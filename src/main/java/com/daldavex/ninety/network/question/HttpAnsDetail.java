/*
 * Builds a POST for an answer's details, sending the stored city as the area, the question id and
 * the stored user id.
 */
package com.daldavex.ninety.network.question;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpAnsDetail extends HttpBasePost {

	public HttpAnsDetail(Context context ,String question_id) {
		super();
		String cityCode = ParamsUtils.getString(context, "user-city");
		String userID = ParamsUtils.getString(context, "user-id");
		url = "http://203.0.113.10:8992/Question/getAnswerDetail";
		// When no city is stored, the fixed code "010" is sent instead.
		addParams("area_id", cityCode==null?"010":cityCode);
		addParams("question_id", question_id);
		addParams("user_id",userID);
		
	}

	
	
}
