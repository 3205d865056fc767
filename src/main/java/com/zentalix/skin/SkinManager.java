/*
 * A class that cannot be instantiated and adds notifySkinChanged, which only calls refreshSkin on
 * the static skin and listeners it shares with SkinManager2.
 */
package com.zentalix.skin;

import android.content.Context;

/**
 * 资讯详情页使用的皮肤管理，与SkinManager2共用当前皮肤和监听者
 */
public class SkinManager extends SkinManager2 {

    private SkinManager() {
    }

    /**
     * 皮肤切换后通知已注册的页面
     */
    public static void notifySkinChanged(Context context) {
        refreshSkin(context);
    }
}
