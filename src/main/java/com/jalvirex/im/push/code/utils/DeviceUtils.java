/*
 * Static device helpers for the push SDK: a persistent device id, the first non-loopback IPv4
 * address, and a coarse network type. The id is computed once and stored in the
 * push_preferences_file preferences, and getDeviceId only delegates to getDeviceExclusive.
 */
package com.jalvirex.im.push.code.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    private static final String PREFS_FILE = "push_preferences_file";
    private static final String KEY_DEVICE_EXCLUSIVE = "device_exclusive";
    /**
     * 部分设备共用的ANDROID_ID，不能作为唯一码
     */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * 设备唯一码: 第一次取ANDROID_ID(无效时随机生成UUID)，保存后一直使用同一个值
     */
    public static synchronized String getDeviceExclusive(Context context) {
        // Synchronized on the class, so two first calls in one process cannot both generate and
        // save different UUIDs.
        PreferencesHelper preferences = new PreferencesHelper(context.getApplicationContext(), PREFS_FILE);
        String exclusive = preferences.getString(KEY_DEVICE_EXCLUSIVE, null);
        if (TextUtils.isEmpty(exclusive)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty id or the known shared value falls back to a random UUID with its dashes
            // removed, which gives 32 hex characters.
            if (TextUtils.isEmpty(androidId) || INVALID_ANDROID_ID.equals(androidId)) {
                exclusive = UUID.randomUUID().toString().replace("-", "");
            } else {
                exclusive = androidId;
            }
            // Saved only when newly made, so later calls return the stored value even if
            // ANDROID_ID changes.
            preferences.saveString(KEY_DEVICE_EXCLUSIVE, exclusive);
        }
        return exclusive;
    }

    /**
     * 登录总线时使用的设备编号(没有配置clientId时)，即设备唯一码
     */
    public static String getDeviceId(Context context) {
        return getDeviceExclusive(context);
    }

    /**
     * 本机的IPv4地址，没有网络时返回null
     */
    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interfaces are found, hence the check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match wins, so interface order decides which address comes back
                    // when several exist, for example Wi-Fi and mobile.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtils.e(TAG, e);
        }
        // Also reached when only loopback or IPv6 addresses exist.
        return null;
    }

    /**
     * 当前网络类型: NETWORK_NONE、NETWORK_WIFI或NETWORK_MOBILE
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as NETWORK_NONE.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
