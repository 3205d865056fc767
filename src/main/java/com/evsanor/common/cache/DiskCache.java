/*
 * Stores string values on disk in a DiskLruCache under the app's cache directory, keyed by an MD5
 * of the caller's key; put writes and flushes each entry, and get reads it back or returns null.
 */
package com.evsanor.common.cache;

import android.content.Context;

import com.evsanor.common.util.HashUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * @description：二级缓存
 */

public class DiskCache {
    private DiskLruCache cache = null;

    public DiskCache(Context context) {
        File dir = context.getCacheDir();
        if(!dir.exists())
            dir.mkdirs();
        try {
            //磁盘缓存50M
            cache = DiskLruCache.open(dir,1,1,50*1024*1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void put(String key,String obj){
        try {
            String hashKey = hashKey(key);
            DiskLruCache.Editor editor = cache.edit(hashKey);
            editor.set(0,obj);
            editor.commit();
            // Flush writes the journal to disk after each commit.
            cache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String get(String key){
        String obj = null;
        String hashKey = hashKey(key);
        try {
            DiskLruCache.Snapshot snapShot = cache.get(hashKey);
            if (null != snapShot) {
                obj = snapShot.getString(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String hashKey(String key){
        return HashUtil.getInstance().getMD5(key);
    }
}
