/*
 * Pet list entry parsed from JSON: its id and how many articles it has.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DPet.java
@Description: 零仔
 */
public class DPet {

	private int pet_id;
	private int articles;// 文章数

	public int getPet_id() {
		return pet_id;
	}

	public int getArticles() {
		return articles;
	}
}
