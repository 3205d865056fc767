/*
 * Static helpers shared by several screens. Two of them start screens through KActivityMgr, one
 * adds the organisation id to the open-account URL, and one masks a phone number.
 */
package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;

/**
 * 几个页面共用的小功能：打开“有问”和在线客服页面、开户地址、手机号打码。
 */
public class CommonUtils {
	/** “有问”页面（投顾问答）。 */
	private static final String YOUWEN_FRAGMENT = "kds.szkingdom.commons.android.tougu.KdsWebKitSherlockFragment";
	/** 显示网页的窗口。 */
	private static final String H5_ACTIVITY = "kds.fennovik.commons.android.tougu.TouguShowH5Activity";

	/** 打开“有问”页面；from 为入口的名称。 */
	public static void callYouWenPage(Activity activity, String from) {
		// The page's class name is used as the intent action, and KActivityMgr.shortcutClickSwitch
		// handles the switch.
		Intent intent = new Intent(YOUWEN_FRAGMENT);
		intent.putExtra("InputContentKey", "KDS_YouWen");
		intent.putExtra("from", from);
		KActivityMgr.shortcutClickSwitch(activity, intent);
	}

	/** 在线客服：在网页窗口里打开配置的地址。 */
	public static void callOnlineService(Context context, String webUrl) {
		// An empty URL or a non-Activity context shows the "function unavailable" toast instead.
		if (TextUtils.isEmpty(webUrl) || !(context instanceof Activity)) {
			KdsToast.showMessage(context, Res.getString(R.string.abs__function_enable_toast));
			return;
		}
		// The web-page activity is looked up by name; if the class is missing, the same toast is
		// shown.
		Class<?> cls = KActivityMgr.findClass(H5_ACTIVITY);
		if (cls == null) {
			KdsToast.showMessage(context, Res.getString(R.string.abs__function_enable_toast));
			return;
		}
		KActivityMgr.webClickSwitch((Activity) context, cls, "KDS_OnlineService", "0", webUrl);
	}

	/** 网上开户的地址：配置的开户页面，带上本机构号。 */
	public static String getLoadOpenAccountWebUrl() {
		String url = Res.getString(R.string.kconfigs_self_service_account_web_url);
		if (TextUtils.isEmpty(url)) {
			// An empty or null config is returned as is, with no cpid added.
			return url;
		}
		// The joiner depends on an existing query: "…/open" becomes "…/open?cpid=…" and
		// "…/open?a=1" becomes "…/open?a=1&cpid=…".
		return url + (url.contains("?") ? "&" : "?") + "cpid=" + SysConfigs.CPID;
	}

	/** 手机号中间四位打码：13812345678 → 138****5678；不是 11 位时原样返回。 */
	public static String encryptPhoneNum(String phoneNum) {
		// Null, and any length other than 11, is returned unchanged.
		if (phoneNum == null || phoneNum.length() != 11) {
			return phoneNum;
		}
		return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
	}
}
