/*
 * Stand-in for com.chanven.lib.cptr.PtrUIHandler of chanven's Cube-Ultra-Ptr (not served by any
 * registry): a header hears the stages of a pull and every change of its position.
 */
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public interface PtrUIHandler {
	/** Back at rest with the header out of sight. */
	void onUIReset(PtrFrameLayout frame);

	/** A pull (or autoRefresh) is starting to bring the header in. */
	void onUIRefreshPrepare(PtrFrameLayout frame);

	void onUIRefreshBegin(PtrFrameLayout frame);

	void onUIRefreshComplete(PtrFrameLayout frame);

	/** The header moved; status is one of PtrFrameLayout.PTR_STATUS_*. */
	void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
