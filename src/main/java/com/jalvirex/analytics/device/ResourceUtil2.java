package com.jalvirex.analytics.device;

import android.content.Context;
import android.support.annotation.NonNull;

public class ResourceUtil2 {

    /**
     * 获取资源id
     * 不推荐容易产生混淆，除用在反射、绑定双方不能直接引用对方的场景
     * @param resourceType 类型{@link android.support.annotation.AnimRes} ...
     * @param resourceName 名字如ic_launcher
     * @return 没有时返回0
     */
    public static int getResourceId(@NonNull Context context, @NonNull String resourceType, @NonNull String resourceName) {
        // Searches only this app's package; resourceType is a name such as "drawable" or "string".
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }
}
