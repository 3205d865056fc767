/*
 * Saves and loads the user's warn configuration as a string in one app cache file. Both methods
 * build the same fixed path from CACHE_ROOT and CACHE_MY_WARN, resolved through FileUtil with the
 * application context from AppResources.
 */
package com.evsanor.hq.warn.cache;

import com.evsanor.common.util.FileUtil;
import com.evsanor.uimain.helper.AppResources;

/**
 * 类描述：预警缓存设置
 */

public class WarnConfigCache {
    private final static String CACHE_ROOT = "/kds";
    private final static String CACHE_MY_WARN = "/warn/myWarnConfig";

    public static void saveMyWarnConfig(String data) {
        String filePath = FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_MY_WARN).getAbsolutePath();
        FileUtil.writeFile(data, filePath);
    }

    public static String loadMyWarnConfig() {
        String filePath = FileUtil.getCacheFile(AppResources.mContext, CACHE_ROOT + CACHE_MY_WARN).getAbsolutePath();
        String data = FileUtil.readFile(AppResources.mContext, filePath);
        return data;
    }
}
