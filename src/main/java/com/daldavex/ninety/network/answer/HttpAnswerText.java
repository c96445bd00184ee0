/*
 * POST request that sends a text answer to the answerText endpoint, together with the stored user
 * id and the question id.
 */
package com.daldavex.ninety.network.answer;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

/**
 * 提交文字答案
 */
public class HttpAnswerText extends HttpBasePost {

	public HttpAnswerText(Context ctx, String answer, String qid) {
		super();
		url = "http://203.0.113.10:8992/Question/answerText";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
		addParams("qid", qid);
		addParams("answer", answer);
	}
}
