/*
 * Stand-in for com.android.thinkive.framework.module.ModuleManager of the Thinkive H5 framework (not
 * served): the registry of web modules by name (WebViewActivity registers, OpenMainActivity
 * removes "open"; MessageManager looks modules up).
 */
package com.android.thinkive.framework.module;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {

    private static ModuleManager sInstance;

    private final Map<String, IWebModule> mModules = new HashMap<String, IWebModule>();

    private ModuleManager() {
    }

    public static synchronized ModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModuleManager();
        }
        return sInstance;
    }

    /** A module registered again under the same name replaces the earlier one. */
    public synchronized void registerModule(IWebModule module) {
        mModules.put(module.returnWebViewName(), module);
    }

    public synchronized void removeModule(String name) {
        mModules.remove(name);
    }

    public synchronized IWebModule getModule(String name) {
        return mModules.get(name);
    }
}
