/*
 * Builds the extras for opening the browser activity through a fluent chain and then starts it.
 * Each with or from call makes a fresh builder with its own Bundle. load puts the url, publishes a
 * second holder that shares the same Bundle in a static field, and starts the activity with those
 * extras. The static holder therefore keeps only the parameters of the most recent load.
 */
package com.evsanor.h5box.error;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsanor.h5box.ui.YtBrowserActivity;

/**
 * 打开H5页面的参数，链式设置后用load/setUrl/open打开YtBrowserActivity。
 * 最近一次打开的参数保存在getBundleHolder()中，供YtBrowserActivity和BrowserFragment读取。
 */
public class BundleHolder {
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_TITLE_SHOW = "param_title_show";
    public static final String PARAM_LANDSCAPE = "param_landscape";
    public static final String STATUS_BAR_SHOW = "status_bar_show";
    public static final String IS_SET_TITLE_BAR_COLOR = "is_set_title_bar_color";
    public static final String STATUS_BAR_COLOR = "status_bar_color";

    /**
     * Set by load; stays null until the first load in the process.
     */
    private static BundleHolder sBundleHolder;

    private Activity mActivity;
    private Bundle mBundle = new Bundle();

    private BundleHolder(Activity activity) {
        mActivity = activity;
    }

    public static BundleHolder with(Activity activity) {
        return new BundleHolder(activity);
    }

    public static BundleHolder from(Activity activity) {
        return with(activity);
    }

    public static BundleHolder getBundleHolder() {
        return sBundleHolder;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public BundleHolder title(String title) {
        mBundle.putString(PARAM_TITLE, title);
        return this;
    }

    public BundleHolder setTitle(String title) {
        return title(title);
    }

    public BundleHolder showNativeTitle(boolean show) {
        mBundle.putBoolean(PARAM_TITLE_SHOW, show);
        return this;
    }

    public BundleHolder setHasNativeTitle(boolean hasNativeTitle) {
        return showNativeTitle(hasNativeTitle);
    }

    public BundleHolder setLandscape(boolean landscape) {
        mBundle.putBoolean(PARAM_LANDSCAPE, landscape);
        return this;
    }

    /**
     * 标题栏颜色
     */
    public BundleHolder setColor(int color) {
        // The flag lets readers tell an explicitly set color from an absent one, because 0 is
        // itself a valid color int.
        mBundle.putBoolean(IS_SET_TITLE_BAR_COLOR, true);
        mBundle.putInt(STATUS_BAR_COLOR, color);
        return this;
    }

    /**
     * 打开url
     */
    public void load(String url) {
        mBundle.putString(PARAM_URL, url);
        // The published holder carries only the Bundle and no Activity; it shares mBundle rather
        // than copying it.
        BundleHolder holder = new BundleHolder(null);
        holder.mBundle = mBundle;
        sBundleHolder = holder;
        Intent intent = new Intent(mActivity, YtBrowserActivity.class);
        intent.putExtras(mBundle);
        // mActivity must be non-null here; putExtras copies the Bundle's entries into the Intent
        // at this point.
        mActivity.startActivity(intent);
    }

    public void setUrl(String url) {
        load(url);
    }

    public void open(String path) {
        load(path);
    }
}
