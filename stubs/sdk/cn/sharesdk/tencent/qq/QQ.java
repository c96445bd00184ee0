// Stand-in for ShareSDK (MobTech), used because the real SDK isn't available from the registries.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
