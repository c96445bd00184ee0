package com.daldavex.ninety.bean;

import java.io.Serializable;

/**
 *
@ClassName:DGameList.java
@Description: 题目数据结构
 */
@SuppressWarnings("serial")
public class DGameList implements Serializable {

	private String qid;// 题目id
	private String area_id;
	private String chapter;
	private String content;
	private String description;
	private String description_pic;
	private String question_answer;
	private String question_video;
	private String detail_url;
	private String reward_id;
	private String hint;
	private String question_ar_location;
	private String question_ar_pet;
	private String question_video_cover;
	private int serial;// 序号
	private int type;// 1 文字题 0 AR题
	private int is_answer;// 是否已回答

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription_pic() {
		return description_pic;
	}

	public void setDescription_pic(String description_pic) {
		this.description_pic = description_pic;
	}

	public String getQuestion_answer() {
		return question_answer;
	}

	public void setQuestion_answer(String question_answer) {
		this.question_answer = question_answer;
	}

	public String getQuestion_video() {
		return question_video;
	}

	public void setQuestion_video(String question_video) {
		this.question_video = question_video;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getReward_id() {
		return reward_id;
	}

	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getQuestion_ar_location() {
		return question_ar_location;
	}

	public void setQuestion_ar_location(String question_ar_location) {
		this.question_ar_location = question_ar_location;
	}

	public String getQuestion_ar_pet() {
		return question_ar_pet;
	}

	public void setQuestion_ar_pet(String question_ar_pet) {
		this.question_ar_pet = question_ar_pet;
	}

	public String getQuestion_video_cover() {
		return question_video_cover;
	}

	public void setQuestion_video_cover(String question_video_cover) {
		this.question_video_cover = question_video_cover;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_answer() {
		return is_answer;
	}

	public void setIs_answer(int is_answer) {
		this.is_answer = is_answer;
	}
}
