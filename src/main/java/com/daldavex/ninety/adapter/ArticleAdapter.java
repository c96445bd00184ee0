/*
 * Supplies list rows for saved articles, each a MascotArticleView showing the title, a mascot
 * picked from the pet id and a cover image. Recycled rows are reused through the ViewHolder kept
 * in the view's tag, and covers load asynchronously through the Universal Image Loader.
 */
package com.daldavex.ninety.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DCollectionArticle;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.daldavex.ninety.view.MascotArticleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.daldavex.imageloader.OnAsynLoadFinish;
import org.daldavex.util.Logger;

public class ArticleAdapter extends BaseAdapter{
	
	//内容列表
	private List<DCollectionArticle> list;
	private Context context;
	//视图容器
	private ViewHolder holder;
	private String TAG = "ArticleAdapter";

	public ArticleAdapter(Context context,List<DCollectionArticle> list){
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
		if(convertView == null){
			holder = new ViewHolder();
			holder.mascotView = new MascotArticleView(context);
			holder.mascotView.setBackgroundColor(Color.TRANSPARENT);
			convertView = holder.mascotView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DCollectionArticle data = list.get(position);
		holder.mascotView.setTitle(data.getArticle_title());
		// The pet id is shifted down by one, so pet id 1 is passed as mascot 0.
		holder.mascotView.setMascot(data.getPet_id()-1);
		// A drawable placeholder is set before the asynchronous load of article_pic_1 below
		// targets the same ImageView.
		holder.mascotView.setCoverResId(R.drawable.test_mascot_page);
		
		// Recorded so AsynLoadFinish can tell whether this recycled row still shows the same
		// article.
		holder.position = position;
		
		Logger.e(TAG, "list.get(position).getArticle_pic():"+list.get(position).getArticle_pic());
		
		ImageLoader.getInstance().displayImage(list.get(position).getArticle_pic_1(), holder.mascotView.getIvCover(), ImageLoader_DisplayImageOptions.getInstance().setDefaultArticleListCoverImg());
		
		
		return convertView;
	}
	
	//数据容器
	private static class ViewHolder
	{
		int position;
		MascotArticleView mascotView;
	}
	
	
	private class AsynLoadFinish implements OnAsynLoadFinish {

		private int position;
		private List<DCollectionArticle> list;
		private ViewHolder holder;
		
		public AsynLoadFinish(int position, List<DCollectionArticle> list,
				ViewHolder holder){
			this.position = position;
			this.list = list;
			this.holder = holder;
		}
		
		@Override
		public void asynLoadFinished(Bitmap bitmap) {
			// A bitmap is applied only while the holder still shows the position the load began
			// for, so a recycled row does not get another article's cover; a null bitmap there
			// falls back to the default cover.
			if(holder.position== position && bitmap != null){
				if(list.get(position).getArticle_pic() != null){
					holder.mascotView.getIvCover().setImageBitmap(bitmap);
				}
			}else if (holder.position== position && bitmap == null){
				holder.mascotView.getIvCover().setImageResource(R.drawable.img_monday_music_cover_default);
			}
		}
		
	}
	

}
