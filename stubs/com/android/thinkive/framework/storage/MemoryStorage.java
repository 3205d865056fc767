/*
 * Stand-in for com.android.thinkive.framework.storage.MemoryStorage of the Thinkive H5 framework
 * (not served): string values kept in memory for the life of the process. Every instance reads and
 * writes the same store (one screen saves, a message handler made later loads).
 */
package com.android.thinkive.framework.storage;

import java.util.HashMap;
import java.util.Map;

public class MemoryStorage {

    private static final Map<String, String> sStore = new HashMap<String, String>();

    public void saveData(String key, String value) {
        synchronized (sStore) {
            sStore.put(key, value);
        }
    }

    public void removeData(String key) {
        synchronized (sStore) {
            sStore.remove(key);
        }
    }

    /** null when nothing is stored under the key. */
    public String loadData(String key) {
        synchronized (sStore) {
            return sStore.get(key);
        }
    }
}
