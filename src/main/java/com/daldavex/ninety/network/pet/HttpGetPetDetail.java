/*
 * Builds a POST request that sends the user-id read through ParamsUtils and the given pet ID to an
 * endpoint written inline instead of taken from URL.
 */
package com.daldavex.ninety.network.pet;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

public class HttpGetPetDetail extends HttpBasePost{
	public HttpGetPetDetail(Context ctx,String pet_id){
		super();
		url = "http://203.0.113.10:8992/Pet/getPetDetail";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
		addParams("pet_id", pet_id);
	}
}
