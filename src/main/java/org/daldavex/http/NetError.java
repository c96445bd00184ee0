/*
 * Defines the negative codes for network failures, maps each code to a user-facing Chinese
 * message, and tests whether an int is one of them.
 */
package org.daldavex.http;

public class NetError {
	public static final int CON_TIME_OUT = -1901;//连接超时错误
	public static final int CON_NOT_AVAILABLE = -1902;//连接后头部请求不存在
	public static final int CON_NO = -1903;//无网络连接
	public static final int IO_ERROR = -1904;//网络IO错误
	public static final int INVAILD_URL = -1905;//URL错误
	public static final int UNKNOW = -1900;//未知错误
	public static final String getErrorContent(int errorCode) {
		String error;
		switch (errorCode) {
		case CON_TIME_OUT:
			error = "网络连接超时，请检查网络连接";
			break;
		case CON_NOT_AVAILABLE:
			error = "网络连接不可用，请检查网络连接";
			break;
		case CON_NO:
			error = "无网络连接，请检查网络连接";
			break;
		case IO_ERROR:
			error = "网络连接失败，请检查网络连接";
			break;
		case INVAILD_URL:
			error = "非法的Url";
			break;
		case UNKNOW:
			error = "未知错误，请检查网络连接";
			break;

		// Any code not listed above, including ordinary non-error values, gets the generic "other
		// error" message.
		default:
			error = "其他错误，请检查网络连接";
			break;
		}
		return error;
	}
	/**
	 * True only for the six constants above; for example -1904 gives true, while -1906 or 200
	 * gives false.
	 */
	public static final boolean isErrorCode(int code) {
		switch (code) {
		case CON_TIME_OUT:
		case CON_NOT_AVAILABLE:
		case CON_NO:
		case IO_ERROR:
		case INVAILD_URL:
		case UNKNOW:
			return true;
		default:
			return false;
		}
	}
}
