/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView of the
 * Android-PullToRefresh fork (not served by any registry): a PinnedHeaderListView (sections with a
 * floating section header) with pull-to-refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

	public PullToRefreshPinnedHeaderListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedHeaderListView listView = new PinnedHeaderListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}
}
