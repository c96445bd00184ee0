// Stand-in for AMap location (Gaode), used because the real SDK isn't available from the registries.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo = "success";

	AMapLocation(Location location) {
		super(location);
		// 高德把非 GPS 的定位称为 "lbs"
		setProvider(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "gps" : "lbs");
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	// 不做逆地理编码，地址信息为空
	public String getCity() {
		return "";
	}

	public String getProvince() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getCityCode() {
		return "";
	}

	public String getAddress() {
		return "";
	}
}
