/*
 * Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of the Android-PullToRefresh fork this
 * app was built with (not served by any registry). The labels of the header or footer that shows
 * while pulling; only the member the app calls.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	/** The text shown while the pull is not yet far enough to refresh. */
	void setPullLabel(CharSequence pullLabel);
}
