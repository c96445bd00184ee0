/*
 * Hashing helpers that digest a string's UTF-8 bytes and return the result as lowercase hex, two
 * characters per byte.
 */
package com.daldavex.ninety.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要加密
 */
public class Encryption {

	/** SHA-256，返回小写十六进制 */
	public static String sha256Encode(String str) {
		return digest("SHA-256", str);
	}

	/** 按 algorithm 计算 UTF-8 字符串的摘要，返回小写十六进制 */
	static String digest(String algorithm, String str) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			return toHex(md.digest(str.getBytes(Charset.forName("UTF-8"))));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide SHA-256 and MD5, so this branch is not
			// expected for them.
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// High nibble first. For example, byte 0xAB, which is negative as a Java byte, gives
			// 'a' and then 'b', because the mask drops the sign-extended bits.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
