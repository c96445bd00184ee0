/*
 * JSON envelope for the user's basic profile; the parser fills the nested BaseInfo from the data
 * field.
 */
package com.daldavex.ninety.bean;

public class JBaseInfo {

	private BaseInfo data;

	public BaseInfo getData() {
		return data;
	}

	/** 用户基本信息 */
	public static class BaseInfo {
		private String user_name;
		private String user_avatar;
		private String address;
		private String mobile;
		private String push_setting;// "1" 接收推送 "0" 不接收

		public String getUser_name() {
			return user_name;
		}

		public String getUser_avatar() {
			return user_avatar;
		}

		public String getAddress() {
			return address;
		}

		public String getMobile() {
			return mobile;
		}

		/**
		 * Returns the raw text, so a check for enabled push must compare strings, not numbers.
		 */
		public String getPush_setting() {
			return push_setting;
		}
	}
}
