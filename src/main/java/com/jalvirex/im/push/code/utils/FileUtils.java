/*
 * Sets the shared static LOG_DIR and CACHE_DIR, which are null until initFileDir runs. Calling it
 * again only reassigns the same paths, and a failed mkdirs is ignored.
 */
package com.jalvirex.im.push.code.utils;

import android.content.Context;

import java.io.File;

/**
 * SDK的文件目录: 日志目录与缓存目录(应用私有目录下的tkpush)
 */
public class FileUtils {

    /**
     * 日志文件目录，initFileDir之后可用
     */
    public static File LOG_DIR;

    /**
     * 缓存文件目录，initFileDir之后可用
     */
    public static File CACHE_DIR;

    public static void initFileDir(Context context) {
        File root = new File(context.getFilesDir(), "tkpush");
        LOG_DIR = new File(root, "log");
        CACHE_DIR = new File(context.getCacheDir(), "tkpush");
        if (!LOG_DIR.exists()) {
            LOG_DIR.mkdirs();
        }
        if (!CACHE_DIR.exists()) {
            CACHE_DIR.mkdirs();
        }
    }
}
