/*
 * Keeps a web page's theme in step with the app skin by calling the page's setF10Theme function.
 */
package com.fennovik.android.phone.utils;

import android.webkit.WebView;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 网页与应用皮肤同步：把当前皮肤告诉页面（页面的 setF10Theme：0 黑色，1 白色）。
 */
public class WebViewUtil {

	public static void refreshSkin(WebView webView) {
		if (webView == null) {
			return;
		}
		// "WHITE_SKIN" maps to 1, and every other skin maps to 0.
		int theme = "WHITE_SKIN".equals(SkinManager.getCurSkinType()) ? 1 : 0;
		webView.loadUrl("javascript:setF10Theme('" + theme + "')");
	}
}
