/*
 * Stand-in for com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener of
 * SmartRefreshLayout 1.0.5 (not served by any registry): hears the header move; a caller overrides
 * the calls it wants.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {
	/** The finger pulls the header in. */
	public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
	}

	/** The header moves after the finger let go. */
	public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
	}
}
