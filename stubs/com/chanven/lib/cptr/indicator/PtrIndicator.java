/*
 * Stand-in for com.chanven.lib.cptr.indicator.PtrIndicator of chanven's Cube-Ultra-Ptr (not served by
 * any registry): where the header of a PtrFrameLayout is.
 */
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {
	private int mCurrentPos;
	private int mHeaderHeight;

	public void setCurrentPos(int currentPos) {
		mCurrentPos = currentPos;
	}

	public int getCurrentPosY() {
		return mCurrentPos;
	}

	public void setHeaderHeight(int headerHeight) {
		mHeaderHeight = headerHeight;
	}

	public int getHeaderHeight() {
		return mHeaderHeight;
	}

	/** How far the header is in: 0 out of sight, 1 fully shown, above 1 pulled further. */
	public float getCurrentPercent() {
		return mHeaderHeight == 0 ? 0 : 1f * mCurrentPos / mHeaderHeight;
	}
}
