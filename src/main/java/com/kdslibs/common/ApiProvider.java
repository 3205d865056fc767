/*
 * Base for app-supplied services: each provider owns one Settings object holding the WebView,
 * arguments and Handler it works with, and subclasses deliver results through the Callback
 * interface.
 */
package com.kdslibs.common;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

/**
 * 提供给H5页面(KDS_Native)和原生模块的应用接口，由应用实现并经ApiManager注册
 */
public abstract class ApiProvider {

    /**
     * Created once per provider and returned as the same object, so changes made through
     * getSettings persist.
     */
    private final Settings settings = new Settings();

    public interface Callback {
        void callback(Object obj);
    }

    /**
     * 当前使用该接口的WebView、参数和主线程Handler
     */
    public static class Settings {
        private WebView webView;
        private Bundle bundle;
        private Handler handler;

        public void setEnableWebView(WebView webView) {
            this.webView = webView;
            if (webView != null) {
                // Attaching a WebView also turns on JavaScript in it; passing null only clears the
                // reference and leaves the earlier WebView's setting as it was.
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }

        public WebView getWebView() {
            return webView;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public Handler getHandler() {
            return handler;
        }
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * 自选股代码串，结果(String)交给callback
     */
    public abstract void getUserStockList(Callback callback);
}
