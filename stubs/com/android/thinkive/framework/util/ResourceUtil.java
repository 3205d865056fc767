/*
 * Stand-in for com.android.thinkive.framework.util.ResourceUtil of the Thinkive H5 framework (not
 * served): looks a resource id up by type and name in the app's package (OpenMainActivity).
 */
package com.android.thinkive.framework.util;

import android.content.Context;

public class ResourceUtil {

    /** 0 when the app has no such resource. */
    public static int getResourceID(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
