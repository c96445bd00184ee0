/*
 * Binds DPastArticle entries to archive rows. Each row shows a mascot image and name picked by pet
 * id, the title, a relative publish date and a cover that the image loader fetches from
 * getArticle_pic_2. getTime turns a timestamp in seconds into a year-month, month-day, yesterday
 * or today label by comparing calendar fields with the current date. AsynLoadFinish is a bitmap
 * callback that applies a result only while its holder still shows the position it was created
 * for.
 */
package com.daldavex.ninety.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DPastArticle;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.daldavex.imageloader.OnAsynLoadFinish;
import org.daldavex.util.Logger;

public class PastArticleAdapter extends BaseAdapter{
	
	//内容列表
	private List<DPastArticle> list;
	
	//视图容器
	private ViewHolder holder;
	
	private LayoutInflater mInflater;

	/**
	 * Indexed by pet id minus one, so ids 1 to 8 select entries 0 to 7.
	 */
	private int[] mascots = {R.drawable.img_profile_archive_mascot1, R.drawable.img_profile_archive_mascot2, 
			R.drawable.img_profile_archive_mascot3, R.drawable.img_profile_archive_mascot4,
			R.drawable.img_profile_archive_mascot5, R.drawable.img_profile_archive_mascot6,
			R.drawable.img_profile_archive_mascot7, R.drawable.img_profile_archive_mascot8};
	
	
	private static class ViewHolder
	{
		ImageView ivCover,ivMascot;
		TextView tvMascot, tvTitle, tvTime;
		/**
		 * Records which row the holder currently shows, so AsynLoadFinish can tell a late result
		 * for a recycled row apart from a current one.
		 */
		int position;
	}
	
	public PastArticleAdapter(Context context,List<DPastArticle> list){
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		
		if(convertView != null)
        {
            holder = (ViewHolder)convertView.getTag();
        } else
        {
            convertView = mInflater.inflate(R.layout.item_past_article, parent, false);
            holder = new ViewHolder();
            holder.ivCover = (ImageView)convertView.findViewById(R.id.iv_item_past_article_cover);
            holder.ivMascot = (ImageView)convertView.findViewById(R.id.iv_item_past_article_mascot);
            holder.tvMascot = (TextView)convertView.findViewById(R.id.tv_item_past_article_mascot);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_item_past_article_title);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tv_item_past_article_time);
            
            convertView.setTag(holder);
        }
		
		//mascots
		holder.tvMascot.setText("/零仔" + getPetName(list.get(position).getPet_id()));
		// Appending "" shows "null" for a missing title.
		holder.tvTitle.setText(list.get(position).getArticle_title() + "");
		holder.tvTime.setText(getTime(list.get(position).getPublishTime()) + "");
		// The index is pet id minus 1, clamped to 0 below: id 3 picks mascot3, and id 0 or a
		// negative id picks mascot1.
		holder.ivMascot.setImageResource(mascots[(list.get(position).getPet_id()-1)<0 ? 0 : list.get(position).getPet_id()-1]);
		holder.position = position;
		
		Logger.e("PastArticleAdapter", "list.get(position).getArticle_pic():"+list.get(position).getArticle_pic());
		
		// The cover comes from getArticle_pic_2, with the default archive cover in the display
		// options.
		ImageLoader.getInstance().displayImage(list.get(position).getArticle_pic_2(), holder.ivCover, ImageLoader_DisplayImageOptions.getInstance().setDefaultProfileArchiveCoverImg());
		
		return convertView;
	}
	
	/**
	 * Ids 1 to 8 map to names; any other id returns an empty string, so the label ends right after
	 * its prefix.
	 */
	private String getPetName(int type){
		String petName = "";
		switch (type) {
		case 1:
			petName = "〇";
			break;
		case 2:
			petName = "Sloth·S";
			break;
			
		case 3:
			petName = "Pride·W";
			break;
		case 4:
			petName = "Wrath·C";
			break;
		case 5:
			petName = "Envy·I";
			break;
		case 6:
			petName = "Lust·B";
			break;
		case 7:
			petName = "Gluttony·T";
			break;
		case 8:
			petName = "Greed·F";
			break;
		}
		
		return petName;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getTime(long mill){
		// The timestamp is in seconds; multiplying by 1000 gives the milliseconds that Date
		// expects.
		Date date = new Date(mill*1000);
		
		// Year, month and day are formatted one by one in the default time zone, then parsed back
		// to ints for comparison with today.
		SimpleDateFormat formatyear = new SimpleDateFormat("yyyy");
        String sy = formatyear.format(date);
        formatyear = new SimpleDateFormat("MM");
        String sm = formatyear.format(date);
        formatyear = new SimpleDateFormat("dd");
        String sd = formatyear.format(date);
        Logger.i("Date",sy+"-"+sm+"-"+sd);
        
        int oy = Integer.parseInt(sy);
        int om = Integer.parseInt(sm);
        int od = Integer.parseInt(sd);
        
        //今日
        int ty = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to line up with the "MM" text.
        int tm = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int td = Calendar.getInstance().get(Calendar.DATE);
        // "~~~" is returned when no branch matches, as for a date later than today.
        String dt = "~~~";
        // Any earlier year shows year and month.
        if(oy < ty){
        	dt= sy+"年"+sm+"月";
        }else if((oy == ty)&&((om<tm)||((om==tm)&&(od<td-1)))){
        	dt= sm+"月"+sd+"日";
        }else if((oy == ty)&&(om==tm)&&(od==td-1)){
        	dt= "昨日";
        }else if((oy == ty)&&(om==tm)&&(od==td)){
        	dt= "今日";
        }
        return dt;
	}
	
	
	
	
	/**
	 * Captures position, list and holder when the load is requested, and checks them when the
	 * bitmap arrives.
	 */
	private class AsynLoadFinish implements OnAsynLoadFinish {

		private int position;
		private List<DPastArticle> list;
		private ViewHolder holder;
		
		public AsynLoadFinish(int position, List<DPastArticle> list,
				ViewHolder holder){
			this.position = position;
			this.list = list;
			this.holder = holder;
		}
		
		@Override
		public void asynLoadFinished(Bitmap bitmap) {
			// A bitmap is applied only if the holder still shows this position and the article has
			// a picture. A null bitmap for the current position shows the default voucher cover. A
			// stale callback for a recycled holder changes nothing.
			if(holder.position== position && bitmap != null){
				if(list.get(position).getArticle_pic() != null){
					holder.ivCover.setImageBitmap(bitmap);
				}
			}else if (holder.position== position && bitmap == null){
				holder.ivCover.setImageResource(R.drawable.img_voucher_cover_default);
			}
		}
		
	}
	
}
