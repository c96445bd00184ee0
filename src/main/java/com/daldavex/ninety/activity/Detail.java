/*
 * Holds an article's description and three picture strings in public fields.
 */
package com.daldavex.ninety.activity;

class Detail {
	public String article_pic_2;
	public String article_pic_1;
	public String article_desc;
	public String article_pic;
}
