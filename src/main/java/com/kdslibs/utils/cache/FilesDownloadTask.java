/*
 * Downloads one URL over HttpURLConnection into a sibling ".tmp" file and renames that file to the
 * target once the whole body is written, so the target name only appears when the download has
 * finished. Progress is reported after each buffer read, then completion or error is reported
 * once. Every callback runs on the thread that executes run().
 */
package com.kdslibs.utils.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个url下载到文件：先写临时文件，完成后改名；进度和结果交给OnDownloadListener
 */
public class FilesDownloadTask implements Runnable {

    public interface OnDownloadListener {
        void onDownloadComplete(String tag);

        void onDownloadError(String tag);

        /**
         * @param progress 0~100，长度未知时为-1
         */
        void onDownloading(int progress);
    }

    private final String tag;
    private final String url;
    private final File file;
    private final OnDownloadListener listener;

    public FilesDownloadTask(String tag, String url, File file, OnDownloadListener listener) {
        this.tag = tag;
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The temp name is the target's absolute path with ".tmp" appended, for example
        // /data/x.jpg is written as /data/x.jpg.tmp.
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created first so that FileOutputStream can open the
            // temp file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // getContentLength returns -1 when the server sends no length.
            int total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            long done = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (listener != null) {
                    // The percent is computed in long arithmetic, so large files do not overflow;
                    // 4096 of 8192 bytes gives 50. With an unknown or zero length, -1 is reported
                    // for every buffer.
                    listener.onDownloading(total > 0 ? (int) (done * 100 / total) : -1);
                }
            }
            // The stream is closed before the rename so that all bytes are flushed, and it is
            // nulled so the finally block does not close it a second time.
            out.close();
            out = null;
            // A failed rename becomes an IOException so that it follows the same error path: the
            // temp file is deleted and onDownloadError is called.
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
            if (listener != null) {
                listener.onDownloadComplete(tag);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only the partial temp file is removed; the target file is not touched.
            tmp.delete();
            if (listener != null) {
                listener.onDownloadError(tag);
            }
        } finally {
            // This runs on both success and failure, closing whatever is still open and then
            // releasing the connection.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
