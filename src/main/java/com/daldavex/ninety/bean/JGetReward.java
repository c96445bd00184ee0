/*
 * JSON envelope whose data field holds one reward result.
 */
package com.daldavex.ninety.bean;

public class JGetReward {

	private DGetReward data;

	public DGetReward getData() {
		return data;
	}
}
