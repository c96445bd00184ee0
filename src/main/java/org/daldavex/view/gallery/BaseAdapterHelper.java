/*
 * Per-page helper that inflates a layout once and caches child lookups by id. It lives in the root
 * view's tag, so get can recover it from a reused view.
 */
package org.daldavex.view.gallery;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面视图的助手：缓存 findViewById 的结果，保存在页面根视图的 tag 中
 */
public class BaseAdapterHelper {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false: the parent supplies the layout params, and the caller adds the
		// view itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * convertView 为空时填充新的页面，否则取回它的助手
	 */
	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId);
		}
		// A non-null convertView must have been created here; otherwise its tag is not a helper.
		return (BaseAdapterHelper) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// A missing id stores null, so the next call searches for it again.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public View getView() {
		return convertView;
	}
}
