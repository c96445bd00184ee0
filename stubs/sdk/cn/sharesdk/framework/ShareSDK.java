// Stand-in for ShareSDK (MobTech), used because the real SDK isn't available from the registries.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform();
			platforms.put(name, platform);
		}
		return platform;
	}

	// 没有浏览器授权页，也就没有 cookie
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
