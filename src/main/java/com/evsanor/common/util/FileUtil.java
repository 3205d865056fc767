/*
 * Reads and writes UTF-8 text in files and assets and decodes bitmaps from raw resources. Each
 * public method opens its own stream and closes it in finally through close. Failures are reported
 * only by a printed stack trace: reads return null and the write returns nothing, so callers must
 * check for null. readFile and readAssetFile share readStream for the byte-to-text step.
 */
package com.evsanor.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存文件、assets及raw资源的读写，失败时只打印异常
 */
public class FileUtil {

    /**
     * 应用缓存目录下的文件，如 "/kds/warn/myWarnConfig"，父目录不存在时创建
     */
    public static File getCacheFile(Context context, String relativePath) {
        // File(parent, child) resolves child under parent even with a leading slash, so
        // "/kds/warn/myWarnConfig" still lands inside the cache directory.
        File file = new File(context.getCacheDir(), relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if it fails the File is still returned, and the later
            // write to it fails instead.
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 以UTF-8覆盖写入
     */
    public static void writeFile(String content, String filePath) {
        if (content == null) {
            // Null content writes nothing and leaves any existing file as it was.
            return;
        }
        OutputStream out = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so earlier content is replaced, not
            // appended to.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 文件不存在或读取失败时返回null
     */
    public static String readFile(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file returns null without an exception; a read error also returns null, so
        // null does not say which happened.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 读取assets下的文本文件，如 "meConfig/mainMenuConfig"，失败时返回null
     */
    public static String readAssetFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 从raw资源解码图片，失败时返回null
     */
    public static Bitmap loadRawBitmap(Context context, int rawResId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            // decodeStream itself returns null for data it cannot decode, and an unknown resource
            // id ends in the catch, so both cases yield null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The whole stream is read into memory in 4096-byte chunks and decoded once at the end. A
     * multi-byte UTF-8 character split across two chunks therefore stays intact.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * Null is skipped, so the finally blocks can call this even when opening the stream failed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
