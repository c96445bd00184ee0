// Stand-in for ShareSDK (MobTech), used because the real SDK isn't available from the registries.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
