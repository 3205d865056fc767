/*
 * Draws a red dot near the top-right of the first tab on top of TopTabBar's separator and
 * indicator. Tabs can also be built with a third listener type that goes through the same
 * buildTabs.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 投顾页面的顶部标签：与 TopTabBar 相同，另可在第一个标签右上角显示红点（关注的组合有了更新）。
 */
public class TopTabBarTouGu2 extends TopTabBar {

	public interface OnTabSwitchListener {
		void onClickItemSwitch(int index);
	}

	private final Paint mRedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mShowRedPoint = false;

	public TopTabBarTouGu2(Context context) {
		this(context, null);
	}

	public TopTabBarTouGu2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRedPointPaint.setColor(0xffff3434);
	}

	public void initTabs(final OnTabSwitchListener listener, int count, String[] titles, int currentTab) {
		buildTabs(new TabCallback() {
			@Override
			public void onClickItemSwitch(int index) {
				listener.onClickItemSwitch(index);
			}
		}, count, titles, currentTab);
	}

	public void setIsShowRedPoint(boolean showRedPoint) {
		// The dot is drawn only while this is set and at least one tab exists.
		mShowRedPoint = showRedPoint;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowRedPoint && mTabsLayout.getChildCount() > 0) {
			View tab = mTabsLayout.getChildAt(0);
			float radius = dp(3);
			// Centre sits 10 dp left of the first tab's right edge and 10 dp below its top, with a
			// 3 dp radius.
			canvas.drawCircle(tab.getRight() - dp(10), tab.getTop() + dp(10), radius, mRedPointPaint);
		}
	}
}
