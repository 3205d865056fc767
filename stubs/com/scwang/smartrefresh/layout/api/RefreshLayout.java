/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout, the layout interface of
 * SmartRefreshLayout 1.0.5 (not served by any registry). Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public interface RefreshLayout {
	/** Ends loading more after the delay (ms). */
	RefreshLayout finishLoadmore(int delayed);

	/** Ends the refresh after the delay (ms). */
	RefreshLayout finishRefresh(int delayed);

	RefreshLayout setOnRefreshListener(OnRefreshListener listener);

	RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener);

	ViewGroup getLayout();
}
