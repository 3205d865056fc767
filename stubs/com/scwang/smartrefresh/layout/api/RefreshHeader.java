/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader, the header interface of
 * SmartRefreshLayout 1.0.5 (not served by any registry), as YtRefreshHeader implements it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
	/** onInitialized: the layout has measured the header. */
	void a(RefreshKernel kernel, int height, int maxDragHeight);

	/** onHorizontalDrag (only when Go() is true). */
	void b(float percentX, int offsetX, int offsetMax);

	/** onPullingDown: the finger pulls the header in. */
	void c(float percent, int offset, int headerHeight, int maxDragHeight);

	/** onReleasing: the header moves back after the finger let go. */
	void d(float percent, int offset, int headerHeight, int maxDragHeight);

	/** onStartAnimator: the refresh starts. */
	void a(RefreshLayout layout, int height, int maxDragHeight);

	/** onFinish: the refresh ended; returns how long (ms) to keep the header shown. */
	int a(RefreshLayout layout, boolean success);

	/** onStateChanged */
	void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);

	/** isSupportHorizontalDrag */
	boolean Go();

	void setPrimaryColors(int... colors);

	View getView();

	SpinnerStyle getSpinnerStyle();
}
