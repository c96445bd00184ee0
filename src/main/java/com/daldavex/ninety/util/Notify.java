/*
 * Sends an implicit broadcast with the action "answer_success" when an answer succeeds. Each
 * overload attaches only one extra, the reward object or its ID, so a receiver must check both
 * keys.
 */
package com.daldavex.ninety.util;

import android.content.Context;
import android.content.Intent;

import com.daldavex.ninety.bean.DRewardProp;

public class Notify {
	public static final String ACTION_SUCCESS ="answer_success";
	public static final String EXTRA_REWARD_INFO ="extra_raward_INFO";
	public static final String EXTRA_REWARD_ID ="extra_raward_id";
	
	
	public static void answerSuccess(Context ctx,DRewardProp rewardProp){
		Intent intent = new Intent();
		intent.setAction(ACTION_SUCCESS);
		intent.putExtra(EXTRA_REWARD_INFO, rewardProp);
		ctx.sendBroadcast(intent);
	}
	
	/**
	 * The ID goes under its own key, so receivers reading the reward-info extra get null here.
	 */
	public static void answerSuccess(Context ctx,String rewardID){
		Intent intent = new Intent();
		intent.setAction(ACTION_SUCCESS);
		intent.putExtra(EXTRA_REWARD_ID, rewardID);
		ctx.sendBroadcast(intent);
	}
}
