/*
 * Read-only reward ticket bean filled from server JSON; the parser sets the fields and they are
 * exposed only through getters.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DReward.java
@Description: 我的奖券
 */
public class DReward {

	private String code;// 激活码
	private int used;// 0 未使用 1 已过期 2 已兑换
	private String title;// 奖券标题
	private String pic;// 奖券宣传图
	private String address;// 地址
	private String mobile;// 手机号
	private String expire_time;// 过期时间
	private String ticket_cover;// 奖券详情页图

	public String getCode() {
		return code;
	}

	public int getUsed() {
		return used;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getAddress() {
		return address;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Returns the server's text unchanged; no date parsing happens here.
	 */
	public String getExpire_time() {
		return expire_time;
	}

	public String getTicket_cover() {
		return ticket_cover;
	}
}
