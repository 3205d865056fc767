/*
 * Shows an update prompt as a separate activity. Each time the activity resumes without a prompt
 * on screen, it builds a message from the configured upgrade text and asks whether the trading
 * module update should take effect now. Cancel only closes the activity. Confirm re-extracts the
 * stored H5 package and re-initialises the trading hosts, then closes. A handler passed to the
 * downloader reacts to message code 6 by clearing trading login state and broadcasting reset
 * home-page URLs for the trading and margin-trading pages.
 */
package kds.szkingdom.modemain.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsDialog.OnClickButtonListener;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modemain.android.phone.R;

import kds.szkingdom.commons.android.h5download.H5downloader;

public class ActivityDialog extends Activity {

	/**
	 * Remembers the last prompt built, so that onResume can check whether it is still showing.
	 */
	private KdsDialog mUpgradeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shown from onResume, so the prompt appears each time this activity comes back to
		// the front, unless it is still open.
		if (mUpgradeDialog == null || !mUpgradeDialog.isShowing()) {
			showUpdateDialog();
		}
	}
	@SuppressLint("InlinedApi")
	private void showUpdateDialog() {
		// Uses a fixed success notice when the configured upgrade text is empty.
		String msg =  StringUtils.isEmpty(KdsSysConfig.h5_upgradeMsg)?"交易模块更新成功":KdsSysConfig.h5_upgradeMsg;
		// Each CRLF becomes a line break followed by four non-breaking spaces, so every later line
		// starts indented. For example, "A\r\nB" renders as "A", a new line, four spaces, then
		// "B".
		String message = msg.replace("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;");
		message += "<br><br>您确定以上更新是否立即生效？"+
				"<br>点击[确定]，程序将退出交易并立即生效。"+
				"<br>点击[取消]，您将继续当前的交易操作，此次更新的功能将在您下次登录App时生效。";
		// Converting to plain text turns each <br> into a newline, so the dialog gets unstyled
		// text.
		String msgStr = Html.fromHtml(message).toString();
		KdsDialog upgradeDialog = DialogFactory.getKdsDialog(ActivityDialog.this, Res.getString(R.string.kds_update_prompt), msgStr, null, null);
		mUpgradeDialog = upgradeDialog;
		
		upgradeDialog.show();
		// The prompt cannot be cancelled, so the back key does not close it and only the two
		// buttons do.
		upgradeDialog.setCancelable(false);
		upgradeDialog.setOnClickLeftButtonListener("取消", new OnClickButtonListener() {

			@Override
			public void onClickButton(View v) {
				Logger2.v("H5下载进度", "下次启动App生效!");
				ActivityDialog.this.finish();
			}
		});

		upgradeDialog.setOnClickRightButtonListener("确定", new OnClickButtonListener() {

			@Override
			public void onClickButton(View v) {
				// This is the stored path of the trading H5 zip. When it is empty, nothing is
				// re-extracted and the activity just finishes.
				String urlPath = SharedPreferenceUtils.getPreference("kds_configs", "JIAO_YI_H5_ZIP_PATH", "");
				if(!StringUtils.isEmpty(urlPath)){
					// The downloader reports through mHandler, whose code-6 branch resets the home
					// pages.
					H5downloader downloader = new H5downloader(ActivityDialog.this, urlPath, mHandler);
					Logger2.d("", "-------------unzip5");
					downloader.resetUpZipH5();
					Configs.initJiaoYiURL(ActivityDialog.this);//初始化交易url的hosts
				}
				// The activity finishes on confirm whether or not a zip path was found.
				ActivityDialog.this.finish();
			}
		});

		upgradeDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	};

	
	
	/**
	 * Only what == 6 does anything; every other code is ignored.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				Logger2.v("H5下载进度", "立即生效!");
				resetHomepageUrls();//重置交易页面
				break;

			default:
				break;
			}
		}
		
	};

	/**
	 * 重置交易及融资融券首页地址
	 */
	private void resetHomepageUrls(){
		String jyHomeUrl = "", rzrqUrl="";
		// The instance is dropped right away; only its construction runs before the static clear.
		new JYStatusUtil(this,false);
		JYStatusUtil.clearLoginInfo();//清除交易或者融资融券服务端登录状态
		Configs.resetEnable(this);//融资融券是否能访问
		// Both URLs join the trading host with a path under /kds519/view/. Each one is sent in a
		// broadcast whose action is "action.<package>.<page>.resetLoadUrl", with resetLoadFlag set
		// to true.
		jyHomeUrl = Configs.getJiaoYiUrl(this,"/kds519/view/"+Res.getString(R.string.mode_jy_homepage));
		Intent intent = new Intent("action." + ActivityDialog.this.getPackageName() +".jiaoyi.homepage.resetLoadUrl");
		intent.putExtra("resultUrl", jyHomeUrl);
		intent.putExtra("resetLoadFlag", true);
		sendBroadcast(intent);
		//融资融券
		rzrqUrl = Configs.getJiaoYiUrl(ActivityDialog.this,"/kds519/view/rzrq/home/rzrq_header.html");
		intent = new Intent("action." +ActivityDialog.this.getPackageName() +  ".rzrq.homepage.resetLoadUrl");
		intent.putExtra("resultUrl", rzrqUrl);
		intent.putExtra("resetLoadFlag", true);
		sendBroadcast(intent);
	}
}
