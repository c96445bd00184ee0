/*
 * Pager adapter that caches one view per position and keeps it after destroyItem, so
 * instantiateItem rebinds that same view through its helper. getItemPosition always answers
 * POSITION_NONE, so notifyDataSetChanged makes the pager destroy and re-create every page, which
 * rebinds them all.
 */
package org.daldavex.view.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：直接使用调用者的列表（改动列表后 notifyDataSetChanged 即可），
 * 每个位置的页面视图只填充一次，之后复用
 */
public abstract class QuickPagerAdapter<T> extends PagerAdapter {
	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data;
	/**
	 * Maps each position to the view returned for it; entries are never removed.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	public QuickPagerAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = data;
	}

	/**
	 * 绑定第 position 页的数据，返回该页视图（一般即 convertView）
	 */
	protected abstract View convertView(BaseAdapterHelper helper, List<T> items, View convertView, int position);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// views.get is null on a position's first visit, so a new layout is inflated; later visits
		// reuse the cached view's helper.
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, views.get(position), container, layoutResId);
		View view = convertView(helper, data, helper.getView(), position);
		// If convertView returns a view other than helper.getView(), that view's tag must still
		// hold a helper so it can be reused.
		views.put(position, view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays cached for its position.
		container.removeView((View) object);
	}

	/**
	 * 数据变化时重新绑定所有页面
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
