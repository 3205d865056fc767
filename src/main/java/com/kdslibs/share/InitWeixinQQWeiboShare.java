/*
 * Builds a system ACTION_SEND intent carrying an image stream and/or text, pins it to the WeChat,
 * QQ, Qzone or Sina Weibo package, and starts it for a result. Each of the three share methods
 * fills the intent through putImage and putText, then passes it to send. send picks the package
 * and the request code. Results arrive in the host activity's onActivityResult under
 * REQUEST_QQ_SHARE for QQ targets and REQUEST_SHARE for the others.
 */
package com.kdslibs.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;

import java.io.File;

import custom.szkingdom2014.android.phone.R;

/**
 * 分享到微信、QQ、新浪微博。type为"weixin"、"qq"或"weibo"。
 * 分享交给目标应用(系统的发送Intent)；结果由目标应用返回(QQ为请求码10103，经onActivityResult)。
 * 目标应用不在时，按目标应用取消的结果交给QQ SDK的结果处理，监听者收到onCancel。
 */
public class InitWeixinQQWeiboShare {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_SHARE = 10100;

    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";

    public KdsWeiBoUtils mKdsWeiBoUtils;
    private Activity mActivity;
    private String mType;

    /**
     * type is the default target, used whenever a share call passes an empty type. The Weibo
     * helper is built from the app key string resource.
     */
    public InitWeixinQQWeiboShare(Activity activity, String type) {
        mActivity = activity;
        mType = type;
        mKdsWeiBoUtils = new KdsWeiBoUtils(activity, activity.getString(R.string.kdslibs_weibo_app_key));
    }

    /**
     * 分享图片。scene：QQ为0好友、1空间，微信为0好友、1朋友圈
     */
    public void shareImage(String type, int scene, String title, String imagePath, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        putImage(intent, imagePath);
        putText(intent, title);
        send(type, scene, intent, listener);
    }

    /**
     * 分享文字，可带图片
     */
    public void shareText(String type, int scene, String text, String imagePath, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(imagePath) ? "text/plain" : "image/*");
        putImage(intent, imagePath);
        putText(intent, text);
        send(type, scene, intent, listener);
    }

    /**
     * 分享带链接的图文：图片可为Bitmap或本地路径
     */
    public void shareImageAndUrl(String type, int scene, String title, String description, String url,
                                 Bitmap bitmap, String imagePath, String appName, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // text/plain is used only when there is neither a bitmap nor a path. A bitmap takes
        // priority over imagePath, which is then ignored.
        intent.setType(bitmap == null && TextUtils.isEmpty(imagePath) ? "text/plain" : "image/*");
        if (bitmap != null) {
            // A bitmap has no file to point at, so it is written to the media store and the
            // returned content URI is attached. If the insert returns null, the intent carries
            // text only.
            String inserted = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, title, description);
            if (inserted != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
            }
        } else {
            putImage(intent, imagePath);
        }
        StringBuilder text = new StringBuilder();
        // Non-empty parts are joined with newlines and empty ones are skipped, e.g. title "A",
        // empty description, url "u" and appName "B" give "A\nu\nB".
        for (String part : new String[]{title, description, url, appName}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        putText(intent, text.toString());
        send(type, scene, intent, listener);
    }

    private void putImage(Intent intent, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
    }

    private void putText(Intent intent, String text) {
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
    }

    private void send(String type, int scene, Intent intent, IUiListener listener) {
        // An empty type falls back to the constructor's type. Any value other than "qq" or "weibo"
        // goes to WeChat, and scene is read only for QQ, where 1 selects Qzone.
        String target = TextUtils.isEmpty(type) ? mType : type;
        String packageName;
        int requestCode = REQUEST_SHARE;
        if ("qq".equals(target)) {
            packageName = scene == 1 ? PACKAGE_QZONE : PACKAGE_QQ;
            requestCode = REQUEST_QQ_SHARE;
        } else if ("weibo".equals(target)) {
            packageName = PACKAGE_WEIBO;
        } else {
            packageName = PACKAGE_WEIXIN;
        }
        intent.setPackage(packageName);
        // setPackage limits resolution to that one app, so null here means no activity in it
        // accepts this send.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            // With nothing to start, a cancel result with null data goes straight to the QQ SDK
            // handler with the caller's listener, under the request code a real share would have
            // used.
            com.tencent.tauth.Tencent.onActivityResultData(requestCode, Activity.RESULT_CANCELED, null, listener);
        }
    }
}
