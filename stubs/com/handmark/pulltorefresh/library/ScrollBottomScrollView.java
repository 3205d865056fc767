/*
 * Stand-in for com.handmark.pulltorefresh.library.ScrollBottomScrollView of the Android-PullToRefresh
 * fork this app was built with (not served by any registry). Written from its callers: a ScrollView
 * that reports each scroll change and, with DC(), reaching its bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

	public interface a_2 {
		/** The view was scrolled to its bottom. */
		void DC();

		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private a_2 mOnScrollChangedListener;
	/** The PullToRefreshScrollView around this view, told of vertical scrolls. */
	private PullToRefreshScrollView.b_2 mPullScrollListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(a_2 listener) {
		mOnScrollChangedListener = listener;
	}

	void setPullScrollListener(PullToRefreshScrollView.b_2 listener) {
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
				mOnScrollChangedListener.DC();
			}
		}
		if (mPullScrollListener != null) {
			mPullScrollListener.onScroll(t);
		}
	}
}
