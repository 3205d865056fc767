/*
 * Stand-in for com.android.thinkive.framework.activity.BaseWebActivity of the Thinkive H5 framework
 * (not served): a screen that is one MyWebView (WebViewActivity extends it and loads its url).
 */
package com.android.thinkive.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.view.MyWebView;

public class BaseWebActivity extends FragmentActivity {

    private MyWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new MyWebView(this);
        setContentView(mWebView);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onDestroy() {
        WebViewManager.getInstance().releaseWebView(mWebView);
        super.onDestroy();
    }
}
