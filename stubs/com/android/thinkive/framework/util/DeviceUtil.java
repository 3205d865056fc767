/*
 * Stand-in for com.android.thinkive.framework.util.DeviceUtil of the Thinkive H5 framework (not
 * served): an id of this device for the message service (HualMainFragment, YtTcpMsgRecyclerFragment).
 * It is the system's ANDROID_ID; where the system gives none, a random id made once and kept in the
 * framework's preferences.
 */
package com.android.thinkive.framework.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    private static final String KEY_DEVICE_ID = "thinkive_device_id";

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        synchronized (DeviceUtil.class) {
            deviceId = PreferencesUtil.getString(context, KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                PreferencesUtil.putString(context, KEY_DEVICE_ID, deviceId);
            }
            return deviceId;
        }
    }
}
