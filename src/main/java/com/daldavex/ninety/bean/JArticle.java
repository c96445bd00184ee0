/*
 * JSON envelope whose data field holds a single article.
 */
package com.daldavex.ninety.bean;

public class JArticle {

	private DArticle data;

	public DArticle getData() {
		return data;
	}
}
