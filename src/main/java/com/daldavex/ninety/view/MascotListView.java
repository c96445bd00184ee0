/*
 * A list that always has a MascotHeaderView as its first header and forwards GIF, image and text
 * calls to it. setMascotType fills the header with one of eight preset contents. onScrollChanged
 * reports the header's offset in place of the vertical scroll it receives, so the base list's
 * scroll handling follows the header. setStatusHeight should be called with the host activity to
 * leave room for a translucent status bar.
 */
package com.daldavex.ninety.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.daldavex.ninety.R;

import org.daldavex.view.AnimListView;

public class MascotListView extends AnimListView {

	private MascotHeaderView header;
	
	private Context context;

	public MascotListView(Context context) {
		this(context, null);
	}

	public MascotListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MascotListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		header = new MascotHeaderView(context);
		// List children need the list's own AbsListView.LayoutParams type; these make the header
		// full width with a height set by its content.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		// The header is added in the constructor, so it is in place before any adapter is set.
		addHeaderView(header);
		setListSelector(getResources().getDrawable(R.drawable.shape_color_ahpla));
	}
	
	public void setStatusHeight(Activity activity) {
		header.setStatusHeight(activity);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The header's top is 0 at rest and goes negative as it scrolls away, so its negation is
		// the distance scrolled; a top of -120 passes t as 120. The null check covers calls made
		// before initView has set the header.
		super.onScrollChanged(l, header != null ? -header.getTop() : t, oldl, oldt);
	}
	
	public int getHeaderHeight() {
		return header.getHeight();
	}
	
	public void setGif(String name, int duration) {
		header.setGif(name, duration);
	}

	public void play(int duration) {
		header.play(duration);
	}

	public void setImageResource(int res) {
		header.setImageResource(res);
	}

	public void setContent(String content) {
		header.setContent(content);
	}
	
	public void stop() {
		header.stop();
	}
	
	public void setMascotType(int type) {
		initHeaderContent(type);
	}
	
	private void initHeaderContent(int source) {
		// Types 1 to 7 each load a page GIF with its own second argument and call play(10000).
		// Type 8 instead adds one JPEG child with a spacing of 1000 and calls start(10000). Any
		// other value leaves the header unchanged.
		switch (source) {
		case 1:
			setGif("android_mascot_page1_animation.gif", 2772);
			play(10000);
			setImageResource(R.drawable.img_mascot_1_page_title);
			break;
		case 2:
			setGif("android_mascot_page2_animation.gif", 3399);
			play(10000);
			setImageResource(R.drawable.img_mascot_2_page_title);
			break;
		case 3:
			setGif("android_mascot_page3_animation.gif", 2079);
			play(10000);
			setImageResource(R.drawable.img_mascot_3_page_title);
			break;
		case 4:
			setGif("android_mascot_page4_animation.gif", 2805);
			play(10000);
			setImageResource(R.drawable.img_mascot_4_page_title);
			break;
		case 5:
			setGif("android_mascot_page5_animation.gif", 1617);
			play(10000);
			setImageResource(R.drawable.img_mascot_5_page_title);
			break;
		case 6:
			setGif("android_mascot_page6_animation.gif", 3036);
			play(10000);
			setImageResource(R.drawable.img_mascot_6_page_title);
			break;
		case 7:
			setGif("android_mascot_page7_animation.gif", 2310);
			play(10000);
			setImageResource(R.drawable.img_mascot_7_page_title);
			break;
		case 8:
			header.addChild("android_mascot_page8.jpg");
			header.setSpacingTime(1000);
			header.start(10000);
			setImageResource(R.drawable.img_mascot_8_page_title);
			break;

		default:
			break;
		}
	}

}
