package com.daldavex.ninety.network.base;

/**
 * 下载进度回调
 */
public interface OnDownProgress {
	/**
	 * @param percent 已下载百分比
	 * @param position 列表位置
	 */
	void onProgress(int percent, int position);
}
