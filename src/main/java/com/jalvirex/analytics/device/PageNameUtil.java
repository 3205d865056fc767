/*
 * Names a page from the Activity's title, falling back to its simple class name when the title is
 * null or empty; any other Context yields an empty string.
 */
package com.jalvirex.analytics.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 页面的默认名称: Activity的标题，没有标题时为类名
 */
public class PageNameUtil {

    public static String getPageName(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            CharSequence title = activity.getTitle();
            if (!TextUtils.isEmpty(title)) {
                return title.toString();
            }
            return activity.getClass().getSimpleName();
        }
        return "";
    }
}
