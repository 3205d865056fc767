/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter, the footer interface of
 * SmartRefreshLayout 1.0.5 (not served by any registry), as YtRefreshFooter implements it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
	/** The layout has measured the footer. */
	void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

	/** Only when isSupportHorizontalDrag() is true. */
	void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

	/** The finger pulls the footer in. */
	void onPullingUp(float percent, int offset, int footerHeight, int maxDragHeight);

	/** The footer moves back after the finger let go. */
	void onPullReleasing(float percent, int offset, int footerHeight, int maxDragHeight);

	/** Loading more starts. */
	void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

	/** Loading ended; returns how long (ms) to keep the footer shown. */
	int onFinish(RefreshLayout layout, boolean success);

	void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

	boolean isSupportHorizontalDrag();

	void setPrimaryColors(int... colors);

	View getView();

	SpinnerStyle getSpinnerStyle();
}
