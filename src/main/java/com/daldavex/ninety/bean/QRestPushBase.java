/*
 * Envelope for the rest-day push. The nested RestPush keeps its payload as raw JSON text, whose
 * kind is given by content_type.
 */
package com.daldavex.ninety.bean;

/**
 * 非比赛日推送内容
 */
public class QRestPushBase {

	private RestPush data;

	public RestPush getData() {
		return data;
	}

	public static class RestPush {
		private long end_time;// 结束时间，单位秒
		private String content_type;// "0" 文章 "1"/"2" 视频
		private String content_data;// JSON 文本

		public long getEnd_time() {
			return end_time;
		}

		public String getContent_type() {
			return content_type;
		}

		/**
		 * Returns text that is still unparsed; it must be decoded according to the content type.
		 */
		public String getContent_data() {
			return content_data;
		}
	}
}
