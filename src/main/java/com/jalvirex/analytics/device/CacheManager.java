/*
 * A process-wide singleton that keeps Serializable objects in a HashMap and also as files named by
 * key under the app's files directory. put updates memory first and then writes the file. get
 * checks memory and, on a miss, reads the file and caches the result in memory. Both methods are
 * synchronized on the instance, and both need AppContextHolder to supply a context, since the file
 * path depends on it.
 */
package com.jalvirex.analytics.device;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 对象缓存: 内存中保存一份，并序列化到应用私有目录(files/tk_object_cache/键名)，进程重启后仍可读取
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final String CACHE_DIR = "tk_object_cache";

    private static final CacheManager INSTANCE = new CacheManager();

    private final HashMap<String, Object> memoryCache = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 缓存对象，value需可序列化
     */
    public synchronized void put(String key, Serializable value) {
        // Memory is updated even if the file write fails, so the value stays readable until the
        // process ends but is gone after a restart.
        memoryCache.put(key, value);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)));
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + key, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + key, e);
                }
            }
        }
    }

    /**
     * 读取缓存对象，没有时返回null
     */
    public synchronized Object get(String key) {
        Object value = memoryCache.get(key);
        // A null in memory means the key is not loaded yet; a key that was never stored and has no
        // file returns null.
        if (value == null) {
            File file = getCacheFile(key);
            if (file.exists()) {
                ObjectInputStream in = null;
                try {
                    in = new ObjectInputStream(new FileInputStream(file));
                    value = in.readObject();
                    memoryCache.put(key, value);
                } catch (IOException | ClassNotFoundException e) {
                    Log.e(TAG, "cannot read " + key, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Log.e(TAG, "cannot close " + key, e);
                        }
                    }
                }
            }
        }
        return value;
    }

    private File getCacheFile(String key) {
        File dir = new File(AppContextHolder.getContext().getFilesDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The key is used directly as the file name, so a key containing '/' would point into a
        // subfolder.
        return new File(dir, key);
    }
}
