/*
 * Stand-in for com.android.thinkive.framework.view.MyWebView of the Thinkive H5 framework (not
 * served): the framework's android.webkit.WebView. Links open in the same view, scripts run, and
 * the page can send the app a message: window.thinkive.callMessage('{"funcNo":50101, ...}')
 * returns the handler's answer text (see MessageManager). A persistent view is one that
 * WebViewManager.releaseWebView leaves alive.
 */
package com.android.thinkive.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MyWebView extends WebView {

    /** The name under which the page finds the message bridge. */
    public static final String JS_INTERFACE_NAME = "thinkive";

    private boolean mIsPersistence;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String callMessage(String json) {
                return handleMessage(json);
            }
        }, JS_INTERFACE_NAME);
    }

    /**
     * The handler runs on the main thread (handlers show toasts and finish activities); called on
     * the bridge thread, it waits there for the answer.
     */
    private String handleMessage(String json) {
        final AppMessage message;
        try {
            JSONObject content = new JSONObject(json);
            message = new AppMessage(Integer.parseInt(content.getString("funcNo")), content);
        } catch (JSONException | NumberFormatException e) {
            Log.e("bad message from page: " + json);
            return MessageManager.getInstance(getContext()).buildMessageReturn(-1, "bad message: " + e.getMessage(), null);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return MessageManager.getInstance(getContext()).sendMessage(getContext(), message);
        }
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return MessageManager.getInstance(getContext()).sendMessage(getContext(), message);
            }
        });
        post(task);
        try {
            return task.get();
        } catch (Exception e) {
            Log.e("message " + message.getMsgId() + " failed: " + e);
            return MessageManager.getInstance(getContext()).buildMessageReturn(-1, String.valueOf(e.getMessage()), null);
        }
    }

    public void setIsPersistence(boolean isPersistence) {
        mIsPersistence = isPersistence;
    }

    public boolean isPersistence() {
        return mIsPersistence;
    }
}
