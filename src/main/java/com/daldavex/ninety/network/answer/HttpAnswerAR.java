/*
 * POST request that sends an AR answer to the answerAR endpoint: the stored user id, the question
 * id, and latitude and longitude as text.
 */
package com.daldavex.ninety.network.answer;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

/**
 * 提交AR答题(到达的位置)
 */
public class HttpAnswerAR extends HttpBasePost {

	public HttpAnswerAR(Context ctx, String qid, String lat, String lng) {
		super();
		url = "http://203.0.113.10:8992/Question/answerAR";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
		addParams("qid", qid);
		addParams("lat", lat);
		addParams("lng", lng);
	}
}
