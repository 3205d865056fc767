/*
 * Public, static and mutable fields; each reads null until it is assigned.
 */
package com.evsanor.service.model;

/**
 * 服务层请求共用的应用参数，由 AppConfigSetter.setConfigs 在启动时写入
 */
public class AppConfigs {
    public static String APPID;
    public static String CPID;
    public static String DEVICE_ID;
}
