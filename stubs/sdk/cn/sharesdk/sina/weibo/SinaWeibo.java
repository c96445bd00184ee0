// Stand-in for ShareSDK (MobTech), used because the real SDK isn't available from the registries.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
