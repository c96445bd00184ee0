/*
 * Plain holder for one reward prop, matching the prop object in the JSON sample beside
 * QusetionReward; each method only reads or writes one field.
 */
package com.daldavex.ninety.bean;

public class RewardDetail {
	/**
	 * All seven fields are Strings, even prop_exchange, whose sample value arrives quoted as "0";
	 * each stays null until it is set or parsed.
	 */
	private String prop_id,prop_name,prop_gif, prop_icon,
	prop_pic,prop_desc,prop_exchange;

	public String getProp_id() {
		return prop_id;
	}

	public void setProp_id(String prop_id) {
		this.prop_id = prop_id;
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

	public String getProp_gif() {
		return prop_gif;
	}

	public void setProp_gif(String prop_gif) {
		this.prop_gif = prop_gif;
	}

	public String getProp_desc() {
		return prop_desc;
	}

	public void setProp_desc(String prop_desc) {
		this.prop_desc = prop_desc;
	}

	public String getProp_exchange() {
		return prop_exchange;
	}

	public void setProp_exchange(String prop_exchange) {
		this.prop_exchange = prop_exchange;
	}

	public String getProp_name() {
		return prop_name;
	}

	public void setProp_name(String prop_name) {
		this.prop_name = prop_name;
	}
	
	

}
