/*
 * Keeps Views in a map by string key in one shared instance, created lazily under a lock;
 * cacheView returns that instance so calls can chain.
 */
package com.evsanor.common.cache;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：view缓存类
 */

public class ViewCache {

    private static Object synchronizedLock = new Object();
    private static ViewCache instance;

    public static ViewCache getInstance(){
        if(null == instance)
            synchronized (synchronizedLock){
                if(null == instance)
                    instance = new ViewCache();
            }

        return instance;
    }

    private Map<String,View> cacheMaps = new HashMap<>();

    public ViewCache cacheView(String key, View view){
        // A repeated key replaces the earlier View; entries are never removed.
        cacheMaps.put(key,view);
        return this;
    }

    public View getView(String key){
        return cacheMaps.get(key);
    }
}
