/*
 * Caches view data and protocol objects under a string tag, first in in-memory maps and, when
 * HQCacheUtil.isTimeToCache allows it, in an app-private file named after the tag. Reads check the
 * memory map first and only then deserialize the file, storing the result in the map so later
 * reads skip the disk. Protocols are not serialized directly. Each one is copied by reflection
 * into a companion cache class found by a naming convention, and copied back the same way when
 * read. Failures inside the write and read paths are caught and come back as false or null.
 */
package kds.fennovik.android.phone.cache;

import android.content.Context;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.cache.HQProtocolBaseCache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.HashMap;

import kds.fennovik.android.phone.util.HQCacheUtil;

public class CacheManager {
    /**
     * Shared instance, created on the first call to getInstance; both maps below belong to it and
     * last only as long as the process.
     */
    private static CacheManager mInstance;

    private static CacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new CacheManager();
        }
        return mInstance;
    }

    /**
     * Protocols by tag. While a tag has an entry here, readProtocol returns it and never opens the
     * file.
     */
    private HashMap<String, AProtocol> protocolMap = new HashMap<String, AProtocol>();
    /**
     * View entries by tag, used by readViewCache the same way protocolMap is used for protocols.
     */
    private HashMap<String, CacheEntry> viewCacheMap = new HashMap<String, CacheEntry>();

    /**
     * Together with CACHE_NAME_TAG, maps a protocol class a.b.Quote to its cache class
     * a.b.cache.QuoteCache, and back.
     */
    private final String CACHE_PACKGE_TAG = "cache.";
    private final String CACHE_NAME_TAG = "Cache";

    private CacheManager() {
    }

    /**
     * Returns true only when the entry was written to disk. The in-memory copy is updated even
     * when the result is false.
     */
    public static boolean saveViewData(Context context, String tag, Object datas,
            Object colors) {
        final boolean isTimeToCache = HQCacheUtil.isTimeToCache(context, tag);
        return getInstance().writeViewCache(context, tag, datas, colors,
                isTimeToCache);
    }

    private boolean writeViewCache(Context context, String tag, Object datas,
            Object colors, boolean isTimeToCache) {
        boolean saveSuccess = false;
        CacheEntry cacheEntry = new CacheEntry(datas, colors);
        // Updated before the time check, so getViewCache sees the new data even when nothing is
        // written to the file.
        viewCacheMap.put(tag, cacheEntry);
        try {
            if (isTimeToCache) {
                try {
                    // Deleting first makes the MODE_APPEND open start an empty file. Otherwise a
                    // second object stream would follow the old one, and readObject, which reads
                    // from the start, would return the old entry.
                    context.deleteFile(tag);
                    FileOutputStream fos = context.openFileOutput(tag,
                            Context.MODE_APPEND);
                    try {
                        ObjectOutputStream oos = new ObjectOutputStream(fos);
                        oos.writeObject(cacheEntry);
                        fos.flush();
                        oos.flush();
                        fos.close();
                        oos.close();
                        // Reached only after the object was written and flushed; an IOException
                        // before this point leaves the result false.
                        saveSuccess = true;
                    } finally {
                        // Closes the stream again in finally so the file is released even if
                        // serialization throws midway.
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {

        }
        return saveSuccess;
    }

    /**
     * Like saveViewData, but the file holds the protocol's cache-class copy instead of the
     * protocol itself.
     */
    public static boolean saveProtocol(Context context, String tag,
            AProtocol protocol) {
        final boolean isTimeToCache = HQCacheUtil.isTimeToCache(context, tag);
        return getInstance().writeProtocolCache(context, tag, protocol, isTimeToCache);
    }

    private boolean writeProtocolCache(Context context, String tag,
            AProtocol protocol, boolean isTimeToCache) {
        boolean saveSuccess = false;
        protocolMap.put(tag, protocol);
        try {
            if (isTimeToCache) {
                try {
                    HQProtocolBaseCache cacheProto = toBaseCache(protocol);
                    // With no companion cache class, toBaseCache returns null and nothing is
                    // written, so such a protocol lives only in memory.
                    if (cacheProto != null) {
                        context.deleteFile(tag);
                        FileOutputStream fos = context.openFileOutput(tag,
                                Context.MODE_APPEND);
                        try {
                            ObjectOutputStream oos = new ObjectOutputStream(fos);
                            oos.writeObject(cacheProto);
                            fos.flush();
                            oos.flush();
                            fos.close();
                            oos.close();
                            saveSuccess = true;
                        } finally {
                            fos.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {

        }
        return saveSuccess;
    }

    /**
     * Copies each field declared directly on the protocol's class into the cache field with the
     * same name. Fields with no match are skipped. A field that cannot be read or set is reported
     * and skipped, so the copy can be partial.
     */
    private HQProtocolBaseCache toBaseCache(AProtocol protocol) {
        HQProtocolBaseCache cacheProto = createBaseCache(protocol);
        if (cacheProto != null) {
            HashMap<String, Field> cacheFieldMap = getFieldMap(cacheProto);
            Field[] fields = protocol.getClass().getDeclaredFields();
            for (Field field : fields) {
                Field cacheField = cacheFieldMap.get(field.getName());
                if (cacheField != null) {
                    try {
                        cacheField.set(cacheProto, field.get(protocol));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cacheProto;
    }

    /**
     * Makes every field declared on the cache class accessible and indexes it by name. toBaseCache
     * and toProtocol both match fields through this map.
     */
    private HashMap<String, Field> getFieldMap(HQProtocolBaseCache cacheProto) {
        Field[] cacheFields = cacheProto.getClass().getDeclaredFields();
        HashMap<String, Field> cacheFieldMap = new HashMap<String, Field>();
        for (Field cacheFld : cacheFields) {
            cacheFld.setAccessible(true);
            cacheFieldMap.put(cacheFld.getName(), cacheFld);
        }
        return cacheFieldMap;
    }

    /**
     * Builds the cache-class name from the protocol's name. For a.b.Quote, removing "Quote" gives
     * "a.b.", and appending "cache." + "Quote" + "Cache" gives a.b.cache.QuoteCache. That class
     * needs a public no-argument constructor; otherwise the result is null.
     */
    private HQProtocolBaseCache createBaseCache(AProtocol protocol) {
        HQProtocolBaseCache baseCache = null;
        Class<?> clazz = protocol.getClass();
        String clzName = clazz.getName();
        String clzSimpleName = clazz.getSimpleName();
        String baseCacheName = clzName.replace(clzSimpleName, "")
                + CACHE_PACKGE_TAG + clzSimpleName + CACHE_NAME_TAG;
        try {
            Class<?> baseCacheClass = Class.forName(baseCacheName);
            baseCache = (HQProtocolBaseCache) baseCacheClass.newInstance();
            // flag and cmdVersion come from getters rather than from matching fields, so they are
            // set here. createProtocol passes them back to the protocol's constructor.
            baseCache.flag = protocol.getFlag();
            baseCache.cmdVersion = protocol.getCmdVersion();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }
        return baseCache;
    }

    public static CacheEntry getViewCache(Context context, String tag) {
        return getInstance().readViewCache(context, tag);
    }

    /**
     * Returns the in-memory entry if present; otherwise reads one CacheEntry from the tag's file.
     * Returns null when the file is missing or cannot be read.
     */
    private CacheEntry readViewCache(Context context, String tag) {
        CacheEntry cacheEntry = viewCacheMap.get(tag);
        if (cacheEntry == null) {
            try {
                try {
                    // 1.创建对象输入流
                    FileInputStream fis = context.openFileInput(tag);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        // 2.一次性读取缓存对象
                        cacheEntry = (CacheEntry) ois.readObject();
                        if (cacheEntry != null) {
                            // Kept in memory so later reads for this tag skip the file.
                            viewCacheMap.put(tag, cacheEntry);
                        }
                    } finally {
                        fis.close();
                    }
                } catch (FileNotFoundException e) {
                    // Nothing saved yet for this tag; the method returns null.
                    e.printStackTrace();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {

            }
        }
        return cacheEntry;
    }

    public static AProtocol getProtocol(Context context, String tag) {
        return getInstance().readProtocol(context, tag);
    }

    /**
     * Memory first, then the file. The file holds a cache-class object, which is converted back
     * into a protocol before it is stored and returned.
     */
    private AProtocol readProtocol(Context context, String tag) {
        AProtocol protocol = protocolMap.get(tag);
        if (protocol == null) {
            try {
                try {
                    // 1.创建对象输入流
                    FileInputStream fis = context.openFileInput(tag);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        // 2.一次性读取缓存对象
                        HQProtocolBaseCache cacheProto = (HQProtocolBaseCache) ois
                                .readObject();
                        // A protocol is cached only if the conversion worked, so a failed
                        // conversion is retried from the file on the next read.
                        if (cacheProto != null) {
                            protocol = toProtocol(cacheProto);
                            if (protocol != null) {
                                protocolMap.put(tag, protocol);
                            }
                        }
                        fis.close();
                        ois.close();
                    } finally {
                        fis.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {

            }
        }
        return protocol;
    }

    /**
     * Reverse of toBaseCache. Each field declared on the new protocol's class takes the value of
     * the cache field with the same name, after flag and cmdVersion were already given to the
     * constructor.
     */
    private AProtocol toProtocol(HQProtocolBaseCache cacheProto) {
        AProtocol protocol = createProtocol(cacheProto);
        if (protocol != null) {
            HashMap<String, Field> cacheProtoFieldMap = getFieldMap(cacheProto);
            Field[] fields = protocol.getClass()
                    .getDeclaredFields();
            for (Field field : fields) {
                Field cacheField = cacheProtoFieldMap.get(field.getName());
                if (cacheField != null) {
                    try {
                        field.set(protocol, cacheField.get(cacheProto));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return protocol;
    }

    /**
     * Reverses the naming convention. For a.b.cache.QuoteCache, removing "QuoteCache" gives
     * "a.b.cache.", removing "cache." gives "a.b.", and appending "Quote" gives a.b.Quote. The
     * protocol class needs a public constructor taking a String and an int, which receives flag
     * and cmdVersion.
     */
    private AProtocol createProtocol(HQProtocolBaseCache cacheProto) {
        Class<?> cacheClazz = cacheProto.getClass();
        String cacheClzSimpleName = cacheClazz.getSimpleName();
        String cacheClzName = cacheClazz.getName();
        String protocolName = cacheClzName.replace(cacheClzSimpleName, "")
                .replace(CACHE_PACKGE_TAG, "")
                + cacheClzSimpleName.replace(CACHE_NAME_TAG, "");
        AProtocol protocol = null;
        try {
            Class<?> protocolClass = Class.forName(protocolName);
            protocol = (AProtocol) protocolClass
                    .getConstructor(
                            new Class[] { String.class, int.class })
                    .newInstance(new Object[] { cacheProto.flag,
                            cacheProto.cmdVersion });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }

        return protocol;
    }

}
