/*
 * Holds one public, non-final static, so any class may read or change it.
 */
package org.daldavex.view.gallery;

public class Constant {
	
	/**
	 * 控制每次滑到另一页时，前页和后页的缩放比例
	 */
	public static  float GALLEY_SCALE_RATE=0.9F;
	

}
