/*
 * Notice parsed from server JSON: its time in seconds and its text.
 */
package com.daldavex.ninety.bean;

/**
 *
@ClassName:DNotice.java
@Description: 通知
 */
public class DNotice {

	private long time;// 单位秒
	private String content;

	public long getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
