package org.daldavex.http;

/**
 * http请求回调接口
 */
public interface OnResponseListener {
	/**
	 * 连接请求成功
	 * @param statusCode 连接状态码
	 * @param contentLength http返回的内容长度
	 */
	void onSuccess(int statusCode,long contentLength);
	/**
	 * 连接请求失败
	 * @param statusCode 连接状态码
	 * @param error 连接请求错误显示信息
	 */
	void onFailure(int statusCode,String error);
}
