/*
 * Stand-in for com.android.thinkive.framework.ThinkiveInitializer of the Thinkive H5 framework
 * (proprietary, served by no registry), written from its callers (MyApplication, BasePushActivity,
 * SettingActivity, OpenMainActivity, HualMainFragment, YtTcpMsgRecyclerFragment): it keeps the
 * application context, loads the framework config, and keeps the stack of open activities by name.
 */
package com.android.thinkive.framework;

import android.app.Activity;
import android.content.Context;

import com.android.thinkive.framework.config.ConfigManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ThinkiveInitializer {

    private static ThinkiveInitializer sInstance;

    private Context mContext;
    /** Open activities in the order they were pushed; one entry per name. */
    private final LinkedHashMap<String, Activity> mActivityStack = new LinkedHashMap<String, Activity>();

    private ThinkiveInitializer() {
    }

    public static synchronized ThinkiveInitializer getInstance() {
        if (sInstance == null) {
            sInstance = new ThinkiveInitializer();
        }
        return sInstance;
    }

    public void initialze(Context context) {
        mContext = context.getApplicationContext();
        ConfigManager.getInstance().loadConfig(mContext);
    }

    /** The application context, or null before initialze. */
    public Context getContext() {
        return mContext;
    }

    /** A second push under the same name replaces the first entry and moves it to the top. */
    public synchronized void pushActivity(String name, Activity activity) {
        mActivityStack.remove(name);
        mActivityStack.put(name, activity);
    }

    public synchronized void popActivity(String name) {
        mActivityStack.remove(name);
    }

    /** Finishes every activity on the stack, newest first, and empties it. */
    public void clearActivityStack() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<Activity>(mActivityStack.values());
            mActivityStack.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
