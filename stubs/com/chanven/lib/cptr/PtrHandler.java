/*
 * Stand-in for com.chanven.lib.cptr.PtrHandler of chanven's Cube-Ultra-Ptr (not served by any
 * registry): decides whether a pull may start and hears when a refresh begins.
 */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
