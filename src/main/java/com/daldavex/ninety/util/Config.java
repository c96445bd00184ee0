/*
 * Lazily created singleton that writes the user's profile fields to ParamsUtils preferences under
 * fixed keys. Each getIntance call replaces the static Context that every setter then uses, and
 * the setters return the instance for chaining.
 */
package com.daldavex.ninety.util;

import android.content.Context;

import org.daldavex.util.ParamsUtils;

public class Config {

	private Config() {
	}

	/**
	 * Holder is loaded on the first getIntance call, which creates the single instance then.
	 */
	private static class Holder {
		public static Config instance = new Config();
	}

	private static Context context;

	public static Config getIntance(Context appContext) {
		// Overwritten on every call, so writes go through whichever context was passed last.
		context = appContext;
		return Holder.instance;
	}

	/**
	 * 一次性保存用户的基本资料
	 */
	public Config setBaseParams(Context context, String name, String avatar,
			String mobile, String address, String push) {
		this.setName(name);
		this.setAvatar(avatar);
		this.setMobile(mobile);
		this.setAddress(address);
		this.setPush(push);
		return this;
	}

	public Config setName(String name) {
		ParamsUtils.setParam(context, name, "user-name");
		return this;
	}

	public Config setAvatar(String avatar) {
		ParamsUtils.setParam(context, avatar, "PATH-IMAGE");
		return this;
	}

	public Config setMobile(String mobile) {
		ParamsUtils.setParam(context, mobile, "user-phone-contact");
		return this;
	}

	public Config setAddress(String address) {
		ParamsUtils.setParam(context, address, "user-location");
		return this;
	}

	/**
	 * Stored as a boolean: "1" becomes true and any other string false; a null push throws.
	 */
	public Config setPush(String push) {
		ParamsUtils.setParam(context, push.equals("1"),
				"user-notice");
		return this;
	}
	

}
