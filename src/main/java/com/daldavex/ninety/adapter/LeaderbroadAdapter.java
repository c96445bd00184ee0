/*
 * Binds a list of DLeaderbroad entries to leaderboard rows and reuses inflated rows through a
 * ViewHolder kept as the view tag. For each row, getView derives an arc progress percentage and a
 * tiered colour from the gold count. It shows a medal image for ranks 1 to 3 and a rank number for
 * other ranks. It highlights the row whose user id matches the stored "user-id" preference, and
 * that row's avatar is read from the "user-avatar" preference instead of the list entry.
 */
package com.daldavex.ninety.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DLeaderbroad;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.daldavex.util.ParamsUtils;
import org.daldavex.view.ArcProgressbar;

public class LeaderbroadAdapter extends BaseAdapter{
	
	//内容列表
	private List<DLeaderbroad> list;
	private Context context;
	//视图容器
	private ViewHolder holder;
	private LayoutInflater mInflater;
	
	private static class ViewHolder
	{
		RelativeLayout rlBack;
		CircleImageView ivPhoto;
		TextView tvUsername,tvLeaderbroad,tvIconnum;
		ImageView ivLeaderbroad;
		ArcProgressbar pbIcon;
		int position;
	}
	
	public LeaderbroadAdapter(Context context,List<DLeaderbroad> list){
		this.context = context;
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
            convertView = mInflater.inflate(R.layout.item_leaderbroad, parent, false);
            holder = new ViewHolder();
            holder.ivPhoto = (CircleImageView)convertView.findViewById(R.id.iv_leaderbroad_photo);
            holder.ivLeaderbroad = (ImageView)convertView.findViewById(R.id.iv_leaderbroad_medal);
            holder.tvUsername = (TextView)convertView.findViewById(R.id.tv_leaderbroad_username);
            holder.tvLeaderbroad = (TextView)convertView.findViewById(R.id.tv_leaderbroad_ranking);
            holder.tvIconnum = (TextView)convertView.findViewById(R.id.tv_leaderbroad_icon_num);
            holder.pbIcon = (ArcProgressbar)convertView.findViewById(R.id.pb_leaderbroad);
            holder.rlBack = (RelativeLayout)convertView.findViewById(R.id.rl_leaderbroad);
            //set font style
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/moonbold.ttf");
            // The typeface is loaded and applied only when a row is newly inflated; recycled rows
            // keep it through the holder.
            holder.tvLeaderbroad.setTypeface(typeface);
            holder.tvIconnum.setTypeface(typeface);
           
            convertView.setTag(holder);
        }
		
		DLeaderbroad data = list.get(position);
		// Gold as a percentage of 1500: for example, 300 gold gives 20 and 1500 gives 100. Values
		// above 1500 go past 100.
		float present = ((float)data.getGold()/1500.0F) * 100;
		holder.pbIcon.setPresent(present);
		holder.pbIcon.setColorPresent(getCurColor(data.getGold()));
		// The medal shows only for ranks up to 3; curMedalRes supplies the matching drawable.
		holder.ivLeaderbroad.setVisibility(data.getRank() > 3 ? View.GONE : View.VISIBLE);
		holder.ivLeaderbroad.setImageResource(curMedalRes(data.getRank()));
		//set icon num
		holder.tvIconnum.setText(data.getGold() + "");
		holder.tvIconnum.setTextColor(getCurColor(data.getGold()));
		//set leaderbroad number
		holder.tvLeaderbroad.setVisibility(data.getRank() > 3 ? View.VISIBLE : View.GONE);
		// Row 0 caps the label at "1K+" from rank 1000, and other rows cap it at "100000+" above
		// 99999. For example, rank 1500 reads "1K+" in row 0 and "1500" elsewhere.
		if (position != 0) {
			holder.tvLeaderbroad.setText(data.getRank() > 99999 ? "100000+" : ""+data.getRank());
		}else {
			holder.tvLeaderbroad.setText(data.getRank() >= 1000 ? "1K+" : ""+data.getRank());
		}

		// Ranks of five or more digits drop from size 20 to 14.
		holder.tvLeaderbroad.setTextSize(data.getRank() > 9999 ? 14 : 20);
		
		//set username
		holder.tvUsername.setText(data.getUser_name());
		// Both colours are set on every bind because a recycled row may have belonged to the
		// current user before.
		holder.tvUsername.setTextColor(isCurUser(data) ? Color.parseColor("#24ddb2") : Color.WHITE);
		//背景颜色
		holder.rlBack.setBackgroundColor(isCurUser(data) ? Color.parseColor("#1a1a1a") : Color.BLACK);
		holder.position = position;
		
		//设置头像
		if (isCurUser(data)) {
			// The current user's avatar URL comes from the stored preference, not from the list
			// entry.
			ImageLoader.getInstance().displayImage(ParamsUtils.getString(context, "user-avatar"), holder.ivPhoto, ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());
		}else if(data.getUser_avatar() != null){
			ImageLoader.getInstance().displayImage(list.get(position).getUser_avatar(), holder.ivPhoto, ImageLoader_DisplayImageOptions.getInstance().setDefaultIconImg());
		}else{
			// Rows with no avatar URL get the bundled default picture, which replaces any image
			// left over from a recycled row.
			holder.ivPhoto.setImageResource(R.drawable.img_profile_photo_default);
		}
		
		return convertView;
	}
	
	
	// 返回排名的图
	private int curMedalRes(int mLevel){
		// Ranks 1, 2 and 3 map to their medal drawables; any other rank yields 0.
		return mLevel == 1 ? R.drawable.img_profile_leaderboard_no1 :
				(mLevel == 2 ? R.drawable.img_profile_leaderboard_no2 : 
					(mLevel == 3 ? R.drawable.img_profile_leaderboard_no3 : 0));
	}
	
	private boolean isCurUser(DLeaderbroad data ) {
		// Both sides are turned into strings by appending "", so a null preference becomes the
		// text "null" rather than failing.
		return (data.getUser_id()+"").equals(ParamsUtils.getString(context, "user-id")+"");
	}
	
	/**
	 * Gold tiers: below 100, then 100–299, 300–599, 600–999 and 1000–1500. For example, 450 falls
	 * in the third tier, "#ed203b". Counts above 1500 keep the first tier's colour.
	 */
	private int getCurColor(int coinCount){
		String  colorString = "#24ddb2";
		if (coinCount < 100) {
			colorString = "#24ddb2";
		}else if (coinCount < 300) {
			colorString = "#ffdb00";
		}else if (coinCount < 600) {
			colorString = "#ed203b";
		}else if (coinCount < 1000) {
			colorString = "#d40e88";
		}else if (coinCount <= 1500) {
			colorString = "#770ae2";
		}
		return Color.parseColor(colorString);
	}

	
}
