/*
 * Binds reward vouchers to list rows inflated from item_reward, showing the expiry text, the
 * title, a cover image, and an overlay and badge chosen by the reward's used value. The three
 * visibility helpers map that value to the overlay, expired and redeemed states. Covers are read
 * from the shared memory cache. Otherwise a default image is shown while an ImageLoader backed by
 * the tickets cover path loads the cover, and an AsynLoadFinish callback sets the result if the
 * row still shows that position.
 */
package com.daldavex.ninety.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DReward;
import com.daldavex.ninety.util.FilePath;

import java.util.List;

import org.daldavex.imageloader.DoubleCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.imageloader.MemoryCache;
import org.daldavex.imageloader.OnAsynLoadFinish;

public class RewardAdapter extends BaseAdapter {

	/**
	 * Values of a reward's used field, 0 unused, 1 expired and 2 redeemed; the visibility helpers
	 * below switch on them.
	 */
	private static final int TYPE_NOMAL = 0;
	private static final int TYPE_EXPIRED = 1;
	private static final int TYPE_REDEEMED = 2;
	private List<DReward> list;
	private LayoutInflater mInflater;
	private ViewHolder holder;

	public RewardAdapter(Context context, List<DReward> list) {
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
		// A recycled row reuses the holder stored in its tag. A new row is inflated without
		// attaching to the parent, because the list attaches it itself.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {
			convertView = mInflater.inflate(R.layout.item_reward, parent, false);
			holder = new ViewHolder();
			holder.ivCover = (ImageView) convertView
					.findViewById(R.id.iv_item_reward_cover);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_item_reward_card_time);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_reward_card_title);
			holder.vAlpha = convertView
					.findViewById(R.id.v_item_reward_alpha);
			holder.ivExpired = (ImageView) convertView
					.findViewById(R.id.iv_item_reward_expired);
			holder.ivRedeemed = (ImageView) convertView
					.findViewById(R.id.iv_item_reward_redeemed);

			convertView.setTag(holder);
		}

		holder.tvTime.setText("有效期至" + list.get(position).getExpire_time());
		holder.tvTitle.setText("" + list.get(position).getTitle());
		// Worked case: used 1 shows the overlay and the expired badge and hides the redeemed one.
		// Used 2 swaps the two badges, used 0 hides all three, and any other value shows only the
		// overlay.
		int used = list.get(position).getUsed();
		holder.vAlpha.setVisibility(alphaVisibility(used));
		holder.ivExpired.setVisibility(expiredVisibility(used));
		holder.ivRedeemed.setVisibility(redeemedVisibility(used));

		// Stored before the load starts, so the callback can compare it against the position the
		// callback was created with.
		holder.position = position;
		Bitmap bitmap = MemoryCache.mMemoryCache.get(list.get(position).getPic());
		if (bitmap == null) {

			// The default is set first so a recycled row does not keep the previous item's cover
			// while the new one loads.
			holder.ivCover
					.setImageResource(R.drawable.img_voucher_cover_default);
			ImageLoader loader = new ImageLoader();
			DoubleCache cache = new DoubleCache();
			cache.setPath(FilePath.TICKETS_COVER);
			loader.setImageCache(cache);
			loader.loadImageAsyn(list.get(position).getPic());
			loader.setAsynLoadFinish(new AsynLoadFinish(position, list, holder));
			
		}  else {
			holder.ivCover.setImageBitmap(bitmap);
		}
		
		return convertView;
	}

	/**
	 * The overlay is hidden only for unused rewards, so expired, redeemed and unknown values all
	 * dim the row.
	 */
	private int alphaVisibility(int type) {
		int visivility;// VISIBLE
						// INVISIBLE
						// GONE
		switch (type) {

		case TYPE_NOMAL:
			visivility = View.GONE;
			break;

		default:
			visivility = View.VISIBLE;
			break;
		}
		return visivility;
	}

	/**
	 * Visible only when used equals the expired value.
	 */
	private int expiredVisibility(int type) {
		int visivility;// VISIBLE
						// INVISIBLE
						// GONE
		switch (type) {

		case TYPE_EXPIRED:
			visivility = View.VISIBLE;
			break;

		default:
			visivility = View.GONE;
			break;
		}
		return visivility;
	}

	/**
	 * Visible only when used equals the redeemed value.
	 */
	private int redeemedVisibility(int type) {
		int visivility;// VISIBLE
						// INVISIBLE
						// GONE
		switch (type) {

		case TYPE_REDEEMED:
			visivility = View.VISIBLE;
			break;

		default:
			visivility = View.GONE;
			break;
		}
		return visivility;
	}

	private static class ViewHolder {
		View vAlpha;
		ImageView ivRedeemed;
		ImageView ivExpired;
		ImageView ivCover;
		TextView tvTitle;
		TextView tvTime;
		int position;
	}

	/**
	 * Captures the position, list and holder as they were when the load started, for the check
	 * made when the load ends.
	 */
	private class AsynLoadFinish implements OnAsynLoadFinish {

		private int position;
		private List<DReward> list;
		private RewardAdapter.ViewHolder holder;

		public AsynLoadFinish(int position, List<DReward> list, RewardAdapter.ViewHolder holder) {
			this.position = position;
			this.list = list;
			this.holder = holder;
		}

		/**
		 * 异步加载完成后呗调用的
		 * 
		 * @param bitmap
		 */
		@Override
		public void asynLoadFinished(Bitmap bitmap) {
			// Acts only when the holder still carries the same position. A null bitmap restores
			// the default cover; a non-null one is set only if the item still has a picture value.
			if (holder.position == position && bitmap != null) {
				if (list.get(position).getPic() != null) {
					holder.ivCover.setImageBitmap(bitmap);
				}
			} else if (holder.position == position && bitmap == null) {
				holder.ivCover
						.setImageResource(R.drawable.img_voucher_cover_default);
			}
		}

	}

}
