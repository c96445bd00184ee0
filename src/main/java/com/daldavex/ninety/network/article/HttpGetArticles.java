/*
 * POST request for a page of past articles; page and count are sent as decimal text.
 */
package com.daldavex.ninety.network.article;

import com.daldavex.ninety.network.base.HttpBasePost;

/**
 * 获取过往文章
 */
public class HttpGetArticles extends HttpBasePost {

	public HttpGetArticles(int page, int count) {
		super();
		url = "http://203.0.113.10:8992/Article/getArticles";
		addParams("page", page + "");
		addParams("count", count + "");
	}
}
