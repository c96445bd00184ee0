// Stand-in for ShareSDK (MobTech), used because the real SDK isn't available from the registries.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId, userName, userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
