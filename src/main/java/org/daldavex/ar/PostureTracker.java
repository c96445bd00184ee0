package org.daldavex.ar;

public class PostureTracker {

	/**
	 * The comparisons below are strict, so a difference of exactly 20 degrees is not a match.
	 */
	private static final int DEFAULT_SWING_ANGLE = 20;

	/**
	 * 获取手机当前是否是竖持状态<br>
	 * 
	 * @param yAngle
	 *            传入的是监听器返回的y值,<br>
	 *            以传入的“ <code>yAngle</code>”值<b>大于50</b>是横持；
	 *            传入的“ <code>yAngle</code> ”值<b>小于-20</b>是反向横持
	 * @return true为竖持状态，false为非竖持状态
	 */
	public static final boolean isVertical(float yAngle) {
		// Open range: exactly 50 or exactly -20 counts as not vertical.
		return yAngle < 50 && yAngle > -20;
	}

	/**
	 * 获取当前手机朝向是否正确<br>
	 * 默认几何角默认校正范围为20度
	 * 
	 * @param targetCoordinate
	 *            传入的目标物体经纬度,各传入参数“ <code>targetLatitude</code> ”为float[0]，“
	 *            <code>targetLongitude</code> ”为float[1]
	 * @param curCoordinate
	 *            传入的自身经纬度,各传入参数“ <code>curLatitude</code> ”为float[0]，“
	 *            <code>curLongitude</code> ”为float[1]
	 * @param zAngle
	 *            传入的是监听器返回的z值
	 * @return true为正确，false为错误
	 */
	public static final boolean isRightOrientation(float[] targetCoordinate, float[] curCoordinate, float zAngle) {
		return isRightOrientation(targetCoordinate, curCoordinate, zAngle, DEFAULT_SWING_ANGLE);
	}

	/**
	 * 获取当前手机朝向是否正确
	 * 
	 * @param targetCoordinate
	 *            传入的目标物体经纬度,各传入参数“ <code>targetLatitude</code> ”为float[0]，“
	 *            <code>targetLongitude</code> ”为float[1]
	 * @param curCoordinate
	 *            传入的自身经纬度,各传入参数“ <code>curLatitude</code> ”为float[0]，“
	 *            <code>curLongitude</code> ”为float[1]
	 * @param zAngle
	 *            传入的是监听器返回的z值
	 * @param swingAngle
	 *            默认几何角范围为20度
	 * @return true为正确，false为错误
	 */
	public static final boolean isRightOrientation(float[] targetCoordinate, float[] curCoordinate, float zAngle,
			float swingAngle) {
		return isRightOrientation(targetCoordinate[0], targetCoordinate[1], curCoordinate[0], curCoordinate[1], zAngle,
				swingAngle);
	}

	/**
	 * 获取当前手机朝向是否正确<br>
	 * 默认几何角默认校正范围为20度
	 * 
	 * @param targetLatitude
	 *            传入的目标物体纬度坐标值
	 * @param targetLongitude
	 *            传入的目标物体经度坐标值
	 * @param curLatitude
	 *            传入的自身纬度坐标值
	 * @param curLongitude
	 *            传入的自身经度坐标值
	 * @param zAngle
	 *            传入的是监听器返回的z值
	 * @return true为正确，false为错误
	 */
	public static final boolean isRightOrientation(float targetLatitude, float targetLongitude, float curLatitude,
			float curLongitude, float zAngle) {
		return isRightOrientation(targetLatitude, targetLongitude, curLatitude, curLongitude, zAngle, DEFAULT_SWING_ANGLE);
	}

	/**
	 * 获取当前手机朝向是否正确
	 * 
	 * @param targetLatitude
	 *            传入的目标物体纬度坐标值
	 * @param targetLongitude
	 *            传入的目标物体经度坐标值
	 * @param curLatitude
	 *            传入的自身纬度坐标值
	 * @param curLongitude
	 *            传入的自身经度坐标值
	 * @param zAngle
	 *            传入的是监听器返回的z值
	 * @param swingAngle
	 *            默认几何角范围为20度
	 * @return true为正确，false为错误
	 */
	public static final boolean isRightOrientation(float targetLatitude, float targetLongitude, float curLatitude, float curLongitude,
			float zAngle, float swingAngle) {
		// Bearing from the current position to the target, 0 to 360 clockwise from north.
		float targetOrientation = getCurOrientation(targetLatitude, targetLongitude, curLatitude, curLongitude);
		return isRightOrientation(targetOrientation, zAngle, swingAngle);
	}

