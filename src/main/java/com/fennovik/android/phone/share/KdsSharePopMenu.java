/*
 * Shows a bottom share menu and sends the current title, description and link to the chosen
 * service through ShareTools. The caller sets the three strings and then calls showAtLocation; a
 * click closes the menu and shares the values held at that moment. WeChat and Weibo get the app's
 * bundled image as a thumbnail. The QQ targets instead get a fresh screenshot of the activity
 * saved in the cache directory, and mQQListener reports their result as a toast.
 */
package com.fennovik.android.phone.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * 底部弹出的分享菜单：把标题、描述和链接分享到微信好友、朋友圈、新浪微博、QQ 好友、QQ 空间。
 * QQ 分享带当前窗口的截图。
 */
public class KdsSharePopMenu implements View.OnClickListener {
	private final Activity mActivity;
	private final ShareTools mShareTools;
	private final PopupWindow mPopupWindow;
	/**
	 * These default to empty, and the setters turn null into empty, so the share calls never
	 * receive null from these fields.
	 */
	private String mTitle = "";
	private String mUrl = "";
	private String mDescription = "";

	private final IUiListener mQQListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			KdsToast.showMessage(mActivity, mActivity.getString(R.string.baseui_share_done));
		}

		@Override
		public void onError(UiError error) {
			// A QQ failure shows the SDK's own error message text.
			KdsToast.showMessage(mActivity, error.errorMessage);
		}

		@Override
		public void onCancel() {
			KdsToast.showMessage(mActivity, mActivity.getString(R.string.baseui_share_cancel));
		}
	};

	public KdsSharePopMenu(Activity activity) {
		mActivity = activity;
		mShareTools = new ShareTools(activity);
		View content = LayoutInflater.from(activity).inflate(R.layout.baseui_share_pop_menu, null);
		int[] ids = { R.id.baseui_share_wx, R.id.baseui_share_pyq, R.id.baseui_share_sinaweibo,
				R.id.baseui_share_qq, R.id.baseui_share_qzone, R.id.baseui_share_cancel };
		for (int id : ids) {
			// The cancel button uses the same listener and matches no share branch, so it only
			// dismisses the menu.
			content.findViewById(id).setOnClickListener(this);
		}
		// The popup is focusable; the transparent background and outside-touchable flag let a tap
		// outside close it.
		mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void setTitle(String title) {
		mTitle = title == null ? "" : title;
	}

	public void setUrl(String url) {
		mUrl = url == null ? "" : url;
	}

	public void setDescription(String description) {
		mDescription = description == null ? "" : description;
	}

	/** 在 parent 所在窗口的底部弹出。 */
	public void showAtLocation(View parent) {
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		mPopupWindow.dismiss();
		int id = v.getId();
		Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.kds_gphone_original);
		if (id == R.id.baseui_share_wx) {
			// The wx button passes 0 and the pyq button passes 1; all other arguments are the
			// same.
			mShareTools.shareToWXUrlAndDescipe(0, mDescription, mUrl, mTitle, thumb);
		} else if (id == R.id.baseui_share_pyq) {
			mShareTools.shareToWXUrlAndDescipe(1, mDescription, mUrl, mTitle, thumb);
		} else if (id == R.id.baseui_share_sinaweibo) {
			mShareTools.shareImageAndUrlTOsinaWeibo(mTitle, mDescription, mUrl, thumb);
		} else if (id == R.id.baseui_share_qq || id == R.id.baseui_share_qzone) {
			File file = new File(mActivity.getCacheDir(), "image" + File.separator + "screenTemp.png");
			// The image subdirectory is created, and any old shot is deleted, so a failed capture
			// cannot send the previous picture.
			file.getParentFile().mkdirs();
			file.delete();
			ScreenShot.shoot(mActivity, file);
			// If the screenshot is missing or empty, the click ends quietly with no toast and no
			// share.
			if (!file.isFile() || file.length() == 0) {
				return;
			}
			if (id == R.id.baseui_share_qq) {
				mShareTools.SharePictureAndWordToQQ(mTitle, mDescription, file.getAbsolutePath(),
						mActivity.getString(R.string.app_name), mUrl, mQQListener);
			} else {
				mShareTools.shareToQzone(mTitle, mDescription, file.getAbsolutePath(), mUrl, mQQListener);
			}
		}
	}
}
