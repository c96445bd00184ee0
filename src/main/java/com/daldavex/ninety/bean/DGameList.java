/*
 * Question bean that reuses every field of an answered-question entry and adds the answered flag;
 * it is Serializable for Java serialization.
 */
package com.daldavex.ninety.bean;

import java.io.Serializable;

/**
 *
@ClassName:DGameList.java
@Description: 题目数据结构（与已答题目 DUserInfo.AnswerList 同字段，另有是否已回答）
 */
@SuppressWarnings("serial")
public class DGameList extends DUserInfo.AnswerList implements Serializable {

	private int is_answer;// 是否已回答

	public int getIs_answer() {
		return is_answer;
	}

	public void setIs_answer(int is_answer) {
		this.is_answer = is_answer;
	}
}
