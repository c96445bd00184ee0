/*
 * Holds one article's data as public fields that can be read and written directly or through the
 * getters and setters. Most accessors pass values through unchanged. The pet id getter clamps its
 * value, and the publish time has two accessor pairs that share one field.
 */
package com.daldavex.ninety.bean;

public class DArticle {

	public String article_pic;
	public int article_id;
	public String article_pic_1;
	public String article_pic_2;
	public int pet_id;
	public String article_url;
	public String article_title;
	public String article_subtitle;
	/**
	 * Both getPublish_time/setPublish_time and getPublishTime/setPublishTime read and write this
	 * one field, so a value set through either pair shows up in the other.
	 */
	public long publish_time;
	public int is_collect;// 0 未收藏 1收藏
	public String article_content;

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	/**
	 * Any value at or below zero reads back as 0, for example -5 gives 0 and 7 gives 7. Reading
	 * the public field directly returns the raw value without this clamp.
	 */
	public int getPet_id() {
		return pet_id > 0 ? pet_id : 0;
	}

	public void setPet_id(int pet_id) {
		this.pet_id = pet_id;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}

	public String getArticle_subtitle() {
		return article_subtitle;
	}

	public void setArticle_subtitle(String article_subtitle) {
		this.article_subtitle = article_subtitle;
	}

	public long getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(long publish_time) {
		this.publish_time = publish_time;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_content() {
		return article_content;
	}

	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}

	public String getArticle_pic() {
		return article_pic;
	}

	public void setArticle_pic(String article_pic) {
		this.article_pic = article_pic;
	}

	public String getArticle_pic_1() {
		return article_pic_1;
	}

	public void setArticle_pic_1(String article_pic_1) {
		this.article_pic_1 = article_pic_1;
	}

	public String getArticle_pic_2() {
		return article_pic_2;
	}

	public void setArticle_pic_2(String article_pic_2) {
		this.article_pic_2 = article_pic_2;
	}

	/**
	 * Same field as getPublish_time, under a camel-case property name.
	 */
	public long getPublishTime() {
		return publish_time;
	}

	public void setPublishTime(long publish_time) {
		this.publish_time = publish_time;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

}
