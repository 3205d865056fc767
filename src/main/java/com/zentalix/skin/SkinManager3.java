package com.zentalix.skin;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.kdslibs.utils.gson.GsonHelper;
import com.fennovik.commons.file.FileUtils;

import java.util.Map;

/**
 * 描述:主题管理器，单例模式
 */

public class SkinManager3 {
    private static Map<String, String> skinMap;
    private static final String SDPATH = Environment.getExternalStorageDirectory().getPath();
    private String curTheme;

    private SkinManager3() {
    }

    /**
     * Holder is initialised on first getInstance call, and JVM class initialisation makes that
     * creation thread-safe.
     */
    private static class Holder {
        private static final SkinManager3 instance = new SkinManager3();
    }

    public static SkinManager3 getInstance() {
        return Holder.instance;
    }

    /**
     * @param theme 可以为空
     */
    public Map<String, String> getThemeColors(String theme, Context context) {
        //当前主题不为空，且新设置的主题为空或者与当前主题相等
        if ((curTheme != null) && ((curTheme.equals(theme)) || (TextUtils.isEmpty(theme)))) {
            //新theme和当前使用的相等则无变化直接返回
            if (curTheme.equals(theme)) {
                // A repeated theme returns the cached map without rereading the file.
                return skinMap;
            }
        } else {
            String colors = FileUtils.readFileToString(context, "themeFolder/" + theme + "/color");
            if (!TextUtils.isEmpty(colors)) {
                skinMap = GsonHelper.dataMapFromJson(colors);
                curTheme = theme;
                return skinMap;
            }
        }

        //其他情况全部返回null
        skinMap = null;
        curTheme = null;
        // Reached for an empty theme or unreadable colour file; curTheme is cleared with the map.
        return null;
    }

}
