/*
 * Stand-in for com.handmark.pulltorefresh.library.ScrollBottomScrollView of the Android-PullToRefresh
 * fork this app was built with (not served by any registry). Written from its callers: a ScrollView
 * that reports each scroll change and, with onScrollToBottom(), reaching its bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		/** The view was scrolled to its bottom. */
		void onScrollToBottom();

		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener mOnScrollChangedListener;
	/** The PullToRefreshScrollView around this view, told of vertical scrolls. */
	private PullToRefreshScrollView.OnScrollListener mPullScrollListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	void setPullScrollListener(PullToRefreshScrollView.OnScrollListener listener) {
		mPullScrollListener = listener;
	}

	/** True when the last line of the content is in view. */
	boolean isAtBottom() {
		return getChildCount() == 0
				|| getScrollY() + getHeight() >= getChildAt(0).getBottom() + getPaddingBottom();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
			if (t != oldt && isAtBottom()) {
				mOnScrollChangedListener.onScrollToBottom();
			}
		}
		if (mPullScrollListener != null) {
			mPullScrollListener.onScroll(t);
		}
	}
}
