/*
 * JSON envelope whose data field holds a pet's detail and its articles.
 */
package com.daldavex.ninety.bean;

public class JPetDetail {

	private DPetDetail data;

	public DPetDetail getData() {
		return data;
	}
}
