/*
 * Wraps one InitWeixinQQWeiboShare helper so callers can share to WeChat, Weibo and QQ with plain
 * arguments. Each method picks a platform key ("weixin", "weibo" or "qq") and a scene number, then
 * passes title, description, link, bitmap, image path, app name and listener in the helper's fixed
 * argument order, with null in the slots a call does not use. Image-only calls go through
 * shareImage; rich link cards go through shareImageAndUrl. The app name comes from the string
 * resource unless the caller supplies one.
 */
package com.fennovik.android.phone.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fennovik.android.phone.R;
import com.kdslibs.share.InitWeixinQQWeiboShare;
import com.tencent.tauth.IUiListener;

/**
 * 分享到微信（好友、朋友圈）、新浪微博、QQ（好友、空间）：图片、或带链接的图文。由
 * InitWeixinQQWeiboShare 交给目标应用；目标应用不在时 QQ 的监听器收到取消。
 */
public class ShareTools {
	/**
	 * QQ scene numbers used in the helper's scene argument: 0 sends to a QQ friend and 1 to Qzone.
	 */
	private static final int SCENE_QQ_FRIEND = 0;
	private static final int SCENE_QZONE = 1;

	private final Activity mActivity;
	private final InitWeixinQQWeiboShare mShare;

	public ShareTools(Activity activity) {
		mActivity = activity;
		// A single helper is built per ShareTools and reused by every method, whatever platform it
		// targets.
		mShare = new InitWeixinQQWeiboShare(activity, "weixin");
	}

	/** @param scene 0 微信好友，1 朋友圈 */
	public void shareToWXImage(int scene, String imagePath) {
		mShare.shareImage("weixin", scene, null, imagePath, null);
	}

	/** 分享图片（截图）到微信。 */
	public void shareToWXImage(int scene, Bitmap bitmap) {
		// Only the bitmap slot is filled, so WeChat receives a bare screenshot with no title, text
		// or link.
		mShare.shareImageAndUrl("weixin", scene, null, null, null, bitmap, null, null, null);
	}

	/** 带链接的图文到微信；thumb 为缩略图。 */
	public void shareToWXUrlAndDescipe(int scene, String description, String url, String title, Bitmap thumb) {
		// The thumbnail goes in the bitmap slot and the link in the url slot; the app name from
		// resources is added as the source label.
		mShare.shareImageAndUrl("weixin", scene, title, description, url, thumb, null, appName(), null);
	}

	public void shareImageTOsinaWeibo(String imagePath) {
		// Weibo has no scenes here, so scene 0 is always passed.
		mShare.shareImage("weibo", 0, null, imagePath, null);
	}

	public void shareImageAndUrlTOsinaWeibo(String title, String description, String url, Bitmap bitmap) {
		mShare.shareImageAndUrl("weibo", 0, title, description, url, bitmap, null, appName(), null);
	}

	public void SharePictureToQQ(String imagePath, IUiListener listener) {
		mShare.shareImage("qq", SCENE_QQ_FRIEND, null, imagePath, listener);
	}

	public void SharePictureAndWordToQQ(String title, String description, String imagePath, String appName,
			String url, IUiListener listener) {
		// Unlike the other rich-share methods, this one uses the caller's appName rather than the
		// resource string, and sends a file path instead of a bitmap.
		mShare.shareImageAndUrl("qq", SCENE_QQ_FRIEND, title, description, url, null, imagePath, appName, listener);
	}

	/** 图片发到 QQ 空间说说。 */
	public void shareToQzoneShuoshuo(IUiListener listener, String imagePath) {
		// Goes through the helper's shareText route with the Qzone scene and a null title; the
		// path sits in the same slot the image calls use.
		mShare.shareText("qq", SCENE_QZONE, null, imagePath, listener);
	}

	public void shareToQzone(String title, String description, String imagePath, String url, IUiListener listener) {
		mShare.shareImageAndUrl("qq", SCENE_QZONE, title, description, url, null, imagePath, appName(), listener);
	}

	/**
	 * Reads the app name from the activity's resources on each call rather than caching it.
	 */
	private String appName() {
		return mActivity.getString(R.string.app_name);
	}
}
