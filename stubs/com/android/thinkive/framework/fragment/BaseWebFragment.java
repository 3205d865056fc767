/*
 * Stand-in for com.android.thinkive.framework.fragment.BaseWebFragment of the Thinkive H5 framework
 * (not served): a fragment that is one MyWebView showing the page named by its "url" argument
 * (OpenMainActivity hosts a subclass of it and releases its view in onDestroy).
 */
package com.android.thinkive.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.thinkive.framework.view.MyWebView;

public class BaseWebFragment extends Fragment {

    private MyWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mWebView == null) {
            mWebView = new MyWebView(getActivity());
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        } else if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        return mWebView;
    }

    /** The fragment's view, or null before its view was made. */
    public MyWebView getWebView() {
        return mWebView;
    }
}
