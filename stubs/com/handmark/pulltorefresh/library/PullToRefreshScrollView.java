/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshScrollView of the Android-PullToRefresh
 * fork this app was built with (not served by any registry). Written from its callers: a
 * ScrollBottomScrollView (getScrollView) with pull-to-refresh, that reports the vertical scroll
 * position to an OnScrollListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface OnScrollListener {
		void onScroll(int y);
	}

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollBottomScrollView(context, attrs);
	}

	public ScrollBottomScrollView getScrollView() {
		return (ScrollBottomScrollView) getRefreshableView();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		getScrollView().setPullScrollListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return getScrollView().isAtBottom();
	}
}
