/*
 * Exposes the local XML settings through one shared instance: loadConfig fills the loader, and
 * each feature check reads one key from it, so checks made before loading see every key as
 * missing.
 */
package com.jalvirex.analytics.config;

import android.content.Context;
import android.text.TextUtils;

public class ConfigManager2 {

    private static final ConfigManager2 INSTANCE = new ConfigManager2();
    private static ConfigLoader configLoader = new ConfigLoader();  //解析 config xml  配置文件

    private ConfigManager2(){
        configLoader = new ConfigLoader();
    }
    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * 获取配置
     * @param key
     * @return
     */
    public String getConfigValue(String key) {
        return configLoader.getValue(key);
    }

    /**
     * 加载xml配置文件
     */
    public void loadConfig(Context context){
        configLoader.load(context);
    }


    /**
     * Defaults to on: true when the key is missing or empty, or when the value is exactly "1"; a
     * value of "true" yields false here.
     */
    public boolean isAutoGetStampIdEnabled(){
        String value = getConfigValue("isAutoGetStampId");
        return TextUtils.isEmpty(value)|| value.equals("1");
    }


    /**
     * Defaults to off: parseBoolean accepts "true" in any letter case, so "1" or "yes" yield
     * false; the checks below that use parseBoolean follow the same rule.
     */
    public boolean isLocationEnabled(){
        String value = getConfigValue("enableLocation");
        return !TextUtils.isEmpty(value)&& Boolean.parseBoolean(value);
    }



    public boolean isCatchExceptionEnabled(){
        String value = getConfigValue("enableCatchException");
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value);
    }

    public boolean isOnlyWifiEnabled(){
        String value = getConfigValue("onlyWifiEnabled");
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value);
    }

    /**
     * Same rule as the stamp-id check: a missing value or exactly "1" means enabled.
     */
    public boolean isBackgroundEnabled(){
        String value = getInstance().getConfigValue("isBackgroundEnabled");
        return TextUtils.isEmpty(value) || value.equals("1");
    }

    public boolean isDebugEnabled(){
        String value = getInstance().getConfigValue("debugEnabled");
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value);
    }
}
