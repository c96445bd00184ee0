/*
 * Binds DMedal entries to grid cells and reuses them through a ViewHolder tag. Each new cell's
 * medal view is made square at half the screen width less 30dp. Medals with getHave() equal to 0
 * are shown with a dimmed title, a grey image and a cover.
 */
package com.daldavex.ninety.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DMedal;
import com.daldavex.ninety.util.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MedalAdapter extends BaseAdapter {

	// 内容列表
	private List<DMedal> list;
	/**
	 * An Activity is kept because CommonUtil.initScreen and dip2px are passed this context when a
	 * cell is sized.
	 */
	Activity mContext;
	// 视图容器
	private ViewHolder holder;
	private LayoutInflater mInflater;

	private static class ViewHolder {
		CircleImageView ivCover;
		CircleImageView ivPhoto;
		TextView tvTitle;
		View v_me_medal;
	}

	public MedalAdapter(Activity context, List<DMedal> list) {
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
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
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_medal, parent, false);
			holder = new ViewHolder();
			holder.ivCover = (CircleImageView) convertView
					.findViewById(R.id.iv_me_medal_cover);
			holder.ivPhoto = (CircleImageView) convertView
					.findViewById(R.id.iv_me_medal_photo);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_me_medal_title);
			holder.v_me_medal = convertView.findViewById(R.id.v_me_medal);		
			//set 高宽
			CommonUtil.initScreen(mContext);
			ViewGroup.LayoutParams lp = holder.v_me_medal.getLayoutParams();
			// The width is half of the screen width minus 30dp in pixels: a 1080 px screen at
			// density 3 gives (1080 − 90) / 2 = 495, and the height copies it. This runs only for
			// new cells; recycled cells keep their size.
			lp.width = (CommonUtil.WIDTH_SCREEN- CommonUtil.dip2px(mContext, 30))/2;
			lp.height = lp.width;
			holder.v_me_medal.setLayoutParams(lp);
			convertView.setTag(holder);
		}

		DMedal data = list.get(position);

		// Appending "" shows "null" when the name is missing.
		holder.tvTitle.setText(data.getMedal_name() + "");
		//设置透明度
        holder.tvTitle.setAlpha(data.getHave() == 0 ? 0.3f : 1);
		//设置徽章
		holder.ivPhoto.transImageGray(data.getHave() == 0);
		holder.ivPhoto.setImageResource(data.getMedalIcon());
		// The cover is 0.9 opaque over medals not held and fully transparent otherwise. Both cases
		// are set on every bind so that recycled cells do not keep another medal's state.
		holder.ivCover.setAlpha(data.getHave() == 0 ? 0.9f: 0.0f);
		
		return convertView;
	}


}
