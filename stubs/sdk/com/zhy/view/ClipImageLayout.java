// Stand-in for ClipImageLayout (hongyang's com.zhy.view blog code), used because it isn't available from the registries.
// 居中显示一个正方形的图片区域（左右各留 24dp，与 ClipHeadActivity 读入图片的宽度一致），clip 裁出这个区域。
package com.zhy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ImageView mImageView;
	private int mHorizontalPadding;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		mImageView = new ImageView(context);
		// The image is a fixed centre crop with no touch zoom or drag, unlike the real layout,
		// where the user pinches and moves the image before clipping.
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams lp = new LayoutParams(0, 0);
		lp.addRule(CENTER_IN_PARENT);
		addView(mImageView, lp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec) - 2 * mHorizontalPadding;
		mImageView.getLayoutParams().width = size;
		mImageView.getLayoutParams().height = size;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁出显示的正方形
	 * @param scale 输出图片相对显示大小的比例
	 */
	public Bitmap clip(float scale) {
		int size = mImageView.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		mImageView.draw(new Canvas(bitmap));
		int out = Math.max(1, Math.round(size * scale));
		return Bitmap.createScaledBitmap(bitmap, out, out, true);
	}
}
