/*
 * Pet detail response body: the pet record shared with the reward bean, plus the pet's articles.
 */
package com.daldavex.ninety.bean;

import java.util.List;

/**
 *
@ClassName:DPetDetail.java
@Description: 零仔详情及其文章
 */
public class DPetDetail {

	private DGetReward.Pet detail;
	private List<Article> articles;

	public DGetReward.Pet getDetail() {
		return detail;
	}

	public List<Article> getArticles() {
		return articles;
	}

	/**
	 * Article entry extended with this user's read flag.
	 */
	public static class Article extends DArticle {

		private int is_read;// 0 未读 1 已读

		public int getIs_read() {
			return is_read;
		}
	}
}
