/*
 * Callback contract for receiving location updates, the last known location, and provider status
 * changes with their extras.
 */
package com.evsanor.uimain.location;

import android.location.Location;
import android.os.Bundle;

public interface LocationCallback {

    public void onLocationChanged(Location location);

    //用于获取最后一次的位置信息
    public void onLastLocation(Location location);

    //用于获取location相关信息
    //status: 必要参数。此处有三种状态：OUT_OF_SERVICE、 TEMPORARILY_UNAVAILABLE、AVAILABLE。
    public void onLocationEvent(String provider, int status, Bundle extras);
}
