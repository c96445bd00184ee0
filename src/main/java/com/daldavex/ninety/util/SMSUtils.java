/*
 * Requests an SMS verification code for a phone number through HttpSendCode and forwards the
 * outcome to one static SMSSent listener. The listener is shared by every request: setSentListener
 * replaces it, and removeListener clears it, after which results are dropped.
 */
package com.daldavex.ninety.util;

import com.daldavex.ninety.network.login.HttpSendCode;

import org.daldavex.http.OnFinishedListener;

public class SMSUtils {
	private static SMSSent mSent;
	
	private SMSUtils(){}
	
	public static final void sendCode(String phone){
		HttpSendCode http = new HttpSendCode(phone);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {			
			@Override
			public void onSuccess(int statusCode, String content) {
				// mSent is read when the response arrives, not when sendCode was called, so
				// whichever listener is set at that moment receives the result.
				if(mSent != null){
					mSent.onSuccess(statusCode, content);
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
				if(mSent != null){
					mSent.onFailure(statusCode, content, error);
				}
			}
		});
	}
	
	public static final void setSentListener(SMSSent sent){
		removeListener();
		mSent = sent;
	}
	
	public static final void removeListener(){
		mSent = null;
	}
}
