/*
 * Plain fields for one article: link, id, picture, title, collect flag.
 */
package com.daldavex.ninety.activity;

class Article {
	public String article_url;
	public Integer article_id;
	public String article_pic_2;
	public String article_title;
	public Integer is_collect;
}
