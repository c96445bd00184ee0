/*
 * POST request that marks an article read for the stored user; the int id is sent as text.
 */
package com.daldavex.ninety.network.article;

import android.content.Context;

import com.daldavex.ninety.network.base.HttpBasePost;

import org.daldavex.util.ParamsUtils;

/**
 * 标记文章已读
 */
public class HttpReadArticle extends HttpBasePost {

	public HttpReadArticle(Context ctx, int articleId) {
		super();
		url = "http://203.0.113.10:8992/Article/readArticle";
		addParams("user_id", ParamsUtils.getString(ctx, "user-id"));
		addParams("article_id", articleId + "");
	}
}