	/**
	 * 获取当前手机朝向是否正确<br>
	 * 默认几何角默认校正范围为20度
	 * 
	 * @param targetAngle
	 *            传入的目标物体的角度
	 * @param zAngle
	 *            传入的是监听器返回的z值
	 * @return
	 */
	public static final boolean isRightOrientation(float targetAngle, float zAngle) {
		// Same as the next overload with swingAngle fixed at 20. A negative z is shifted into 0 to
		// 360 to compare with a bearing.
		if (zAngle < 0) {
			zAngle += 360;
		}
		float diff = Math.abs(zAngle - targetAngle);// 跨过0/360度时取较小的夹角
		return Math.min(diff, 360 - diff) < DEFAULT_SWING_ANGLE;
	}

	/**
	 * 获取当前手机朝向是否正确
	 * 
	 * @param targetAngle
	 *            传入的目标物体的角度
	 * @param zAngle
	 *            传入的是监听器返回的z值
	 * @param swingAngle
	 *            默认几何角范围为20度
	 * @return
	 */
	public static final boolean isRightOrientation(float targetAngle, float zAngle, float swingAngle) {
		if (zAngle < 0) {
			zAngle += 360;
		}
		// Example: z = -10 becomes 350. Against a target of 5, the raw difference is 345 and the
		// smaller way round is 15. That is under 20, so the result is true.
		float diff = Math.abs(zAngle - targetAngle);// 跨过0/360度时取较小的夹角
		return Math.min(diff, 360 - diff) < swingAngle;
	}

	/**
	 * 获取自身当前角度方位
	 * 
	 * @param targetCoordinate
	 *            传入的目标物体经纬度,各传入参数“ <code>targetLatitude</code> ”为float[0]，“
	 *            <code>targetLongitude</code> ”为float[1]
	 * @param curCoordinate
	 *            传入的自身经纬度,各传入参数“ <code>curLatitude</code> ”为float[0]，“
	 *            <code>curLongitude</code> ”为float[1]
	 * @return 0-360度，正北为0度，正西为270度，正南为180度，正东为90度
	 */
	public static final float getCurOrientation(float[] targetCoordinate, float[] curCoordinate) {
		return getCurOrientation(targetCoordinate[0], targetCoordinate[1], curCoordinate[0], curCoordinate[1]);
	}

	/**
	 * 获取自身当前角度方位
	 * 
	 * @param targetLatitude
	 *            传入的目标物体纬度坐标值
	 * @param targetLongitude
	 *            传入的目标物体经度坐标值
	 * @param curLatitude
	 *            传入的自身纬度坐标值
	 * @param curLongitude
	 *            传入的自身经度坐标值
	 * @return 0-360度，正北为0度，正西为270度，正南为180度，正东为90度
	 */
	public static final float getCurOrientation(float targetLatitude, float targetLongitude, float curLatitude, float curLongitude) {
		// x is the east-west distance along the equator and y the north-south distance along
		// longitude 0. Both are non-negative, so atan gives 0 to 90 degrees.
		double x = getDistance(0, targetLongitude, 0, curLongitude);
		double y = getDistance(targetLatitude, 0, curLatitude, 0);
		// Equal latitudes make y 0 and x / y infinite, giving 90 degrees. The same point gives 0 /
		// 0, which is NaN and makes every isRightOrientation comparison false.
		double angle = Math.atan(x / y);
		angle = Math.abs(Math.toDegrees(angle));
		// The two checks pick the quadrant: south gives 180 - a, west then 360 minus that.
		// South-west ends at 180 + a and north-west at 360 - a.
		if (targetLatitude < curLatitude) {
			angle = 180 - angle;
		}
		if (targetLongitude < curLongitude) {
			angle = 360 - angle;
		}
		return (float) angle;
	}

	/**
	 * 算经纬度坐标点距离
	 * 
	 * @param targetLatitude
	 *            传入的目标物体纬度坐标值
	 * @param targetLongitude
	 *            传入的目标物体经度坐标值
	 * @param curLatitude
	 *            传入的自身纬度坐标值
	 * @param curLongitude
	 *            传入的自身经度坐标值
	 * @return 距离，单位为m
	 */
	public static double getDistance(float targetLatitude, float targetLongitude, float curLatitude, float curLongitude) {
		// Spherical law of cosines on a sphere of radius 6371.004 km, with inputs in degrees and
		// the result in metres. One degree of longitude on the equator gives 6371.004 × π / 180 ≈
		// 111.195 km, returned as about 111195.
		double x1, x2, y1, y2;
		x1 = Math.PI / 180 * curLatitude;
		x2 = Math.PI / 180 * targetLatitude;
		y1 = Math.PI / 180 * curLongitude;
		y2 = Math.PI / 180 * targetLongitude;
		double R = 6371.004; // 地球的半径，单位：千米
		double d = R * (Math.acos(Math.sin(x1) * Math.sin(x2) + Math.cos(x1) * Math.cos(x2) * Math.cos(y2 - y1)));
		return d * 1000;
	}

}
