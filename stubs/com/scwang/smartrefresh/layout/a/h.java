/*
 * Stand-in for com.scwang.smartrefresh.layout.a.h, the (obfuscated) RefreshLayout interface of
 * SmartRefreshLayout (not served by any registry). Only the members the app calls.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.c.c_2;
import com.scwang.smartrefresh.layout.c.f;

public interface h {
	/** finishLoadmore: ends loading more after the delay (ms). */
	h gR(int delayed);

	/** finishRefresh: ends the refresh after the delay (ms). */
	h gS(int delayed);

	/** setOnRefreshListener */
	h b(c_2 listener);

	/** setOnMultiPurposeListener */
	h b(f listener);

	ViewGroup getLayout();
}
