/*
 * POST request that sends the stored user id and an article id to the collectArticle endpoint.
 */
package com.daldavex.ninety.network.article;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

/**
 * 收藏/取消收藏文章
 */
public class HttpCollectArticle extends HttpBasePost {

	public HttpCollectArticle(Context ctx, String articleId) {
		super();
		url = "http://203.0.113.10:8992/Article/collectArticle";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
		addParams("article_id", articleId);
	}
}
