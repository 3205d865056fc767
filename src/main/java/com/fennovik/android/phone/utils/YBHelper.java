/*
 * Opens another app by package name if it is installed, otherwise opens its download URL in
 * whatever handles ACTION_VIEW, and otherwise shows a "function unavailable" toast.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.widget.KdsToast;

/**
 * 打开另一个应用（如自助开户）：已安装时启动它，没有安装时打开下载地址。
 */
public class YBHelper {

	public static void launchOrDownApp(Context context, String packageName, String downloadUrl) {
		// An empty package name skips the lookup and goes straight to the download path.
		Intent launch = TextUtils.isEmpty(packageName) ? null
				: context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			// NEW_TASK is needed because context may not be an Activity, such as an application
			// context.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
			return;
		}
		// With neither an installed app nor a URL, only a toast is shown.
		if (TextUtils.isEmpty(downloadUrl)) {
			KdsToast.showMessage(context, context.getString(R.string.abs__function_enable_toast));
			return;
		}
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(view);
	}
}
