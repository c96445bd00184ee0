/*
 * Both callbacks are empty defaults; subclasses override only the outcome they handle.
 */
package com.daldavex.ninety.util;

/**
 * 让外界知道短信发送后返回信息的借口
 * 
 * */
public abstract class SMSSent {
	public void onSuccess(int statusCode, String content){
		
	}
	
	public void onFailure(int statusCode, String content, String error){
		
	}
}
