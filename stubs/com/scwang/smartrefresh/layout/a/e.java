/*
 * Stand-in for com.scwang.smartrefresh.layout.a.e, the (obfuscated) RefreshHeader interface of
 * SmartRefreshLayout (not served by any registry), as YtRefreshHeader implements it.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

public interface e {
	/** onInitialized: the layout has measured the header. */
	void a(g kernel, int height, int maxDragHeight);

	/** onHorizontalDrag (only when Go() is true). */
	void b(float percentX, int offsetX, int offsetMax);

	/** onPullingDown: the finger pulls the header in. */
	void c(float percent, int offset, int headerHeight, int maxDragHeight);

	/** onReleasing: the header moves back after the finger let go. */
	void d(float percent, int offset, int headerHeight, int maxDragHeight);

	/** onStartAnimator: the refresh starts. */
	void a(h layout, int height, int maxDragHeight);

	/** onFinish: the refresh ended; returns how long (ms) to keep the header shown. */
	int a(h layout, boolean success);

	/** onStateChanged */
	void a(h layout, b_2 oldState, b_2 newState);

	/** isSupportHorizontalDrag */
	boolean Go();

	void setPrimaryColors(int... colors);

	View getView();

	c_2 getSpinnerStyle();
}
