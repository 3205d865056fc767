/*
 * Stand-in for com.android.thinkive.framework.WebViewManager of the Thinkive H5 framework (not
 * served): releases a screen's MyWebView when the screen goes (OpenMainActivity, BaseWebActivity).
 * The view is taken off its parent; unless it is persistent it is also stopped and destroyed.
 */
package com.android.thinkive.framework;

import android.view.ViewGroup;

import com.android.thinkive.framework.view.MyWebView;

public class WebViewManager {

    private static WebViewManager sInstance;

    private WebViewManager() {
    }

    public static synchronized WebViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebViewManager();
        }
        return sInstance;
    }

    public void releaseWebView(MyWebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (!webView.isPersistence()) {
            webView.stopLoading();
            webView.removeJavascriptInterface(MyWebView.JS_INTERFACE_NAME);
            webView.destroy();
        }
    }
}
