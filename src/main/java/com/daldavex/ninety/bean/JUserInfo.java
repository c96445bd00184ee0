/*
 * JSON envelope whose data field holds the user info object.
 */
package com.daldavex.ninety.bean;

public class JUserInfo {

	private DUserInfo data;

	public DUserInfo getData() {
		return data;
	}
}
