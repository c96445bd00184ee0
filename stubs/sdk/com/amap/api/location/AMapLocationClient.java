// Stand-in for AMap location (Gaode), used because the real SDK isn't available from the registries.
// 位置取自系统 LocationManager 的最后已知位置（先 GPS，再网络），在主线程回调。
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();

	private final Runnable mLocate = new Runnable() {
		@Override
		public void run() {
			mListener.onLocationChanged(lastKnownLocation());
			if (!mOption.onceLocation) {
				mHandler.postDelayed(this, mOption.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
		mContext = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	public void startLocation() {
		mHandler.removeCallbacks(mLocate);
		mHandler.post(mLocate);
	}

	public void stopLocation() {
		mHandler.removeCallbacks(mLocate);
	}

	public void onDestroy() {
		stopLocation();
	}

	private AMapLocation lastKnownLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null) {
				return new AMapLocation(13, "定位失败，没有可用的位置");
			}
			return new AMapLocation(location);
		} catch (SecurityException e) {
			return new AMapLocation(12, "缺少定位权限");
		}
	}
}
