// Stand-in for AMap location (Gaode), used because the real SDK isn't available from the registries.
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
