/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout, the layout interface of
 * SmartRefreshLayout 1.0.5 (not served by any registry). Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public interface RefreshLayout {
	/** finishLoadmore: ends loading more after the delay (ms). */
	RefreshLayout gR(int delayed);

	/** finishRefresh: ends the refresh after the delay (ms). */
	RefreshLayout gS(int delayed);

	/** setOnRefreshListener */
	RefreshLayout b(OnRefreshListener listener);

	/** setOnMultiPurposeListener */
	RefreshLayout b(SimpleMultiPurposeListener listener);

	ViewGroup getLayout();
}
