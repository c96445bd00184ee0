/*
 * POST request for one page of the stored user's collected articles, with page and count sent as
 * decimal text.
 */
package com.daldavex.ninety.network.article;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

/**
 * 获取我收藏的文章
 */
public class HttpGetMyArticles extends HttpBasePost {

	public HttpGetMyArticles(Context ctx, int page, int count) {
		super();
		url = "http://203.0.113.10:8992/Article/getMyArticles";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
		addParams("page", page + "");
		addParams("count", count + "");
	}
}
