/*
 * Turns taps in a share popup into shares of the current screen to WeChat, QQ, Qzone or Weibo,
 * then closes the popup. The constructor keeps the activity, popup and QQ listener and builds one
 * ShareTools and two InitWeixinQQWeiboShare helpers, one for "qq" and one for "weibo", which every
 * tap reuses. onResponse shows Weibo's result to the user as a toast.
 */
package kds.szkingdom.android.phone.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.kdslibs.share.InitWeixinQQWeiboShare;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.fennovik.android.phone.share.ScreenShot;
import com.fennovik.android.phone.share.ShareTools;
import com.fennovik.commons.util.file.AssetReader;
import com.tencent.tauth.IUiListener;

import custom.szkingdom2014.android.phone.R;

import java.io.File;

import kds.szkingdom.android.phone.capture.ScreenCapture;

/**
 * 分享工具
 */
public class SharePopMenu implements View.OnClickListener,IWeiboHandler.Response{
	
	private PopupWindow popupWindow;
	
	private Activity mActivity;
	
	private ShareTools share ;
	
	private InitWeixinQQWeiboShare qqShare ;
	private IUiListener qqShareListener ;
	
	private InitWeixinQQWeiboShare sinaweiboShare ;
	
	public SharePopMenu(Activity activity, PopupWindow popupWindow, IUiListener qqShareListener) {
		this.mActivity = activity;
		this.popupWindow = popupWindow;
		this.qqShareListener = qqShareListener;
		share = new ShareTools(activity);
		qqShare = new InitWeixinQQWeiboShare(activity, "qq");
		sinaweiboShare = new InitWeixinQQWeiboShare(activity, "weibo");
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_share_pyq) {
			// Each branch that writes a file uses the same screenTemp.png in the "image" cache
			// directory, so every tap overwrites the last capture before its path is shared.
			File file = new File(
					AssetReader.getCacheRootDir(mActivity, "image"),
					"screenTemp.png");
			ScreenCapture.shoot(mActivity, file);
			// The first argument picks the WeChat target: 1 in this branch and 0 in the next. The
			// next branch passes what takeScreenShot returns rather than a saved file.
			share.shareToWXImage(1, file.getAbsolutePath());
		} else if (v.getId() == R.id.ll_share_wx) {
			share.shareToWXImage(0, ScreenCapture.takeScreenShot(mActivity));
		} else if (v.getId() == R.id.ll_share_qq) { //qq好友
			File file = new File(
					AssetReader.getCacheRootDir(mActivity, "image"),
					"screenTemp.png");
			ScreenCapture.shoot(mActivity, file);
			qqShare.shareImage("qq", 0, null, file.getAbsolutePath(), qqShareListener);
		} else if (v.getId() == R.id.ll_share_qzone) { //QQ空间
			File file = new File(
					AssetReader.getCacheRootDir(mActivity, "image"),
					"screenTemp.png");
			ScreenCapture.shoot(mActivity, file);
			qqShare.shareText("qq", 1, "", file.getAbsolutePath(),qqShareListener);
		} else if (v.getId() == R.id.ll_share_sinaweibo){ //新浪微博
			File file = new File(
					AssetReader.getCacheRootDir(mActivity, "image"),
					"screenTemp.png");
			// This branch captures with ScreenShot.shoot, not ScreenCapture. It then decodes the
			// saved file into a Bitmap because the Weibo helper takes image data, not a path.
			ScreenShot.shoot(mActivity, file);
			Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
			sinaweiboShare.shareImageAndUrl("weibo", 1, "", "", "", bm, "", "",qqShareListener);
		}
		// Runs after every click, even for an id that matches no branch.
		popupWindow.dismiss();
	}
	
	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Only codes 0, 1 and 2 show a toast: success, cancel, or failure with errMsg. A null
		// response or any other code is ignored.
		if (baseResponse != null) {
			switch (baseResponse.errCode) {
			case 0:
				Toast.makeText(mActivity, "微博分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(mActivity, "微博取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						mActivity,
						"微博分享失败" + "Error Message: "
								+ baseResponse.errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
