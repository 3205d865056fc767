/*
 * Reads device facts for analytics: IP address, model, IMEI, app version and display metrics.
 * getIpAddress uses the Wi-Fi address when Wi-Fi is enabled and has one, and otherwise scans the
 * network interfaces. getVersionCode and getVersionName share the lookup in getPackageInfo2. Every
 * method is static, and most take their Context from the caller.
 */
package com.jalvirex.analytics.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    public static String ipAddress = "";

    private static String INTERNAL_TYPE = "internal";
    private static String EXTERNAL_TYPE = "external";

    /**
     * Returns "" when context is null or no non-loopback IPv4 address turns up; a SocketException
     * during the scan is logged, and whatever was found before it is returned.
     */
    public static String getIpAddress(Context context) {
        String strIP = "";

        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = 0;
                if (wifiInfo != null)
                    ipAddress = wifiInfo.getIpAddress();
                if (ipAddress != 0) {
                    return (formatIp(ipAddress));
                }
            }

            try {
                // 取最后一个带有非回环IPv4地址的网卡的第一个地址
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface networkinterface = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = networkinterface
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && (inetAddress instanceof Inet4Address)) {
                            strIP = inetAddress.getHostAddress().toString();
                            // The break leaves only the inner loop, so each later interface with
                            // an IPv4 address overwrites strIP again.
                            break;
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return strIP;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The low byte becomes the first octet: 0x0101A8C0 gives 192.168.1.1.
     */
    private static String formatIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "."
                + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    /**
     * Tries the hidden getImei(int) by reflection for slots 0 and 1 and returns the first value
     * that is non-empty and all digits. Any exception, such as a missing method or a denied
     * permission, returns the getDeviceId value instead, which is null if that call failed too.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyService.getDeviceId();
            Class clazz = telephonyService.getClass();

            // opt 加入判断，如果IMEI非数字，重新获取
            Method method = clazz.getDeclaredMethod("getImei", int.class);

            String imei1 = (String) method.invoke(telephonyService, 0);
            String imei2 = (String) method.invoke(telephonyService, 1);
            if (!TextUtils.isEmpty(imei1) && TextUtils.isDigitsOnly(imei1)) {
                return imei1;
            }
            if (!TextUtils.isEmpty(imei2) && TextUtils.isDigitsOnly(imei2)) {
                return imei2;
            }
            // Reached when both slot values are empty or contain a non-digit.
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
            return imei;
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo2(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo2(context).versionName;
    }

    /**
     * Looks up this app's own package with no flags and returns null only when the package manager
     * reports the name as not found.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        String pkName = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /**
     * Needs an Activity rather than a plain Context because it reads the metrics through that
     * activity's WindowManager and default display.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }
}
