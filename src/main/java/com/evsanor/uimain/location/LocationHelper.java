/*
 * Wraps the platform LocationManager. startLocation picks the newest last-known fix across enabled
 * providers and reports it, then subscribes this object to network and GPS updates on the main
 * looper until stopLocation removes it. Each update and provider event is forwarded to the
 * optional LocationCallback, and the latest fix stays readable through getLocation. A
 * SecurityException caused by a missing permission is caught and printed, which ends startLocation
 * at the point where it was thrown.
 */
package com.evsanor.uimain.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * 用系统的LocationManager定位：startLocation先报最后一次已知位置，再按网络和GPS持续更新，
 * 直到stopLocation，结果交给LocationCallback。没有定位权限时不定位。
 */
public class LocationHelper implements LocationListener {
    /**
     * Passed to requestLocationUpdates as the minimum time between updates (5 s) and the minimum
     * distance between them (10 m).
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private LocationManager mLocationManager;
    private LocationCallback mCallback;
    private Location mLocation;

    public LocationHelper(Context context) {
        // The service is looked up through the application context, and the passed-in context is
        // not stored.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setCallback(LocationCallback callback) {
        mCallback = callback;
    }

    public void startLocation() {
        if (mLocationManager == null) {
            return;
        }
        try {
            // true limits the list to providers that are enabled.
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp; for example, network at time 1000 and
                // GPS at 2000 leaves the GPS fix. A fix stored by an earlier start also competes,
                // so an older last-known fix never replaces a newer stored one.
                if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                    mLocation = last;
                }
            }
            if (mLocation != null && mCallback != null) {
                mCallback.onLastLocation(mLocation);
            }
            for (String provider : providers) {
                if (LocationManager.NETWORK_PROVIDER.equals(provider) || LocationManager.GPS_PROVIDER.equals(provider)) {
                    // Only the network and GPS providers are subscribed; others, such as passive,
                    // only contribute last-known fixes. Passing the main looper delivers callbacks
                    // on the UI thread even when startLocation runs on another thread.
                    mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        if (mLocationManager != null) {
            // Removes this listener from every provider. mLocation is kept, so getLocation still
            // returns the last fix.
            mLocationManager.removeUpdates(this);
        }
    }

    public Location getLocation() {
        return mLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        if (mCallback != null) {
            mCallback.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (mCallback != null) {
            mCallback.onLocationEvent(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (mCallback != null) {
            // Enable and disable events go through onLocationEvent as AVAILABLE or OUT_OF_SERVICE
            // with null extras, sharing one callback with onStatusChanged.
            mCallback.onLocationEvent(provider, android.location.LocationProvider.AVAILABLE, null);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (mCallback != null) {
            mCallback.onLocationEvent(provider, android.location.LocationProvider.OUT_OF_SERVICE, null);
        }
    }
}
