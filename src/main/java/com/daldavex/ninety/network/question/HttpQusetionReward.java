/*
 * Builds a POST to the question reward endpoint, sending the question id under the key qid, the
 * reward id and the stored user id.
 */
package com.daldavex.ninety.network.question;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpQusetionReward extends HttpBasePost {

	public HttpQusetionReward(Context ctx ,String questionID ,String rewardId) {
		super();
		url = "http://203.0.113.10:8992/Question/getReward";
		addParams("qid", questionID);
		addParams("reward_id", rewardId);
		addParams("user_id",ParamsUtils.getString(ctx, "user-id"));
	}

	
	
}
