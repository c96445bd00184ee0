/*
 * POST request for one article's details; it sends only the article id.
 */
package com.daldavex.ninety.network.article;

import com.daldavex.ninety.network.base.HttpBasePost;

/**
 * 获取文章详情
 */
public class HttpGetArticleInfo extends HttpBasePost {

	public HttpGetArticleInfo(String articleId) {
		super();
		url = "http://203.0.113.10:8992/Article/getArticleInfo";
		addParams("article_id", articleId);
	}
}
