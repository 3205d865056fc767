/*
 * Stand-in for com.chanven.lib.cptr.PtrDefaultHandler of chanven's Cube-Ultra-Ptr (not served by any
 * registry). Only the member the app calls.
 */
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

	/** True when the content shows its top, so pulling it down may start a refresh. */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return !content.canScrollVertically(-1);
	}
}
