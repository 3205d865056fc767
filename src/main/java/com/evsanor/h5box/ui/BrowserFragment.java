/*
 * Hosts an H5BoxWebView inside a pager fragment, reads its setup from a parameter Bundle and
 * handles generic page calls that arrive over the event bus. getParams chooses the Bundle once,
 * and onInitUiData applies the title, orientation and toolbar color before loading the url. While
 * started, the fragment is subscribed to the event bus. It acts on five handler names, and other
 * names pass it untouched. Back presses first move back through the web history.
 */
package com.evsanor.h5box.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evsanor.common.util.PreferenceUtil;
import com.evsanor.h5box.bridge.JsMessage;
import com.evsanor.h5box.error.BundleHolder;
import com.evsanor.h5box.view.H5BoxWebView;
import com.evsanor.uimain.R;
import com.evsanor.uimain.viewpager.YtPagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器页面：按BundleHolder(或宿主Intent)的参数显示标题栏并加载url，
 * 处理页面调用的通用原生接口 closeNativeWindow、openNativeWindow、showToast、setKeyValue、getKeyValue。
 */
public class BrowserFragment extends YtPagerFragment {
    private H5BoxWebView mWebView;
    private Bundle mParams;
    /**
     * Defaults to shown; isRemovedToolbar returns the inverse, so setTitleBarShow(false) asks the
     * base fragment to drop the toolbar.
     */
    private boolean mTitleBarShow = true;
    private boolean mTranslucentBars;
    private int mToolbarBackgroundColor;
    private boolean mHasToolbarBackgroundColor;

    @Override
    public int getLayoutResId() {
        return R.layout.evsanor_h5box_browser_layout;
    }

    @Override
    public boolean isRemovedToolbar() {
        return !mTitleBarShow;
    }

    public void setTitleBarShow(boolean titleBarShow) {
        mTitleBarShow = titleBarShow;
    }

    /**
     * 状态栏透明时内容不伸到状态栏下
     */
    public void setTranslucentBars(boolean translucentBars) {
        mTranslucentBars = translucentBars;
    }

    @Override
    public void setToolbarBackgroundColor(int color) {
        // Remembered so that onInitUiData applies the color again once the view is set up.
        mToolbarBackgroundColor = color;
        mHasToolbarBackgroundColor = true;
        super.setToolbarBackgroundColor(color);
    }

    private Bundle getParams() {
        if (mParams == null) {
            // The host Intent is preferred when it carries a url; otherwise the order is the last
            // Bundle published by BundleHolder.load, then any extras, then an empty Bundle. The
            // choice is cached in mParams.
            Bundle extras = getActivity() != null ? getActivity().getIntent().getExtras() : null;
            if (extras != null && extras.containsKey(BundleHolder.PARAM_URL)) {
                mParams = extras;
            } else if (BundleHolder.getBundleHolder() != null) {
                mParams = BundleHolder.getBundleHolder().getBundle();
            } else if (extras != null) {
                mParams = extras;
            } else {
                mParams = new Bundle();
            }
        }
        return mParams;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        mWebView = findViewById(R.id.evsanor_h5box_webview);
    }

    @Override
    public void onInitUiData() {
        super.onInitUiData();
        Bundle params = getParams();
        View root = getView();
        if (root != null) {
            // When translucentBars is true, the root reserves the system-bar insets, which keeps
            // content out from under the status bar.
            root.setFitsSystemWindows(mTranslucentBars);
        }
        if (mHasToolbarBackgroundColor) {
            super.setToolbarBackgroundColor(mToolbarBackgroundColor);
        }
        setToolbarTitle(params.getString(BundleHolder.PARAM_TITLE, ""));
        if (params.getBoolean(BundleHolder.PARAM_LANDSCAPE, false) && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String url = params.getString(BundleHolder.PARAM_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed before the base class tears down the view, and then nulled, so later back
            // presses and getWebView see null.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    public H5BoxWebView getWebView() {
        return mWebView;
    }

    /**
     * 网页能后退时先后退，否则允许Activity返回
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning false tells the caller that the web history consumed the back press.
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsMessage(JsMessage message) {
        Activity activity = getActivity();
        if (activity == null) {
            // Messages can arrive after the fragment is detached; with no Activity, nothing is
            // handled and no callback is invoked.
            return;
        }
        String handler = message.getHandler();
        if ("closeNativeWindow".equals(handler)) {
            activity.finish();
        } else if ("openNativeWindow".equals(handler)) {
            // The message may be JSON with url, title and showTitle, or a bare url; for plain
            // text, parse returns an empty object, so optString falls back to the raw message.
            JSONObject json = parse(message.getMessage());
            BundleHolder.with(activity)
                    .title(json.optString("title"))
                    .showNativeTitle(json.optBoolean("showTitle", true))
                    .load(json.optString("url", message.getMessage()));
        } else if ("showToast".equals(handler)) {
            JSONObject json = parse(message.getMessage());
            Toast.makeText(activity, json.optString("message", message.getMessage()), Toast.LENGTH_SHORT).show();
        } else if ("setKeyValue".equals(handler)) {
            JSONObject json = parse(message.getMessage());
            // Keys get the prefix h5box_, so the key "lang" is stored as "h5box_lang" and stays
            // apart from other preferences.
            PreferenceUtil.putString(activity, "h5box_" + json.optString("key"), json.optString("value"));
            message.invokeCallback("{\"result\":\"0\"}");
        } else if ("getKeyValue".equals(handler)) {
            JSONObject json = parse(message.getMessage());
            String value = PreferenceUtil.getString(activity, "h5box_" + json.optString("key"), "");
            // quote escapes the stored value, so a value that contains quotes still produces valid
            // JSON.
            message.invokeCallback("{\"result\":\"0\",\"value\":" + JSONObject.quote(value) + "}");
        }
    }

    /**
     * Never returns null: null, empty or non-JSON text gives an empty object.
     */
    private JSONObject parse(String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                return new JSONObject(message);
            } catch (JSONException e) {
                // 不是JSON时按原文处理
            }
        }
        return new JSONObject();
    }
}
