package com.daldavex.ninety.network.base;

/**
 * 下载完成回调
 */
public interface OnLoadFinished {
	/**
	 * @param result 文件路径
	 * @param statusCode 响应码
	 * @param position 列表位置，无则为 -1
	 */
	void onFinished(String result, String statusCode, int position);
}
