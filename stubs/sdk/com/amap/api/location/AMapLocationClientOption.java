// Stand-in for AMap location (Gaode), used because the real SDK isn't available from the registries.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	boolean onceLocation;
	long interval = 2000;

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	// 以下设置对最后已知位置没有影响
	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
	}

	public void setMockEnable(boolean mockEnable) {
	}
}
