/*
 * WebView with JavaScript and DOM storage enabled and a JavaScript interface named H5BoxBridge. A
 * page call goes to BridgeInterface.callHandler, which checks ApiRegistry and either answers with
 * an error or posts a PageMessage to the event bus. The PageMessage's callback routes back through
 * callJs, which switches to the UI thread and runs a javascript: url. The first loadUrl fixes
 * mOpenedUrl, and PageMessage compares it with the page currently shown.
 */
package com.evsanor.h5box.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.h5box.BridgeHelper;
import com.evsanor.h5box.bridge.ApiRegistry;
import com.evsanor.h5box.bridge.JsMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 带JS桥的WebView：页面通过 window.H5BoxBridge.callHandler(handler, message, callback)
 * 调用已在ApiRegistry注册的原生接口，消息以JsMessage经EventBus发出；
 * 原生调用JsMessage.invokeCallback(data)时，在页面中执行 callback(data)。
 */
public class H5BoxWebView extends WebView {

    public static final String BRIDGE_NAME = "H5BoxBridge";

    private Activity mActivity;
    /** 本WebView打开的第一个url，页面的同源判断以它为准 */
    private String mOpenedUrl;

    public H5BoxWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5BoxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The interface object becomes visible to pages loaded after this call, so it is added
        // before any load.
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        setWebViewClient(new YtBridgeWebViewClient());
    }

    /**
     * 绑定所在的Activity：Activity结束后页面的调用不再发出
     */
    public H5BoxWebView bindActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    @Override
    public void loadUrl(String url) {
        // Only the first call sets it; later loads, including javascript: urls from callJs and
        // links reloaded by the client, keep the first value.
        if (mOpenedUrl == null) {
            mOpenedUrl = url;
        }
        super.loadUrl(url);
    }

    public void setYtBridgeWebViewClient(YtBridgeWebViewClient client) {
        setWebViewClient(client);
    }

    /**
     * 在页面中执行 callback(data)，data以JSON字符串传入
     */
    public void callJs(final String callback, final String data) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // post moves the work onto the UI thread, because callbacks can come from the JavaScript
        // thread or any other thread.
        post(new Runnable() {
            @Override
            public void run() {
                // quote turns the data into a JavaScript string literal, so the page function
                // receives text rather than a parsed object; null data arrives as an empty string.
                loadUrl("javascript:" + callback + "(" + JSONObject.quote(data == null ? "" : data) + ")");
            }
        });
    }

    private class BridgeInterface {
        @JavascriptInterface
        public void callHandler(String handler, String message, final String callback) {
            // Runs on the WebView's JavaScript thread; if no Activity is bound, the finishing
            // check is skipped and calls still go out.
            if (mActivity != null && mActivity.isFinishing()) {
                return;
            }
            if (!ApiRegistry.getInstance().isRegistered(handler)) {
                // An unregistered name is answered at once with result -1 and never reaches the
                // event bus.
                callJs(callback, "{\"result\":\"-1\",\"error\":\"unregistered handler " + handler + "\"}");
                return;
            }
            JsMessage jsMessage = new PageMessage();
            jsMessage.setHandler(handler);
            jsMessage.setMessage(message);
            jsMessage.setCallbackListener(new JsMessage.JsCallback() {
                @Override
                public void onCallback(String data) {
                    callJs(callback, data);
                }
            });
            EventBus.getDefault().post(jsMessage);
        }
    }

    /**
     * 本WebView中的页面发出的消息
     */
    public class PageMessage extends JsMessage {
        /**
         * 发出消息的页面与本WebView打开的url同源(协议、主机和端口相同)；WebView的方法须在主线程调用
         */
        public boolean isFromOpenedPage() {
            Uri opened = Uri.parse(mOpenedUrl == null ? "" : mOpenedUrl);
            Uri shown = Uri.parse(getUrl() == null ? "" : getUrl());
            return opened.getScheme() != null && opened.getScheme().equals(shown.getScheme())
                    && TextUtils.equals(opened.getAuthority(), shown.getAuthority());
        }
    }

    /**
     * 页面内的链接继续在本WebView中打开；加载出错时若配置了错误页(BridgeHelper.getConfig)则显示错误页
     */
    public static class YtBridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps http, https and file links inside this
            // WebView; other schemes get the default handling.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String errorUrl = BridgeHelper.getConfig().getErrorUrl();
            // Skipping when the failing url is the error page itself stops an endless reload if
            // the error page also fails.
            if (!TextUtils.isEmpty(errorUrl) && !errorUrl.equals(failingUrl)) {
                view.loadUrl(errorUrl);
            }
        }
    }
}
