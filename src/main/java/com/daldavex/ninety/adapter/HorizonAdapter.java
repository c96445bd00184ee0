/*
 * Binds a RecyclerView of answer images, each cell an ImageView filled from the entry's image URL
 * through the Universal Image Loader. Item clicks are reported only after setOnItemClickListener
 * has run: it creates one shared click handler that binding attaches to each cover, storing the
 * bound position in the view's tag for the handler to read back.
 */
package com.daldavex.ninety.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DUserInfo;
import com.daldavex.ninety.util.ImageLoader_DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HorizonAdapter extends RecyclerView.Adapter<HorizonAdapter.Holder>{

	private List<DUserInfo.AnswerList> list;
	private Context context;
	private OnItemClickListener mListener;
	private OnClickListener mClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
		// One handler serves every cell; the position comes from each view's tag, not from the
		// handler.
		mClickListener = new OnClickListener();
	}
	
	public HorizonAdapter(Context context,List<DUserInfo.AnswerList> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		if (mClickListener != null) {
			holder.ivCover.setOnClickListener(mClickListener);
			// The tag holds the position as of this bind, which onClick passes to the listener.
			mClickListener.addPostion(holder.ivCover, position);
		}
		ImageLoader.getInstance().displayImage(list.get(position).getImgURL(), holder.ivCover,ImageLoader_DisplayImageOptions.getInstance().setDefaultProfileSuccessRecordImg());
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pass_record_video, parent,false);
		Holder holder = new Holder(view);
		holder.ivCover = (ImageView) view.findViewById(R.id.iv_item_past_article_video_cover);
		return holder;
	}

	public static class Holder extends RecyclerView.ViewHolder {
		ImageView ivCover;
		public Holder(View itemView) {
			super(itemView);
		}
	}
	
	//点击事件，这里我们直接new一个OnClickListener给每个Item去设置
		private class OnClickListener implements View.OnClickListener{
			public void addPostion(View v,int position){
				v.setTag(position);
			}
		    @Override
		    public void onClick(View v) {
		        int position = (Integer)v.getTag();
		        mListener.onItemClick(v, position);
		    }
		}

}
