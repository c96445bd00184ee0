/*
 * Reads a whole input stream in 2 KB chunks and turns the bytes into a UTF-8 string.
 */
package com.daldavex.ninety.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 读取文本
 */
public class TxtReader {

	/** 以 UTF-8 读出整个流并关闭它，读取失败时返回已读到的内容 */
	public static String getString(InputStream inputStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[2048];
		int len;
		try {
			// read returns -1 at end of stream; only the len bytes it filled are copied.
			while ((len = inputStream.read(b)) != -1) {
				out.write(b, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Malformed UTF-8 becomes replacement characters rather than an error; an empty stream
		// gives an empty string.
		return new String(out.toByteArray(), Charset.forName("UTF-8"));
	}
}
