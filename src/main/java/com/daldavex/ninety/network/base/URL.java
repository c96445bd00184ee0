/*
 * Server address constants. ORIGIN is the address written into the request classes, HOST is the
 * one actually used, and the nested groups hold endpoint URLs built on HOST. HOST and MEDIA are
 * read from system properties once, when the class initializes, so setting a property later has no
 * effect.
 */
package com.daldavex.ninety.network.base;

/**
 * 服务器接口地址
 */
public final class URL {

	/** 代码中写死的服务器地址 */
	static final String ORIGIN = "http://203.0.113.10:8992";
	/** 实际访问的服务器地址，可用系统属性 ninety.server 替换 */
	public static final String HOST = System.getProperty("ninety.server", ORIGIN);
	/** 上传文件（头像）的访问地址，可用系统属性 ninety.media 替换 */
	public static final String MEDIA = System.getProperty("ninety.media", "http://media-cdn.example/");

	/**
	 * These URLs are built from HOST when the class loads, so HttpResult.host leaves them as they
	 * are.
	 */
	public static final class USER {
		public static final String BASE_INFO = HOST + "/User/getBaseInfo";
		public static final String FEEDBACK = HOST + "/User/feedback";
		public static final String INFO = HOST + "/User/getInfo";
		public static final String NOTICE = HOST + "/User/getNotice";
		public static final String RANK_ALL = HOST + "/User/getRankAll";
		public static final String RANK_ME = HOST + "/User/getRankMe";
		public static final String TICKETS = HOST + "/User/getTickets";
		public static final String UPDATE_BASE = HOST + "/User/updateBase";
		public static final String UPDATE_SET = HOST + "/User/updateSetting";
	}

	public static final class NOTICE {
		public static final String DETAIL = HOST + "/Notice/detail";
	}

	public static final class COMMON {
		public static final String IS_MATCH_DAY = HOST + "/Common/isMatchDay";
		public static final String IMG = HOST + "/Common/getImgUrl";
		public static final String TOKEN_PUBLIC = HOST + "/Common/getToken";
	}
}
