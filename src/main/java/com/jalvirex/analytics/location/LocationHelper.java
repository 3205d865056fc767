/*
 * A lazily created singleton wrapping an AMap location client. The constructor builds the client
 * with createOption's settings and registers the listener. start() then replaces those settings
 * with the shared locationOption, configured by applyOption, and begins locating. Each non-null
 * fix writes country, province, city, street, lat and lng into the shared
 * AnalyticsContext.commonParams map.
 */
package com.jalvirex.analytics.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalvirex.analytics.AnalyticsContext;
import com.jalvirex.analytics.log.Logger2;

public class LocationHelper {
	/**
	 * volatile so the double-checked locking in getInstance sees a fully constructed instance.
	 */
	private static volatile LocationHelper instance;
	
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	
	private LocationHelper(Context context) {
		initClient(context);
	}
	
	/**
	 * A one-shot, high-accuracy request with a 30 s HTTP timeout and a 2 s interval.
	 * setLocationProtocol is a static call, not tied to this option object.
	 */
	private AMapLocationClientOption createOption() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setGpsFirst(false);
		
		option.setHttpTimeOut(30000);
		option.setInterval(2000);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		option.setOnceLocationLatest(false);
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		option.setSensorEnable(false);
		return option;
	}
	
	/**
	 * Mutates the shared locationOption field. Unlike createOption, it enables wifi scanning and
	 * onceLocationLatest, and it leaves onceLocation unset.
	 */
	private void applyOption() {
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setGpsFirst(false);
		locationOption.setWifiScan(true);
		locationOption.setOnceLocationLatest(true);
		locationOption.setSensorEnable(false);

		// The interval and timeout setters are wrapped separately, so a Throwable from one does
		// not skip the other.
		try {
			locationOption.setInterval(2000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			locationOption.setHttpTimeOut(30*1000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	private void initClient(Context context) {
		locationClient = new AMapLocationClient(context);
		locationClient.setLocationOption(createOption());
		locationClient.setLocationListener(locationListener);
	}
	
	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Only a null location is filtered out; any other fix overwrites all six keys.
			if (null != location) {
		        Logger2.format("LocationHelper", "country = %s province = %s city = %s street = %s", location.getCountry(), location.getProvince() , location.getCity(), location.getStreet());
		        
		        AnalyticsContext.commonParams.put("country", location.getCountry());
		        AnalyticsContext.commonParams.put("province", location.getProvince());
		        AnalyticsContext.commonParams.put("city", location.getCity());
		        AnalyticsContext.commonParams.put("street", location.getStreet());
		        // Coordinates are stored as decimal text via String.valueOf.
		        AnalyticsContext.commonParams.put("lat", String.valueOf(location.getLatitude()));
		        AnalyticsContext.commonParams.put("lng", String.valueOf(location.getLongitude()));
		    }
		}
	};
	
	/**
	 * The context is used only by the call that creates the instance; later calls ignore their
	 * argument.
	 */
	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Each call reapplies the options before starting, so it can be called again after
	 * getInstance.
	 */
	public void start() {
		applyOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}
}
