/*
 * Shows a short-duration toast with the given message, doing nothing when the Context is null.
 */
package com.evsanor.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 短时提示，context为空(页面已销毁)时不提示
     */
    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
