// Stand-in for ShareSDK (MobTech), used because the real SDK isn't available from the registries.
// 授权的账号来自系统属性 sharesdk.account（"userId,userName,iconUrl"），没有设置时授权取消。
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db = new PlatformDb();
	}

	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Takes the account from a system property instead of authorizing with the platform, as the
	 * real SDK does over the network.
	 */
	public void showUser(String account) {
		String setting = System.getProperty("sharesdk.account");
		if (setting == null || setting.length() == 0) {
			listener.onCancel(this, ACTION_USER_INFOR);
			return;
		}
		String[] user = setting.split(",", 3);
		if (user.length < 3) {
			listener.onError(this, ACTION_USER_INFOR,
					new IllegalArgumentException("sharesdk.account must be userId,userName,iconUrl"));
			return;
		}
		db.userId = user[0];
		db.userName = user[1];
		db.userIcon = user[2];
		listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
	}

	/**
	 * Reports success without sending anything, and the params are ignored.
	 */
	public void share(ShareParams params) {
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		private int shareType;
		private String title, titleUrl, url, text, imageUrl;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
