/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader, the header interface of
 * SmartRefreshLayout 1.0.5 (not served by any registry), as YtRefreshHeader implements it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
	/** The layout has measured the header. */
	void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

	/** Only when isSupportHorizontalDrag() is true. */
	void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

	/** The finger pulls the header in. */
	void onPullingDown(float percent, int offset, int headerHeight, int maxDragHeight);

	/** The header moves back after the finger let go. */
	void onReleasing(float percent, int offset, int headerHeight, int maxDragHeight);

	/** The refresh starts. */
	void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

	/** The refresh ended; returns how long (ms) to keep the header shown. */
	int onFinish(RefreshLayout layout, boolean success);

	void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

	boolean isSupportHorizontalDrag();

	void setPrimaryColors(int... colors);

	View getView();

	SpinnerStyle getSpinnerStyle();
}
