/*
 * Holds string values in an in-memory LruCache keyed by an MD5 of the caller's key.
 */
package com.evsanor.common.cache;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.LruCache;

import com.evsanor.common.util.HashUtil;

/**
 * @description：一级缓存
 */

public class MemoryCache  {
    private LruCache<String,String> cache = null;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public MemoryCache() {
        // sizeOf is not overridden, so each entry counts as one and this limit is 2,097,152
        // entries.
        cache = new LruCache<String,String>(2*1024*1024);
    }

    protected void put(String key,String obj){
        String hashKey = hashKey(key);
        cache.put(hashKey,obj);
    }

    protected String get(String key){
        String hashKey = hashKey(key);
        return cache.get(hashKey);
    }

    public String hashKey(String key){
        return HashUtil.getInstance().getMD5(key);
    }
}
