/*
 * Reads the bottom tab configuration JSON from the app's assets and parses it with Gson into a
 * TabConfig, building a new object on each call.
 */
package com.evsanor.uimain.tabconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.common.util.FileUtil;
import com.evsanor.uimain.tabmodel.TabConfig;

public class TabConfigLoader {
    public static TabConfig loadTabConfig(Context context) {

        //读取json文件
        String config = FileUtil.readAssetFile(context, "uimainConfig/bottom_tab_config");

        //解析json
        Gson gson = new Gson();
        return gson.fromJson(config, TabConfig.class);
    }
}
