/*
 * True only when the active, connected network is Wi-Fi, as classified by
 * NetworkUtils.getNetworkType.
 */
package com.jalvirex.analytics.device;

import android.content.Context;

/**
 * 上报策略的网络判断
 */
public class NetworkUtil {

    public static boolean isWifi(Context context) {
        return NetworkUtils.getNetworkType(context) == NetworkType.NET_WORK_WIFI;
    }
}
