/*
 * Stores and loads single objects in a size-bounded DiskLruCache under FileUtils.CACHE_DIR,
 * keeping each object as the raw bytes of a marshalled Android Parcel in value slot 0 of its key.
 * Every method opens the cache, does one read or one write, then closes it in a finally block, so
 * no cache handle is shared between calls. Reads return null when the key is absent or an
 * IOException occurs, and writes swallow IOExceptions. Reads and writes must be paired by kind,
 * since Parcelable and Serializable entries are encoded differently.
 */
package com.jalvirex.im.push.code.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * @Description 文件缓存工具类
 */
public class ParcelCacheHelper {

    // 最大缓存大小 10MB
    private static final long CACHE_SIZE = 10485760L;

    /**
     *  @Desc : 磁盘缓存文件读取Parcelable
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readParcelable(String key) {
        byte[] buffer;
        DiskLruCache diskLruCache = null;
        DiskLruCache.Snapshot snapShot = null;

        Parcel parcel;
        Parcelable object = null;

        // 缓存路径
        File dirCache = FileUtils.CACHE_DIR;
        if (!dirCache.exists()) {
            dirCache.mkdirs();
        }

        // All four methods open the cache with the same appVersion 0 and valueCount 1;
        // DiskLruCache discards an existing cache whose journal records a different appVersion, so
        // changing it in one place would drop entries saved by the others.
        try {
            /**
             *  1.File cache索引
             *  2.int appVersion 当前应用版本
             *  3.int valueCount
             *  4.long maxSize 最大缓存大小
             */
            diskLruCache = DiskLruCache.open(dirCache, 0, 1, CACHE_SIZE);

            // get returns null for a missing key or one whose edit was never committed; the method
            // then skips decoding and returns null.
            snapShot = diskLruCache.get(key);
            if (snapShot != null) {
                InputStream is = snapShot.getInputStream(0);
                buffer = new byte[is.available()];
                is.read(buffer);

                // 还原Parcel数据
                parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, buffer.length);
                // unmarshall leaves the read position at the end of the data, so the rewind is
                // needed or readParcelable would find nothing; the class loader of this class is
                // used to resolve the stored class name.
                parcel.setDataPosition(0);

                // 反序列化
                object = parcel.readParcelable(ParcelCacheHelper.class.getClassLoader());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Snapshot is closed before the cache that produced it; both closes run on success and
            // after a caught IOException, and also when an unchecked exception from decoding
            // propagates.
            if (snapShot != null) {
                snapShot.close();
            }
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cast is unchecked, so an entry of another type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) object;
    }

    /**
     *  @Desc : 磁盘缓存文件读取Serializable
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T readSerializable(String key) {
        byte[] buffer;
        DiskLruCache diskLruCache = null;
        DiskLruCache.Snapshot snapShot = null;

        Parcel parcel;
        Serializable object = null;

        // 缓存路径
        File dirCache = FileUtils.CACHE_DIR;
        if (!dirCache.exists()) {
            dirCache.mkdirs();
        }

        try {
            /**
             *  1.File cache索引
             *  2.int appVersion 当前应用版本
             *  3.int valueCount
             *  4.long maxSize   最大缓存大小
             */
            diskLruCache = DiskLruCache.open(dirCache, 0, 1, CACHE_SIZE);

            snapShot = diskLruCache.get(key);
            if (snapShot != null) {
                InputStream is = snapShot.getInputStream(0);
                buffer = new byte[is.available()];
                is.read(buffer);

                // 还原Parcel数据
                parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, buffer.length);
                // These bytes must come from saveSerializable; an entry saved by saveParcelable
                // under the same key does not decode as a Serializable.
                parcel.setDataPosition(0);

                // 反序列化
                object = parcel.readSerializable();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapShot != null) {
                snapShot.close();
            }
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) object;
    }

    /**
     * Writes the Parcelable as the only value of key, replacing any earlier entry once the edit
     * commits.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void saveParcelable(String key, Parcelable parcelable) {
        BufferedOutputStream outputStream = null;
        DiskLruCache diskLruCache = null;

        // 缓存路径
        File dirCache = FileUtils.CACHE_DIR;
        if (!dirCache.exists()) {
            dirCache.mkdirs();
        }

        try {
            /**
             *  1.File cache索引
             *  2.int appVersion 当前应用版本
             *  3.int valueCount
             *  4.long maxSize   最大缓存大小
             */
            diskLruCache = DiskLruCache.open(dirCache, 0, 1, CACHE_SIZE);
            // The new value stays invisible to readers until commit, so a failed write leaves the
            // previous entry in place.
            final DiskLruCache.Editor editor = diskLruCache.edit(key);
            outputStream = new BufferedOutputStream(editor.newOutputStream(0));
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            outputStream.write(parcel.marshall());
            // Flushing before commit moves any bytes still held in the BufferedOutputStream into
            // the entry file; without it the committed value could be cut short.
            outputStream.flush();
            editor.commit();
            // Writes the journal so the committed entry is recorded before the cache is closed.
            diskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same sequence as saveParcelable, but the object is stored with Parcel.writeSerializable and
     * must be read back with readSerializable.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void saveSerializable(String key, Serializable serializable) {
        BufferedOutputStream outputStream = null;
        DiskLruCache diskLruCache = null;

        // 缓存路径
        File dirCache = FileUtils.CACHE_DIR;
        if (!dirCache.exists()) {
            dirCache.mkdirs();
        }

        try {
            /**
             *  1.File cache索引
             *  2.int appVersion 当前应用版本
             *  3.int valueCount
             *  4.long maxSize 最大缓存大小
             */
            diskLruCache = DiskLruCache.open(dirCache, 0, 1, CACHE_SIZE);
            final DiskLruCache.Editor editor = diskLruCache.edit(key);
            outputStream = new BufferedOutputStream(editor.newOutputStream(0));
            Parcel parcel = Parcel.obtain();
            // Android's writeSerializable wraps an IOException from Java serialization in a
            // RuntimeException, which escapes the IOException handler; the finally block still
            // closes the stream and cache.
            parcel.writeSerializable(serializable);
            outputStream.write(parcel.marshall());
            outputStream.flush();
            editor.commit();
            diskLruCache.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
