/*
 * Offers an app update and, if the user accepts, downloads the APK over HTTP to external storage
 * and starts the system installer. checkUpdate stores the context and shows a non-cancelable
 * prompt; confirming calls downloadApk, which shows a progress dialog and streams the file on a
 * worker thread. Results return through the handler: success closes the dialog and opens the
 * installer, and failure dismisses it and shows a toast. The file name comes from
 * Content-Disposition or the URL path and must resolve inside the external storage directory.
 */
package com.evsanor.me.update;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater {
    private Context mContext;
    private ProgressDialog mPBar;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs AppUpdater; the
     * runnables posted later run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            msg.getData().getString("url");
        }
    };

    public void downloadApk(final String url) {
        // mContext must already be set by checkUpdate, because the progress dialog is built from
        // it.
        this.mPBar = new ProgressDialog(this.mContext);
        this.mPBar.setProgressStyle(1);
        this.mPBar.setTitle("正在下载");
        this.mPBar.setMessage("请稍候...");
        this.mPBar.setProgress(0);
        this.mPBar.setCanceledOnTouchOutside(false);
        this.mPBar.show();
        new Thread() {
            public void run() {
                HttpURLConnection mHttpURLConnection = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    mHttpURLConnection = AppUpdater.this.openConnection3(url);
                    int mStatusCode = mHttpURLConnection.getResponseCode();
                    int mContentLength = mHttpURLConnection.getContentLength();
                    // The name is resolved before the status check, so it is logged even for a
                    // response that then fails.
                    String filename = parseFileName(mHttpURLConnection.getHeaderField("Content-Disposition"), url);
                    Log.d("filename", "run: " + filename);
                    // Any status other than 200 throws, landing in the catch that dismisses the
                    // dialog and shows the failure toast.
                    if (mStatusCode != 200) {
                        throw new NetworkErrorException("response status is " + mStatusCode);
                    }
                    // The maximum is the byte count, so setProgress(loadSize) below reports bytes
                    // directly.
                    AppUpdater.this.mPBar.setMax(mContentLength);
                    Log.d("TAG", "------请求成功----");
                    File baseDir = Environment.getExternalStorageDirectory();
                    File apkFile = new File(baseDir, filename);
                    // Canonical paths resolve ".." and links, so a name like "../x.apk" lands
                    // outside baseDir and is rejected; the appended separator also rejects a name
                    // that resolves to baseDir itself.
                    if (!apkFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("invalid file name: " + filename);
                    }
                    is = mHttpURLConnection.getInputStream();
                    if (is != null) {
                        fileOutputStream = new FileOutputStream(apkFile);
                    }
                    int loadSize = 0;
                    byte[] buffer = new byte[1024];
                    // Reads 1024-byte chunks until read returns -1, adding each length to
                    // loadSize, so a 2500-byte file reports 1024, 2048, then 2500.
                    while (true) {
                        int len = is.read(buffer);
                        if (len != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            loadSize += len;
                            AppUpdater.this.mPBar.setProgress(loadSize);
                        } else {
                            // The stream is closed before onDownloadFinished so the installer sees
                            // the complete file; closing it again in finally has no effect.
                            fileOutputStream.flush();
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            AppUpdater.this.onDownloadFinished(filename);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Every failure ends up here, including I/O errors, the non-200 status and a
                    // rejected file name.
                    e.printStackTrace();
                    AppUpdater.this.handler.post(new Runnable() {
                        public void run() {
                            AppUpdater.this.mPBar.dismiss();
                            Toast.makeText(AppUpdater.this.mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Runs on both paths, including the return after a finished download, and
                    // releases the stream and connection.
                    closeQuietly(is);
                    closeQuietly(fileOutputStream);
                    if (mHttpURLConnection != null) {
                        mHttpURLConnection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Finds "filename=" case-insensitively, keeps the text up to the next ';', strips quotes and
     * trims, so 'attachment; filename="app.apk"; size=3' gives app.apk. A header with no
     * "filename=" that is not blank and has no ';' is used whole. Otherwise, or when the parsed
     * name is empty, the last URL path segment is used, or "update.apk" if the URL has none.
     */
    private static String parseFileName(String disposition, String url) {
        if (disposition != null) {
            int idx = disposition.toLowerCase().indexOf("filename=");
            if (idx >= 0) {
                String name = disposition.substring(idx + "filename=".length());
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end);
                }
                name = name.replace("\"", "").trim();
                if (name.length() > 0) {
                    return name;
                }
            } else if (disposition.trim().length() > 0 && disposition.indexOf(';') < 0) {
                // the server may send the bare file name as the whole header
                return disposition.trim();
            }
        }
        String last = Uri.parse(url).getLastPathSegment();
        return last != null ? last : "update.apk";
    }

    /**
     * Close errors are printed and swallowed, so cleanup in finally cannot replace the original
     * exception or skip the remaining closes.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the handler's thread so the dialog and startActivity run there; filepath is the
     * bare file name, resolved against external storage in installApk.
     */
    void onDownloadFinished(final String filepath) {
        this.handler.post(new Runnable() {
            public void run() {
                AppUpdater.this.mPBar.cancel();
                Log.d("filename", "run1: " + filepath);
                AppUpdater.this.installApk(filepath);
            }
        });
    }

    void installApk(String filepath) {
        Log.d("filename", "run2: " + filepath);
        Intent intent = new Intent("android.intent.action.VIEW");
        // Builds a file URI for that name under external storage, the same place downloadApk wrote
        // it, with the APK MIME type.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filepath)), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
/**
 *
 * 显示更新的对话框
 */

    private void showUpdateDialog(final String url) {

        AlertDialog.Builder build = new AlertDialog.Builder(mContext,5);

        // Not cancelable, so the user must pick cancel or confirm; confirm dismisses the prompt
        // and starts the download.
        build.setTitle("更新提示")
                .setMessage("当前版本不是最新版本，需要更新")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadApk(url);
            }
        }).setCancelable(false);
        build.create().show();

    }

    /**
     * Read timeout 5 s, connect timeout 15 s; a timeout throws an IOException into downloadApk's
     * catch.
     */
    private HttpURLConnection openConnection3(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(15000);
        return conn;
    }

    public void checkUpdate(final String url, int i, Context context) {
        // Stores the context used by every later dialog, download and install step before the
        // prompt is shown.
        mContext=context;
        showUpdateDialog(url);
    }
}
