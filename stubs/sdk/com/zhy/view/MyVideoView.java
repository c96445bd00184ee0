// Stand-in for MyVideoView (com.zhy.view blog code), used because it isn't available from the registries.
// The tree's own VideoViewpager already is the VideoView needed.
package com.zhy.view;

import android.content.Context;
import android.util.AttributeSet;

import org.daldavex.view.VideoViewpager;

public class MyVideoView extends VideoViewpager {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
