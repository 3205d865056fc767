/*
 * Skips the download when the target file already exists with a nonzero length, and otherwise
 * queues a FilesDownloadTask on a shared pool of three threads, so at most three downloads run at
 * once while the rest wait.
 */
package com.kdslibs.utils.cache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络文件缓存到本地
 */
public class CacheUtils {

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    /**
     * 文件已存在时直接回调完成，否则在后台线程下载
     */
    public static void toCacheFiles(String tag, String url, File file, FilesDownloadTask.OnDownloadListener listener) {
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            // In this path the listener runs on the caller's thread; after a download it runs on a
            // pool thread instead.
            if (listener != null) {
                listener.onDownloadComplete(tag);
            }
            return;
        }
        sExecutor.execute(new FilesDownloadTask(tag, url, file, listener));
    }
}
