/*
 * Lists network states: none, 2G, 3G, 4G, Wi-Fi and unknown; no values or logic are attached.
 */
package com.jalvirex.analytics.device;

public enum NetworkType {

    /**
     * 无网络
     */
    NET_WORK_NO,

    /**
     * 2G
     */
    NET_WORK_2G,

    /**
     * 3G
     */
    NET_WORK_3G,

    /**
     * 4G
     */
    NET_WORK_4G,

    /**
     * wifi
     */
    NET_WORK_WIFI,

    /**
     * 未知网络
     */
    NET_WORK_UNKNOWN
}
