/*
 * Loads the page named by the intent's "url" extra and registers itself with ModuleManager, giving
 * "open" as its WebView name. Incoming module messages get a null reply, and outgoing ones are
 * dropped.
 */
package com.jalvirex.android.ui;

import android.os.Bundle;

import com.android.thinkive.framework.activity.BaseWebActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IWebModule;
import com.android.thinkive.framework.module.ModuleManager;

/**
 * 加载传入url的Web页面，并注册为"open"模块
 */
public class WebViewActivity extends BaseWebActivity implements IWebModule {
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleManager.getInstance().registerModule(this);
        mUrl = getIntent().getStringExtra("url");
        loadUrl(mUrl);
    }

    @Override
    public String returnWebViewName() {
        return "open";
    }

    @Override
    public String onMessageReceive(AppMessage message) {
        // Returns null for every message, so no reply is produced.
        return null;
    }

    @Override
    public void sendMessageByWebModule(AppMessage message) {

    }
}
