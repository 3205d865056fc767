/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView of the Android-PullToRefresh
 * fork (not served by any registry): a ListView with pull-to-refresh, whose first row is the
 * (empty) pull header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// The library keeps its pull header as the list's first row, so the callers' rows start
		// at position 1 (they read item position - 1).
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}
}
