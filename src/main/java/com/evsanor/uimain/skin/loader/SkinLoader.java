/*
 * Lazily created singleton that restores the skin saved under the preference key skinType. init
 * stores the application context, or the given context if that is null. load passes a non-empty
 * saved value to SkinManager.
 */
package com.evsanor.uimain.skin.loader;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.common.util.PreferenceUtil;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 启动时恢复用户上次选择的皮肤(偏好"skinType")
 */
public class SkinLoader {

    private static SkinLoader instance;
    private Context mContext;

    public static synchronized SkinLoader getInstance() {
        if (instance == null) {
            instance = new SkinLoader();
        }
        return instance;
    }

    private SkinLoader() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 需先init；没有保存过皮肤时保持当前皮肤
     */
    public void load() {
        // mContext is null unless init ran first.
        String skinType = PreferenceUtil.getString(mContext, "skinType", null);
        if (!TextUtils.isEmpty(skinType)) {
            SkinManager.setCurSkinType(skinType);
        }
    }
}
