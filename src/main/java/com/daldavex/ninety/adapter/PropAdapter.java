/*
 * Binds prop records to prop views by matching index, showing a cached icon at once or a
 * placeholder while the icon loads asynchronously. When the load finishes, a callback fills the
 * same view.
 */
package com.daldavex.ninety.adapter;

import android.graphics.Bitmap;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DProps;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.view.MascotPropView;

import java.util.List;

import org.daldavex.imageloader.DoubleCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.imageloader.MemoryCache;
import org.daldavex.imageloader.OnAsynLoadFinish;

/**
 *
 * 宠物道具布局的适配器，需要外部传入布局的list、道具内容的信息；
 *
 */
public class PropAdapter {
	private List<MascotPropView> viewList;
	private List<DProps> propList;
	public PropAdapter(List<MascotPropView> viewList,List<DProps> propList) {
		this.viewList = viewList;
		this.propList = propList;

	}

	protected MascotPropView getView(int position) {
		return viewList != null ? viewList.get(position) : null;
	}

	protected int getCount() {
		// A null prop list yields -1 rather than 0.
		return propList != null ? propList.size() : -1;
	}

	public void notifyDataChanged() {
		// Views are taken by the prop's index, so viewList must hold at least as many views as
		// propList.
		if (propList != null) {
			for (int i = 0; i < propList.size(); i++) {
				setViewContent(viewList.get(i), i);
			}
		} else {
			return;
		}
		
	}

	public void setViewContent(MascotPropView v, int position) {
		// The shared memory cache is keyed by the prop's icon value.
		Bitmap bitmap = MemoryCache.mMemoryCache.get(propList.get(position).getProp_icon());
		if (bitmap == null) {
			v.setPropImgRes(R.drawable.img_mascot_prop_bg);
			// On a cache miss, each call builds its own loader whose cache is rooted at
			// FilePath.PET_PROP.
			ImageLoader loader = new ImageLoader();
			DoubleCache cache = new DoubleCache();
			cache.setPath(FilePath.PET_PROP);
			loader.setImageCache(cache);
			loader.loadImageAsyn(propList.get(position).getProp_icon());
			loader.setAsynLoadFinish(new AsynLoadFinish(position, v));
		} else {
			v.setPropImageBitmap(bitmap);
		}
	}
	
	private class AsynLoadFinish implements OnAsynLoadFinish {

		private int position;
		private MascotPropView v;

		public AsynLoadFinish(int position, MascotPropView v) {
			this.position = position;
			this.v = v;
		}

		/**
		 * 异步加载完成后呗调用的
		 * 
		 * @param bitmap
		 */
		@Override
		public void asynLoadFinished(Bitmap bitmap) {
			// A null bitmap puts the placeholder back; a bitmap is shown only while that position
			// still has an icon.
			if (bitmap != null) {
				if (propList.get(position).getProp_icon() != null) {
					v.setPropImageBitmap(bitmap);
				}
			} else if (bitmap == null) {
				v.setPropImgRes(R.drawable.img_mascot_prop_bg);
			}
		}

	}
}
