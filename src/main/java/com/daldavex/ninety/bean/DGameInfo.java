/*
 * Holds the state of a game: the id of the current question, the question count, and two long
 * timestamps. The accessors store and return values without any checks.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DGameInfo.java
@Description: 游戏数据结构
 */
public class DGameInfo {

	private String current_question_id;// 当前正在进行的qid
	private int question_num;// 题目总数
	/**
	 * No setter checks order or range, so callers must keep this and endtime consistent.
	 */
	private long last_update_time;
	private long endtime;	// 结束时间

	public String getCurrent_question_id() {
		return current_question_id;
	}

	public void setCurrent_question_id(String current_question_id) {
		this.current_question_id = current_question_id;
	}

	public int getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(int question_num) {
		this.question_num = question_num;
	}

	public long getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(long last_update_time) {
		this.last_update_time = last_update_time;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
}
