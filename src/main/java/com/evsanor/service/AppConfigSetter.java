/*
 * Stores the given app id, CP id and device id in the static fields of AppConfigs.
 */
package com.evsanor.service;

import com.evsanor.service.model.AppConfigs;

public class AppConfigSetter {
    public static void setConfigs(String sAppName, String sAppId, String sCPID, String sDeviceID){
        AppConfigs.APPID = sAppId;
        AppConfigs.CPID = sCPID;
        AppConfigs.DEVICE_ID = sDeviceID;
    }
}
