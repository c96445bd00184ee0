/*
 * Prefix rewriting and the success test, shared by the three base request classes.
 */
package com.daldavex.ninety.network.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpBasePost/HttpBaseGet/HttpBasePostNew 共用：地址替换与成功判断
 */
final class HttpResult {

	private HttpResult() {
	}

	/** 把写死的服务器地址换成 URL.HOST */
	static String host(String url) {
		if (url.startsWith(URL.ORIGIN)) {
			// For example, ORIGIN + "/User/getInfo" becomes HOST + "/User/getInfo"; any other URL
			// passes through unchanged.
			return URL.HOST + url.substring(URL.ORIGIN.length());
		}
		return url;
	}

	/** HTTP 200 且返回的 JSON 中 result 为 1 才算成功 */
	static boolean isSuccess(int statusCode, String content) {
		if (statusCode != 200 || content == null) {
			return false;
		}
		try {
			// A missing or non-numeric result reads as 0, so only an explicit 1 counts as success.
			return new JSONObject(content).optInt("result") == 1;
		} catch (JSONException e) {
			return false;
		}
	}
}
