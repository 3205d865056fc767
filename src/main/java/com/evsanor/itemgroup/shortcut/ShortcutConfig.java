/*
 * Static helpers for the shortcut feature. One builds image URLs against a configurable prefix,
 * one sets a boolean preference flag, and two save-and-load pairs store text under fixed paths
 * below a "/kds" cache folder through FileUtil and the shared AppResources.mContext. Each load
 * method reads the same path that its matching save method writes.
 */
package com.evsanor.itemgroup.shortcut;

import android.text.TextUtils;

import com.evsanor.common.util.FileUtil;
import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.uimain.helper.AppResources;

import java.io.File;

/**
 * 快捷 配置.
 */
public class ShortcutConfig {

    //缓存路径 /kds的公共文件夹名
    private static final String CACHE_ROOT = "/kds";
    /**
     * 我的条目配置
     */
    private static final String CACHE_MY_ITEM_CONFIG = "/shortcut/myItemShortcutConfig";
    /**
     * 最近使用条目配置
     */
    private static final String CACHE_RECENT_CONFIG = "/shortcut/recentShortcutConfig";
    /**
     * 分组快捷配置
     */
    private static final String CACHE_EDIT_CONFIG = "/shortcut/groupShortcutConfig";

    /**
     * Prefix for relative image paths, set through setImageIpAddress; getImageUrl reads it at call
     * time, so it must be set before URLs are built.
     */
    private static String IMAGE_IP_ADDRESS = "";

    public static void setImageIpAddress(String address) {
        IMAGE_IP_ADDRESS = address;
    }

    public static String getImageUrl(String imageUrl) {
        // Null or empty input, and anything containing "file:" or "http", is returned unchanged;
        // any other text, such as "img/a.png", gets the prefix P in front, giving "Pimg/a.png".
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.contains("file:")) {//包含file:的地址原样返回
            if(!TextUtils.isEmpty(imageUrl)&&!imageUrl.contains("http")){//相对地址，拼接图片地址前缀
                imageUrl = IMAGE_IP_ADDRESS + imageUrl;
            }
        }
        return imageUrl;
    }

    public static void markUserSaved(){
        PreferenceUtil.putBoolean(AppResources.mContext,"itemgroupUserSaveFlag", true);
    }

    /**
     * 保存我的条目配置
     */
    public static void saveMyItemConfig(String content) {
        // Joins the root and the item name into the cache-relative path
        // "/kds/shortcut/myItemShortcutConfig".
        File file = FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_MY_ITEM_CONFIG);
        FileUtil.writeFile(content, file.getAbsolutePath());
    }

    public static String loadMyItemConfig() {
        File file = FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_MY_ITEM_CONFIG);
        return FileUtil.readFile(AppResources.mContext, file.getAbsolutePath());
    }


    public static void saveRecentConfig(String content) {
        File file = FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_RECENT_CONFIG);
        FileUtil.writeFile(content, file.getAbsolutePath());
    }

    public static String loadRecentConfig() {
        File file = FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_RECENT_CONFIG);
        return FileUtil.readFile(AppResources.mContext, file.getAbsolutePath());
    }


}
