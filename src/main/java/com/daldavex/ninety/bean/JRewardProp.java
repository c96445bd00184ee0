/*
 * JSON envelope whose data field holds a single reward prop.
 */
package com.daldavex.ninety.bean;

public class JRewardProp {

	private DRewardProp data;

	public DRewardProp getData() {
		return data;
	}
}
