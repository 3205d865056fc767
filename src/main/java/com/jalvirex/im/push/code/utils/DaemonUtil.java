package com.jalvirex.im.push.code.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class DaemonUtil {

    public static final String TAG = "Daemon";

    /**
     * Starts, on a new thread, every service in any installed package whose filter matches
     * daemonAction. Each result is logged, and a null ComponentName means that service was not
     * started.
     */
    public static void startDaemon(final Context context, final String daemonAction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //通过implicit intent启动service,都加上包名作为explicit的服务进行启动，适应5.0
                Intent daemonIntent = new Intent().setAction(daemonAction);
                List<Intent> explicitIntents = createExplicitFromImplicitIntent(context, daemonIntent);
                // Null when no service matched; nothing is started then.
                if(explicitIntents!=null) {
                    LogUtils.d(TAG, "daemon service size : " + explicitIntents.size());
                    for(Intent eintent : explicitIntents) {
                        //以特定服务的intent去启动service
                        ComponentName componentName = context.startService(eintent);
                        LogUtils.d(TAG, "start daemon service : " + componentName);
                    }
                }
            }
        }).start();
    }

    //5.0特性，隐式启动的service必须显示启动
    private static List<Intent> createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentServices(implicitIntent, 0);
        List<Intent> explicitIntents = null;

        // Make sure at least one match was found
        if (resInfo != null && resInfo.size() >= 1) {
            explicitIntents = new ArrayList<Intent>();

            for(ResolveInfo resolveInfo : resInfo) {
                // Get component info and create ComponentName
                String packageName = resolveInfo.serviceInfo.packageName;
                String className = resolveInfo.serviceInfo.name;
                // Each copy keeps the action and extras but names one component, because Android
                // 5.0 and later reject implicit intents in startService.
                ComponentName component = new ComponentName(packageName, className);

                // Create a new intent. Use the old one for extras and such reuse
                Intent explicitIntent = new Intent(implicitIntent);

                // Set the component to be explicit
                explicitIntent.setComponent(component);

                //MUST HAVE
                explicitIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                explicitIntents.add(explicitIntent);
            }
        }

        // Null rather than an empty list when nothing matches.
        return explicitIntents;
    }
}
