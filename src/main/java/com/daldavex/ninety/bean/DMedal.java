/*
 * Holds one medal: its id, name, level, two int image fields, a description and an int ownership
 * flag. The values pass through plain getters and setters unchanged.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DMedal.java
@Description: 勋章数据结构
 */
public class DMedal {

	private int medal_id;//勋章id
	private String medal_name;//勋章名称
	private int medal_level;//勋章等级
	private int medal_icon;//勋章小icon
	private int medal_pic;//勋章弹窗图片
	private String medal_description;//勋章描述
	private int have;//是否拥有

	public int getMedal_id() {
		return medal_id;
	}

	public void setMedal_id(int medal_id) {
		this.medal_id = medal_id;
	}

	public String getMedal_name() {
		return medal_name;
	}

	public void setMedal_name(String medal_name) {
		this.medal_name = medal_name;
	}

	public int getMedal_level() {
		return medal_level;
	}

	public void setMedal_level(int medal_level) {
		this.medal_level = medal_level;
	}

	/**
	 * Unlike the other accessors, this pair uses a camel-case name, so the property is medalIcon
	 * rather than medal_icon.
	 */
	public int getMedalIcon() {
		return medal_icon;
	}

	public void setMedalIcon(int medal_icon) {
		this.medal_icon = medal_icon;
	}

	public int getMedal_pic() {
		return medal_pic;
	}

	public void setMedal_pic(int medal_pic) {
		this.medal_pic = medal_pic;
	}

	public String getMedal_description() {
		return medal_description;
	}

	public void setMedal_description(String medal_description) {
		this.medal_description = medal_description;
	}

	public int getHave() {
		return have;
	}

	public void setHave(int have) {
		this.have = have;
	}
}
