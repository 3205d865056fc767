/*
 * Keeps the current skin name in a static field backed by a private SharedPreferences file, looks
 * up named colours in SkinManager3's map for that skin, and holds a static listener list.
 * setCurSkinType only stores the name; listeners hear of it only when refreshSkin runs, so callers
 * set the skin and then refresh. Without the app context from KdsLibsInit, colour lookups return
 * their default.
 */
package com.zentalix.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.kdslibs.init.KdsLibsInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯模块的皮肤(WHITE_SKIN/NIGHT_MODE)：颜色取自assets的themeFolder/&lt;皮肤&gt;/color(经SkinManager3)，
 * 当前皮肤保存在配置中；refreshSkin通知已注册的页面重新着色。
 */
public class SkinManager2 {
    private static final String PREFS_NAME = "kds_news_skin";
    private static final String KEY_CUR_SKIN = "curSkinType";
    private static final String DEFAULT_SKIN = "WHITE_SKIN";

    /**
     * Guarded by its own monitor, which is separate from the class lock that guards curSkinType.
     */
    private static final List<SkinChangeListener> listeners = new ArrayList<SkinChangeListener>();
    /**
     * Null until the first read. When the context is missing at that read, the default is cached
     * too, and the saved skin is not read afterwards.
     */
    private static String curSkinType;

    public interface SkinChangeListener {
        void onSkinChanged(String skinType);
    }

    protected SkinManager2() {
    }

    public static synchronized String getCurSkinType() {
        if (curSkinType == null) {
            Context context = KdsLibsInit.getContext();
            curSkinType = context == null ? DEFAULT_SKIN
                    : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CUR_SKIN, DEFAULT_SKIN);
        }
        return curSkinType;
    }

    /**
     * 设为当前皮肤并保存，页面在refreshSkin后才重新着色
     */
    public static synchronized void setCurSkinType(String skinType) {
        if (TextUtils.isEmpty(skinType)) {
            return;
        }
        // Memory is updated even without a context, so the skin applies to this process but is not
        // saved. commit writes synchronously on the calling thread.
        curSkinType = skinType;
        Context context = KdsLibsInit.getContext();
        if (context != null) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CUR_SKIN, skinType).commit();
        }
    }

    /**
     * 当前皮肤中该名称的颜色，没有时为黑色
     */
    public static int getColor(String name) {
        return getColor(name, Color.BLACK);
    }

    /**
     * 当前皮肤中该名称的颜色，没有时为defColor
     */
    public static int getColor(String name, int defColor) {
        Context context = KdsLibsInit.getContext();
        if (context == null) {
            return defColor;
        }
        // Each call asks SkinManager3 for the whole colour map of the current skin. A missing map
        // or name gives defColor.
        Map<String, String> colors = SkinManager3.getInstance().getThemeColors(getCurSkinType(), context);
        String value = colors == null ? null : colors.get(name);
        if (TextUtils.isEmpty(value)) {
            return defColor;
        }
        try {
            // The value is trimmed before parsing, so " #80FF0000 " works. A value that
            // Color.parseColor rejects falls back to defColor.
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    public static void registerSkinListener(SkinChangeListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners (by equals) are ignored.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void unregisterSkinListener(SkinChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * register and unregister are plain aliases of the two methods above.
     */
    public static void register(SkinChangeListener listener) {
        registerSkinListener(listener);
    }

    public static void unregister(SkinChangeListener listener) {
        unregisterSkinListener(listener);
    }

    /**
     * 通知所有已注册的页面按当前皮肤重新着色
     */
    public static void refreshSkin(Context context) {
        // The list is copied under the lock and the callbacks run outside it, so a listener can
        // register or unregister inside onSkinChanged without a ConcurrentModificationException.
        List<SkinChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<SkinChangeListener>(listeners);
        }
        // The skin is read once, so every listener gets the same name.
        String skinType = getCurSkinType();
        for (SkinChangeListener listener : copy) {
            listener.onSkinChanged(skinType);
        }
    }
}
