package org.daldavex.http;

public interface OnFinishedListener {
	/**
	 * 连接请求成功
	 * @param statusCode 连接状态码
	 * @param content http返回的内容
	 */
	void onSuccess(int statusCode,String content);
	/**
	 * 连接请求失败
	 * @param statusCode 连接状态码
	 * @param content http返回的内容
	 * @param error 连接请求错误显示信息
	 */
	void onFailure(int statusCode,String content,String error);
}
