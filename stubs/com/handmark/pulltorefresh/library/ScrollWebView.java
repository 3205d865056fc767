/*
 * Stand-in for com.handmark.pulltorefresh.library.ScrollWebView of the Android-PullToRefresh fork this
 * app was built with (not served by any registry). Written from its caller: a WebView that reports
 * its vertical scroll position on every scroll.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

	public interface OnScrollChangeListener {
		void onScrollChanged(int scrollY);
	}

	private OnScrollChangeListener mOnScrollChangeListener;

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		mOnScrollChangeListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangeListener != null) {
			mOnScrollChangeListener.onScrollChanged(t);
		}
	}
}
