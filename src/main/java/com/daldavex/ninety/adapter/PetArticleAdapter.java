/*
 * Binds a list of pet articles to reusable MascotArticleView rows, each showing a title, a mascot,
 * a fixed cover resource, a badge for unread items and a cover image. The cover comes from the
 * shared memory cache when it is there. Otherwise a default image is shown, and an ImageLoader
 * with a disk path fetches the cover in the background. An AsynLoadFinish callback then writes the
 * bitmap into the row only if the row still shows the same position.
 */
package com.daldavex.ninety.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DPetDetail;
import com.daldavex.ninety.util.FilePath;
import com.daldavex.ninety.view.MascotArticleView;

import java.util.List;

import org.daldavex.imageloader.DoubleCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.imageloader.MemoryCache;
import org.daldavex.imageloader.OnAsynLoadFinish;

public class PetArticleAdapter extends BaseAdapter {

	private Context context;
	private List<DPetDetail.Article> list;
	/**
	 * Holder of the row bound most recently; getView overwrites it on every call and hands it to
	 * the load callback.
	 */
	private ViewHolder holder;
	public PetArticleAdapter(Context context, List<DPetDetail.Article> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row builds its view and stores the holder as the tag, so a recycled row can fetch
		// the holder back instead of building again.
		if(convertView == null){
			holder = new ViewHolder();
			holder.v = new MascotArticleView(context);
			holder.v.setBackgroundColor(0x00000000);
			convertView = holder.v;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		DPetDetail.Article data = list.get(position);		
		
		holder.v.setTitle(data.getArticle_title());
		// Passes the pet id less one, so pet id 1 becomes mascot 0.
		holder.v.setMascot(data.getPet_id() - 1);
		holder.v.setCoverResId(R.drawable.test_mascot_page);
		// A read flag of 0 shows the new badge; any other value passes 0 instead of a badge
		// resource.
		if(data.getIs_read() == 0){
			holder.v.setIsReadResId(R.drawable.ico_article_list_new);
		}else{
			holder.v.setIsReadResId(0);
		}
		
		
		// Recorded so the load callback can tell whether this row has since been reused for
		// another item.
		holder.position = position;
		Bitmap bitmap = MemoryCache.mMemoryCache.get("" + list.get(position).getArticle_pic());
		if (bitmap  == null) {
			
			holder.v.getIvCover().setImageResource(R.drawable.img_mascot_article_list_cover_default);
			ImageLoader loader = new ImageLoader();
			DoubleCache cache = new  DoubleCache();
			cache.setPath(FilePath.PET_COVER);
			loader.setImageCache(cache);
			loader.loadImageAsyn(list.get(position).getArticle_pic_1());
			loader.setAsynLoadFinish(new AsynLoadFinish(position,list,holder));
		} else {
			holder.v.getIvCover().setImageBitmap(bitmap);
		}
		
		
		return convertView;
	}
	
	private class AsynLoadFinish implements OnAsynLoadFinish{

		private int position;
		private List<DPetDetail.Article> list;
		private  PetArticleAdapter.ViewHolder holder; 
		public AsynLoadFinish(int position ,List<DPetDetail.Article> list,PetArticleAdapter.ViewHolder holder) {
			this.position = position;
			this.list = list;
			this.holder = holder;
		}
	
		@Override
		public void asynLoadFinished(Bitmap bitmap) {
			// A recycled row gets a new position. So a load started for position 3 that finishes
			// after the row shows position 10 changes nothing.
			if(holder.position == position && bitmap != null) {
				if(list.get(position).getArticle_pic_1() != null) {
					holder.v.getIvCover().setImageBitmap(bitmap);
				}
			} else if(holder.position == position && bitmap == null) {
				holder.v.getIvCover().setImageResource(R.drawable.img_mascot_article_list_cover_default);
			}
		}
		
	}
	
	private static class ViewHolder{
		
		MascotArticleView v;
		int position;
	}
}
