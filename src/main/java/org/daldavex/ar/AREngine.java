/*
 * Singleton that turns rotation-vector sensor events into orientation angles in degrees and passes
 * them to a listener at most once per spacing interval. register stores the context, looks up the
 * accelerometer, magnetic and rotation-vector sensors, and registers one shared listener for all
 * three. Only rotation-vector events are processed. unRegister must follow register, e.g. in
 * onPause after onResume in onResume, or it throws.
 */
package org.daldavex.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * 增强现实功能方法类<br>
 * 内部类<code>SensorListener</code>负责监听<br>
 * 获取AREngine实例，设置OnStatusListener，即可在回调中得到旋转角度<br>
 * <i>内部有锁，可以相隔100ms（默认）回调一次</i><br>
 * <b>注意：调用register()方法后，销毁时，不能忘记调用方法unRegister()</b><br>
 * 在用到的Context的onResume()方法中，调用{@link #register(Context)}<br>
 * 在用到的Context的onPause()方法中，调用{@link #unRegister()}<br>
 * {@linkplain #setOnStatusListener(AROnStatusListener)}
 */
public class AREngine {

	private final static AREngine AR_ENGINE = new AREngine();
	private SensorManager mSensorManager;
	private Sensor aSensor, mSensor, rSensor;
	private SensorListener listener;
	/**
	 * 4x4 rotation matrix, remapped in place on each event.
	 */
	private final float[] mR = new float[16];
	/**
	 * Azimuth, pitch and roll, overwritten by every rotation event even when the callback is
	 * skipped.
	 */
	private final float[] mOrientation = new float[3];
	/**
	 * Starts at 0 so the first event always passes the throttle.
	 */
	private long lastTimeStamp = 0;
	/**
	 * Static, so a custom interval set through register(context, ms) stays in effect for later
	 * register(context) calls.
	 */
	private static long spacingTime = 100;// 相隔时间回调给Listener一次

	private Context mContext;

	/**
	 * Placeholder listener so events that arrive before setOnStatusListener need no null check;
	 * passing null there keeps the current listener.
	 */
	private AROnStatusListener statusListener = new AROnStatusListenerDefault();// 避免空指针

	public static final AREngine getIntance() {
		return AR_ENGINE;
	}

	private AREngine() {
	}

	/** 注册传感器监听，使用完毕后必须调用unRegister()方法 */
	public void register(Context context) {
		mContext = context;
		initSensor();
		initEvent();
	}

	/**
	 * 自定义时间间隔
	 * 
	 * @param context
	 * @param spacingTime
	 *            自定义间隔时间，单位ms
	 */
	public void register(Context context, long spacingTime) {
		AREngine.spacingTime = spacingTime;
		register(context);
	}

	private void initSensor() {
		if (listener == null) {
			// Reused across registrations so that unRegister removes the same object that was
			// registered.
			listener = new SensorListener();
		}
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		rSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
	}

	private void initEvent() {
		// Accelerometer and magnetic events also reach onSensorChanged but are ignored there.
		mSensorManager.registerListener(listener, aSensor, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(listener, mSensor, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(listener, rSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void setOnStatusListener(AROnStatusListener l) {
		if (l != null) {
			this.statusListener = l;
		} else {
			Log.w("" + getClass().getName(), "setOnStatusListener(l)\nParam l is null;");
		}
	}

	public void unRegister() {
		// mContext is never cleared, so this only guards against unRegister before the first
		// register.
		if (mContext == null) {
			throw new UnRegisterException("before unRegister(),you should use register().");
		}
		mSensorManager.unregisterListener(listener, aSensor);
		mSensorManager.unregisterListener(listener, mSensor);
		mSensorManager.unregisterListener(listener, rSensor);
	}

	private class SensorListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
				SensorManager.getRotationMatrixFromVector(mR, event.values);
				// Maps the new X axis to the device X axis and the new Y axis to the device Z axis
				// before the angles are read.
				SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X, SensorManager.AXIS_Z, mR);
				SensorManager.getOrientation(mR, mOrientation);
				mOrientation[0] = (float) Math.toDegrees(mOrientation[0]);
				mOrientation[1] = (float) Math.toDegrees(mOrientation[1]);
				mOrientation[2] = (float) Math.toDegrees(mOrientation[2]);
				long currtimeStamp = System.currentTimeMillis();
				// The test is strictly greater: with the default 100 ms, an event 100 ms after the
				// last callback is dropped and one 101 ms after is delivered.
				if (currtimeStamp - lastTimeStamp > spacingTime) {
					lastTimeStamp = currtimeStamp;
					statusListener.onRotationChanged(mOrientation[0], mOrientation[1], mOrientation[2]);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	}
}
