/*
 * Holds one prop record for a user: ids, a used flag, two long times, display texts and an int
 * exchange value. The accessors store and return each value without checks.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DProps.java
@Description: 道具
 */
public class DProps {

	private String user_id;
	private String prop_id;
	/**
	 * Stored as a plain int, so setUsed accepts values other than 0 and 1.
	 */
	private int used; // 0代表未使用 1 已使用
	/**
	 * This field and exchange_time are set independently, and neither setter derives one value
	 * from the other.
	 */
	private long time;// ********交换/使用时间
	private long exchange_time;
	private String prop_icon;// 青草
	private String prop_pic;// 青草弹窗
	private String prop_desc;
	private String prop_name;// 青草
	/**
	 * Kept as an int, unlike the string prop_id, and passed through without any range check.
	 */
	private int prop_exchange;

	public String getProp_id() {
		return prop_id;
	}

	public void setProp_id(String prop_id) {
		this.prop_id = prop_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getExchange_time() {
		return exchange_time;
	}

	public void setExchange_time(long exchange_time) {
		this.exchange_time = exchange_time;
	}

	public String getProp_icon() {
		return prop_icon;
	}

	public void setProp_icon(String prop_icon) {
		this.prop_icon = prop_icon;
	}

	public String getProp_pic() {
		return prop_pic;
	}

	public void setProp_pic(String prop_pic) {
		this.prop_pic = prop_pic;
	}

	public String getProp_desc() {
		return prop_desc;
	}

	public void setProp_desc(String prop_desc) {
		this.prop_desc = prop_desc;
	}

	public String getProp_name() {
		return prop_name;
	}

	public void setProp_name(String prop_name) {
		this.prop_name = prop_name;
	}

	public int getProp_exchange() {
		return prop_exchange;
	}

	public void setProp_exchange(int prop_exchange) {
		this.prop_exchange = prop_exchange;
	}

}
