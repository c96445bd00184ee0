/*
 * MD5 of a string's UTF-8 bytes, as 32 lowercase hex characters.
 */
package com.daldavex.ninety.util;

public class MD5 {

	/** MD5，返回小写十六进制 */
	public static String MD_5(String str) {
		return Encryption.digest("MD5", str);
	}
}
