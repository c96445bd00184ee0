/*
 * Leaderboard row parsed from server JSON, one per user: id, display name, avatar address, gold
 * count and rank.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DLeaderbroad.java
@Description: 排行榜
 */
public class DLeaderbroad {

	private String user_id;
	private String user_name;
	private String user_avatar;
	private int gold;
	private int rank;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	/**
	 * Returns the rank exactly as the server sent it; nothing here sorts rows by it.
	 */
	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
