package org.daldavex.ar;

/** 当方向改变时回调 接口；调用AREngine的setOnStatusListener(AROnStatusListener l) */
public interface AROnStatusListener {

	/**
	 * 当方向改变时回调 接口；调用AREngine的setOnStatusListener(AROnStatusListener l)
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	void onRotationChanged(float x, float y, float z);
}
