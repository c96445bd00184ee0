/*
 * A VideoView that writes a Logger message when playback starts and on each draw, otherwise
 * leaving behavior to VideoView.
 */
package org.daldavex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.VideoView;

import org.daldavex.util.Logger;

public class VideoViewpager extends VideoView {

	public VideoViewpager(Context context) {
		super(context);
	}

	public VideoViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoViewpager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void start() {
		super.start();
		// Logged after super.start() returns, so the message follows the playback request.
		Logger.i("****Video****", "start");
	}
	
	
	 @Override
	 protected void onDraw(Canvas canvas) {
		 // Runs on every redraw, so this message can repeat many times.
		 Logger.i("****Video****", "Canvas");
		super.onDraw(canvas);
	 }
	 
	 public void
	 setOnBuffer(){
		 
	 }

}
