/*
 * Classifies the SIM's carrier and the current connection using Android system services.
 * getCarrier matches the SIM operator code against fixed lists and otherwise returns UN_KNOW.
 * getNetworkType checks for a connected network, then for Wi-Fi, then maps mobile subtypes to 2G,
 * 3G or 4G. Both methods return a fallback value rather than null when a service or network is
 * missing.
 */
package com.jalvirex.analytics.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 运营商与网络类型
 */
public class NetworkUtils {

    /**
     * 由SIM卡的运营商编号(MCC+MNC)判断运营商
     */
    public static Carrier getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or an empty operator string, for example with no SIM, is
        // reported as UN_KNOW.
        String operator = manager != null ? manager.getSimOperator() : null;
        if (TextUtils.isEmpty(operator)) {
            return Carrier.UN_KNOW;
        }
        // These are exact string matches; any code not in these lists falls through to UN_KNOW.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
            return Carrier.CHINA_MOBILE;
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return Carrier.CHINA_UNICOM;
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return Carrier.CHINA_TELECOM;
        } else if (operator.equals("46020")) {
            return Carrier.CHINA_RAILCOM;
        }
        return Carrier.UN_KNOW;
    }

    /**
     * 当前网络类型: 无网络、wifi，或移动网络的2G/3G/4G
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NET_WORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NET_WORK_WIFI;
        }
        // Connection types other than Wi-Fi and mobile, such as Ethernet, are reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NET_WORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NET_WORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NET_WORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NET_WORK_4G;
            // Subtypes not listed here, such as NETWORK_TYPE_NR, are reported as unknown.
            default:
                return NetworkType.NET_WORK_UNKNOWN;
        }
    }
}
