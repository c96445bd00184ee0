/*
 * Lazily created holder of Universal Image Loader display options, with one method for each kind
 * of image. Each method builds a new options object through build. That object uses one
 * placeholder drawable for loading, an empty address and a failed load, and turns on memory and
 * disk caching.
 */
package com.daldavex.ninety.util;

import com.daldavex.ninety.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * UIL 各处图片的显示配置（加载中/无地址/失败时显示默认图）
 */
public class ImageLoader_DisplayImageOptions {

	private static ImageLoader_DisplayImageOptions instance;

	private ImageLoader_DisplayImageOptions() {
	}

	public static ImageLoader_DisplayImageOptions getInstance() {
		// The holder is created on first use; later calls return the same one.
		if (instance == null) {
			instance = new ImageLoader_DisplayImageOptions();
		}
		return instance;
	}

	/** 头像 */
	public DisplayImageOptions setDefaultIconImg() {
		return build(R.drawable.img_profile_photo_default);
	}

	/** 文章列表封面 */
	public DisplayImageOptions setDefaultArticleListCoverImg() {
		return build(R.drawable.img_mascot_article_list_cover_default);
	}

	/** 个人主页答题记录 */
	public DisplayImageOptions setDefaultProfileSuccessRecordImg() {
		return build(R.drawable.img_profile_success_record_default);
	}

	/** 过往文章封面 */
	public DisplayImageOptions setDefaultProfileArchiveCoverImg() {
		return build(R.drawable.img_profile_archive_cover_default);
	}

	/** 题目视频封面 */
	public DisplayImageOptions setDefaultChapVideoCoverImg() {
		return build(R.drawable.img_chap_video_cover_default);
	}

	/** 奖券封面 */
	public DisplayImageOptions setDefaultVoucherCoverImg() {
		return build(R.drawable.img_voucher_cover_default);
	}

	/** 非比赛日封面 */
	public DisplayImageOptions setDefaultMondayMusicCoverImg() {
		return build(R.drawable.img_monday_music_cover_default);
	}

	/**
	 * Builds a new object on every call; only the drawable id differs between kinds of image.
	 */
	private DisplayImageOptions build(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
