/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter, the footer interface of
 * SmartRefreshLayout 1.0.5 (not served by any registry), as YtRefreshFooter implements it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
	/** onInitialized: the layout has measured the footer. */
	void a(RefreshKernel kernel, int height, int maxDragHeight);

	/** onHorizontalDrag (only when Go() is true). */
	void b(float percentX, int offsetX, int offsetMax);

	/** onPullingUp: the finger pulls the footer in. */
	void a(float percent, int offset, int footerHeight, int maxDragHeight);

	/** onPullReleasing: the footer moves back after the finger let go. */
	void b(float percent, int offset, int footerHeight, int maxDragHeight);

	/** onStartAnimator: loading more starts. */
	void a(RefreshLayout layout, int height, int maxDragHeight);

	/** onFinish: loading ended; returns how long (ms) to keep the footer shown. */
	int a(RefreshLayout layout, boolean success);

	/** onStateChanged */
	void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);

	/** isSupportHorizontalDrag */
	boolean Go();

	void setPrimaryColors(int... colors);

	View getView();

	SpinnerStyle getSpinnerStyle();
}
