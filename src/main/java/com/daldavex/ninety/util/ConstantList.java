/*
 * Shared constants: intent or parameter keys for SMS verification and the password, plus a fixed
 * alpha level.
 */
package com.daldavex.ninety.util;

public class ConstantList {
	
	/** 短信相关 */
	public static final String SMS_CODE = "sms-code";
	public static final String SMS_PHONE_NUM = "sms-phone-num";
	/** 如果为忘记密码/注册时获取短信 则存储此-type，之后便可从pareams中提取sms-type判断相关类型*/
	public static final String SMS_TYPE = "sms-type";
	/**
	 * Values stored under SMS_TYPE; -1 means neither forgot-password nor register.
	 */
	public static final int SMS_TYPE_FORGOT_PSW = 0;
	public static final int SMS_TYPE_REGISTER = 1;
	public static final int SMS_TYPE_UNKNOWN = -1;
	
	public static final float HALF_ALPHA = 0.28f;
	
	public static final String USER_PSW = "user_password";

}
