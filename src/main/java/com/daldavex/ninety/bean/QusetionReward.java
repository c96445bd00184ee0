/*
 * Holds one question's reward: a gold amount and one RewardDetail prop. Gold is a String because
 * the JSON sample above sends it quoted, as "80".
 */
package com.daldavex.ninety.bean;

/*
 { "question_reward":{"gold":"80",
 * "prop":{"prop_id":"","prop_name":"领地","prop_icon":"https://www.163.com",
 * "prop_pic":"https://www.163.com","prop_gif":"https://www.163.com",
 * "prop_desc":"国土面积广，虎师虎旅宿貔貅。到处歌钟闻夏室，连蹄鸜鹆舞高丘。","prop_exchange":"0"
 * } , } }
 */
public class QusetionReward {
	private String gold;
	private RewardDetail prop;

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public RewardDetail getProp() {
		return prop;
	}

	public void setProp(RewardDetail prop) {
		this.prop = prop;
	}

}
