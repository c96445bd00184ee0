/*
 * JSON envelope whose data field holds one game info object.
 */
package com.daldavex.ninety.bean;

public class JGameInfo {

	private DGameInfo data;

	public DGameInfo getData() {
		return data;
	}
}
