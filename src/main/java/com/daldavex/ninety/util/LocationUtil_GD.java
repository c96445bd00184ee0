/*
 * A lazily created singleton that runs one high-accuracy AMap location fix and broadcasts the
 * result. startLocation records the type and context, and init configures and starts the client.
 * The listener then stores latitude and longitude, plus city and address for the lbs provider.
 * Every outcome goes through sendBroadcastByType, which sends the broadcast chosen by the type and
 * then stops and destroys the client. The coordinate, city and address fields persist across runs.
 * A failed or gps-only fix is therefore broadcast with whatever values the previous run left,
 * which are initially 0 and empty strings.
 */
package com.daldavex.ninety.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.daldavex.util.ParamsUtils;

public class LocationUtil_GD {
	
	
	private static LocationUtil_GD instance;
	private AMapLocationClient mLocationClient = null;  //定位发起端
	private AMapLocationClientOption mLocationOption=null;  //定位参数
	private Context mContext;
	private AMapLocationListener  aMapLocationListener;
	
	private double lat;
	private double lng;
	private String city="" ;
	private String address="";
	/**
	 * Chooses the broadcast in sendBroadcastByType; only
	 * Constants.SENDBROADCAST_LOCATION_APPLICATION sends anything.
	 */
	private int type;
	
	public static LocationUtil_GD getInstance(){
        if (instance == null){
            synchronized (LocationUtil_GD.class){
                if (instance == null){
                    instance = new LocationUtil_GD();
                }
            }
        }
        return instance;
    }
	
	
	
	/**
	 * 此方法作用是进行一次定位调用
	 * 
	 * */
	public void startLocation(Context context,int type){
		
		this.type = type;
		// The context is kept to send the broadcast and to save the city code once the fix
		// arrives.
		mContext = context;
		init();
	}
	
	
	
	private void init(){
		//初始化定位
		mLocationClient  = GDLocationClient.getInstance(mContext);
		
		//设置定位回调监听
		aMapLocationListener = new MyAMapLocationListener();
		// A fresh listener is attached on every start.
		mLocationClient.setLocationListener(aMapLocationListener);
		
		//声明mLocationOption对象   
		mLocationOption = new AMapLocationClientOption();
		//高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);

		// With once-location enabled, the client delivers a single result per start, and the
		// listener stops the client after handling it.
		mLocationOption.setOnceLocation(true);

		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation(); 
	}
	
	
	
	
	
	private void sendBroadcastByType(){
		// Any other type sends no broadcast but still falls through to stopLocation.
		switch (type) {		
		case Constants.SENDBROADCAST_LOCATION_APPLICATION:
			sendBroadcastOfApplication();
			break;
		}
		// Stopping on every result means another fix always needs a new startLocation call, which
		// fetches the client again through GDLocationClient.getInstance.
		stopLocation();
	}
	
	
	/***
	 * 地理位置计算后，运行刷新申请列表广播
	 * 
	 */
	private void sendBroadcastOfApplication() {
		CommonUtil.log("REFRESH_LOCATION_SEARCH:_localtion_city"+city);
		CommonUtil.log("REFRESH_LOCATION_SEARCH:_localtion_lat:"+lat);
		CommonUtil.log("REFRESH_LOCATION_SEARCH:_localtion_lng:" +lng);
		CommonUtil.log("REFRESH_LOCATION_SEARCH"+address);
		Intent intent_search = new Intent();
		intent_search.setAction(Constants.REFRESH_LOCATION_APPLICATION);
		// Coordinates are sent as strings, e.g. 30.5 becomes "30.5", so receivers must parse them
		// back.
		intent_search.putExtra("lat",lat+"");
		intent_search.putExtra("lng",lng+"");
		intent_search.putExtra("city", city);
		intent_search.putExtra("address", address);
		mContext.sendBroadcast(intent_search);
	}

	
	
	/**
	 * 停止定位。若想重新调用定位，则需要调用startLocation()方法
	 * 
	 * */
	public void stopLocation(){
		CommonUtil.log("locationUtil------stopLocation-----");
		// The null check, together with nulling the field afterwards, makes a second call skip the
		// client calls.
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}
	
	
	
	
	
	class MyAMapLocationListener implements AMapLocationListener{


		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation == null) {
				CommonUtil.log("---------------------定位开始结束--------失败------------");
				// A null result is treated as failure, but the broadcast is still sent, carrying
				// the previously held values.
				sendBroadcastByType();
			}else{
				//errorCode 非0为失败
				if(amapLocation.getErrorCode()!=0){
					CommonUtil.log("---------------------定位开始结束--------失败------------");
					// A non-zero error code counts as failure. The broadcast and stop happen
					// before the error is logged.
					sendBroadcastByType();
					CommonUtil.logE("AmapError:location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());	
				}
				else{
					
					/*
					 * amaplocation 
					 * 1.lbs---火星定位----可以获取到地址
					 * 2.gps---wgs84 坐标系 ---------不可以获取到地址
					 * */
					
					lat = amapLocation.getLatitude();
					lng = amapLocation.getLongitude();
					CommonUtil.log("LocationUtil---："+"得到的getLatitude:" + lat);
					CommonUtil.log("LocationUtil----："+"得到的Longitude:" + lng);
					String provider = amapLocation.getProvider();
					CommonUtil.log("LocationUtil-----"+"高德地图定位：provider：" +provider);
					
					//判断是否为高德lbs定位
					if(TextUtils.isEmpty(provider))
					{
						/*
						 * 此处provider为空，判定为定位失败
						 * 
						 * */
						sendBroadcastByType();
						
					}
					else if (provider.equals("lbs")) 
					{
						//lbs定位 成功
						CommonUtil.log("-----------lbs--------------------定位城市成功-------------------------");
						// City and address are updated only in the lbs branch.
						city =amapLocation.getCity();							
						String province =amapLocation.getProvince();
						String district =amapLocation.getDistrict();
						String cityCode =amapLocation.getCityCode();
						address = amapLocation.getAddress();
						CommonUtil.log("定位到的city:"+city);
						CommonUtil.log("定位到的province:"+province);
						CommonUtil.log("定位到的district:"+district);
						CommonUtil.log("定位到的cityCode:"+cityCode);
						CommonUtil.log("定位到的address:"+address);
						CommonUtil.log("定位到的lng:"+lng);
						CommonUtil.log("定位到的lat:"+lat);
						CommonUtil.log("定位城市cityCode---------------"+cityCode);
						// The city code is stored under the "user-city" param, so later code can
						// read the user's city from it.
						ParamsUtils.setParam(mContext, cityCode, "user-city");//将用户所在的城市保存，便于自动生成地址
						//定位成功后发送刷新广播
						sendBroadcastByType();
						
					}else if(provider.equals("gps")){
						//gps定位 成功											
						CommonUtil.log("-----------gps--------------------定位城市成功-------------------------");
							CommonUtil.log("--------------------------反编译经纬度获取城市-------------------------");
							// The gps branch broadcasts new coordinates but leaves city and
							// address as they were from an earlier lbs fix, or empty.
							sendBroadcastByType();
					}
					
				}
			}
			
		}

	}



	
		
	
	
	
}
