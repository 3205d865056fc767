/*
 * Stand-in for com.scwang.smartrefresh.layout.a.d, the (obfuscated) RefreshFooter interface of
 * SmartRefreshLayout (not served by any registry), as YtRefreshFooter implements it.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;

public interface d {
	/** onInitialized: the layout has measured the footer. */
	void a(g kernel, int height, int maxDragHeight);

	/** onHorizontalDrag (only when Go() is true). */
	void b(float percentX, int offsetX, int offsetMax);

	/** onPullingUp: the finger pulls the footer in. */
	void a(float percent, int offset, int footerHeight, int maxDragHeight);

	/** onPullReleasing: the footer moves back after the finger let go. */
	void b(float percent, int offset, int footerHeight, int maxDragHeight);

	/** onStartAnimator: loading more starts. */
	void a(h layout, int height, int maxDragHeight);

	/** onFinish: loading ended; returns how long (ms) to keep the footer shown. */
	int a(h layout, boolean success);

	/** onStateChanged */
	void a(h layout, b_2 oldState, b_2 newState);

	/** isSupportHorizontalDrag */
	boolean Go();

	void setPrimaryColors(int... colors);

	View getView();

	c_2 getSpinnerStyle();
}
