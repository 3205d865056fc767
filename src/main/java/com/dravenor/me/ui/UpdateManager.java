/*
 * Asks the user to confirm an app update, then downloads the APK on a background thread into the
 * external storage directory while a horizontal progress dialog shows the byte count. When the
 * download ends, the dialog is closed and the package installer is opened on the handler's thread.
 * checkUpdate must run first because it stores the context that the dialogs and the install intent
 * need. The saved file's name comes from the Content-Disposition header or from the URL's last
 * path segment. The name is then checked so that the resolved file stays inside the storage
 * directory.
 */
package com.dravenor.me.ui;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    private ProgressDialog mPBar;
    private Context mContext;

    /**
     * Apk download handle
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String fileName = data.getString("url");

        }
    };

    /**
     * Needs mContext set by checkUpdate. The progress dialog is built and shown on the calling
     * thread before the network work moves to a new thread.
     */
    public void downloadApk(final String url) {
        mPBar = new ProgressDialog(mContext);
        mPBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPBar.setTitle("正在下载");
        mPBar.setMessage("请稍候...");
        mPBar.setProgress(0);
        mPBar.setCanceledOnTouchOutside(false);
        mPBar.show();

        new Thread() {
            public void run() {
                try {
                    HttpURLConnection conn = openConnection2(url);

                    // No request is sent until here. getContentLength returns -1 when the server
                    // sends no length.
                    int responseCode = conn.getResponseCode();
                    int total_size = conn.getContentLength();
                    //get content-disposition header
                    String cd = conn.getHeaderField("Content-Disposition");
                    Log.d("filename", "run: " + cd);
                    // A non-200 status becomes an exception, which the outer catch turns into a
                    // cancelled dialog and no install.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        throw new NetworkErrorException("response status is " + responseCode);
                    }
                    // parseFileName and resolveDownloadFile can both throw IOException, which ends
                    // the download through the same outer catch.
                    String fileName = parseFileName(cd, url);
                    mPBar.setMax(total_size);
                    Log.d("TAG", "------请求成功----");

                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {
                        if (is != null) {
                            File dfile = resolveDownloadFile(fileName);
                            fos = new FileOutputStream(dfile);
                        }
                        // Progress counts bytes, matching setMax(total_size). For example, after
                        // three full reads it is 3072.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int process = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fos.write(buf, 0, ch);
                            process += ch;
                            mPBar.setProgress(process);
                        }
                        fos.flush();
                    } finally {
                        // The nested finally still closes the input stream and disconnects if
                        // closing the output stream throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                            conn.disconnect();
                        }
                    }
                    // Runs only after the streams are closed, so the installer gets a complete
                    // file.
                    onDownloadComplete(fileName);
                } catch (Exception ex) {
                    mPBar.cancel();
                    ex.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Posting moves the dialog cancel and startActivity off the download thread onto the handler's
     * thread.
     */
    void onDownloadComplete(final String fileName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPBar.cancel();
                Log.d("filename", "run1: " + fileName);
                installApk(fileName);
            }

        });

    }

    /**
     * install apk
     *
     * @param fileName name of the downloaded file in external storage
     */
    void installApk(String fileName) {
        Log.d("filename", "run2: " + fileName);
        // Rebuilds the same path that resolveDownloadFile checked: the external storage directory
        // plus fileName.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type with a file URI lets the system package installer handle the intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Apk update dialog
     *
     * @param url
     */
    private void showUpdateDialog(final String url) {
        // setCancelable(false) below means only the two buttons close the dialog. Only the
        // positive one starts downloadApk.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder
                .setTitle("更新提示")
                .setMessage("当前版本不是最新版本，需要更新")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk(url);
                    }
                }).setCancelable(false);

        AlertDialog ad = builder.create();
        ad.show();
    }


    /**
     * Example: for attachment; filename="app.apk"; size=1, the text after filename= is split at
     * ';', the quotes are removed and app.apk is returned. A header with no filename= and no ';'
     * is used whole. Otherwise the URL's last segment is used, and a URL with no path segments
     * throws.
     */
    private static String parseFileName(String cd, String url) throws IOException {
        if (cd != null) {
            int i = cd.indexOf("filename=");
            if (i >= 0) {
                return cd.substring(i + 9).split(";")[0].replace("\"", "").trim();
            } else if (cd.trim().length() > 0 && cd.indexOf(';') < 0) {
                // the server may send the bare file name as the whole header
                return cd.trim();
            }
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            throw new IOException("no file name in response");
        }
        return name;
    }

    /**
     * Canonical paths resolve ".." and links, so a name like ../x.apk fails the check. Adding the
     * separator keeps a sibling such as base + "2" from passing the prefix test.
     */
    private static File resolveDownloadFile(String fileName) throws IOException {
        File base = Environment.getExternalStorageDirectory();
        File file = new File(base, fileName);
        String basePath = base.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("invalid file name: " + fileName);
        }
        return file;
    }

    private HttpURLConnection openConnection2(String url) throws IOException {
        URL urlt = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlt.openConnection();
        conn.setRequestMethod("GET");
        // The read timeout applies to each blocking read, not to the whole download. Connecting
        // may take up to 15 seconds.
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(15000);
        return conn;
    }

    /**
     * @param url      download url
     * @param flg      the download flg
     * @param activity activity parent
     */
    public void checkUpdate(String url, int flg, Context activity) {
        // Stores the context used later by both dialogs and the install intent.
        mContext = activity;
        showUpdateDialog(url);
    }
}
