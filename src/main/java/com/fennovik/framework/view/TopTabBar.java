/*
 * Builds a row of TextView tabs inside the scroll view, colours the selected one, and draws a
 * bottom separator plus an indicator bar under the selected tab. The two public listener types
 * reach buildTabs through initTabs or setTitles, which wrap them in a TabCallback. buildTabs
 * rebuilds the children and then calls setCurrentTab. setCurrentTab stores the index, recolours
 * through refreshTabs and, in sliding mode, centres the tab after layout. onDraw reads mCurrentTab
 * and the children's positions, so every change to selection or colour ends in invalidate.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的一排标签（与 ViewPager 配合）：选中标签的文字变色、下方画指示线，底部有分隔线。
 * 标签默认平分宽度；设为可滑动时标签按文字宽度排开，可左右滑动。点击标签时通知监听器。
 */
public class TopTabBar extends HorizontalScrollView {

	/**
	 * Listener taken by initTabs; receives the index of a tapped tab.
	 */
	public interface OnItemSwitchListener {
		void onClickItemSwitch(int index);
	}

	/**
	 * Listener taken by setTitles; receives the index of a tapped tab.
	 */
	public interface OnClickItemSwitchListener {
		void onClickItemSwitch(int index);
	}

	/** 两种监听接口统一转成这个。 */
	protected interface TabCallback {
		void onClickItemSwitch(int index);
	}

	/**
	 * Only child of the scroll view, with one TextView per tab in order, so a child index equals a
	 * tab index.
	 */
	protected final LinearLayout mTabsLayout;
	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private TabCallback mCallback;
	/**
	 * Not range-checked: an index outside the children leaves every tab in the normal colour and
	 * draws no indicator.
	 */
	private int mCurrentTab = 0;
	private int mTextColor = 0xff666666;
	private int mSelectedTextColor = 0xffff3434;
	/**
	 * Read only when layout params are made, so changing it must reapply params to existing tabs.
	 */
	private boolean mScrollSliding = false;

	public TopTabBar(Context context) {
		this(context, null);
	}

	public TopTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the inner layout to the view's width, so weighted tabs fill the
		// bar when they fit; setWillNotDraw(false) is needed because onDraw paints the separator
		// and indicator.
		setFillViewport(true);
		setWillNotDraw(false);
		mTabsLayout = new LinearLayout(context);
		mTabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The indicator starts in the selected text colour, but setTabTextSelectedColor does not
		// change it later.
		mIndicatorPaint.setColor(mSelectedTextColor);
		mLinePaint.setColor(0xffdcdcdc);
	}

	public void initTabs(final OnItemSwitchListener listener, int count, String[] titles, int currentTab) {
		buildTabs(new TabCallback() {
			@Override
			public void onClickItemSwitch(int index) {
				listener.onClickItemSwitch(index);
			}
		}, count, titles, currentTab);
	}

	public void setTitles(final OnClickItemSwitchListener listener, int count, String[] titles, int currentTab) {
		buildTabs(new TabCallback() {
			@Override
			public void onClickItemSwitch(int index) {
				listener.onClickItemSwitch(index);
			}
		}, count, titles, currentTab);
	}

	/** 选中第 index 个标签（不通知监听器），可滑动时滚到它。 */
	public void setCurrentTab(int index) {
		mCurrentTab = index;
		refreshTabs();
		if (mScrollSliding && index >= 0 && index < mTabsLayout.getChildCount()) {
			final View tab = mTabsLayout.getChildAt(index);
			// Posting defers the scroll until pending layout is done, so getLeft and getWidth are
			// measured even right after buildTabs.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: with a bar 400 px wide and a tab at left 300, width 100, it
					// scrolls to 300 - 150 = 150, putting the tab at 150..250 on screen.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	public void setSelectedTab(int index) {
		setCurrentTab(index);
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	/** 标签多时是否按文字宽度排开并可滑动。 */
	public void setIsScrollSliding(boolean scrollSliding) {
		mScrollSliding = scrollSliding;
		// Re-applying params switches existing tabs between equal widths and text widths and
		// triggers a new layout.
		for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
			mTabsLayout.getChildAt(i).setLayoutParams(tabLayoutParams());
		}
	}

	public void setTextColor(int color) {
		mTextColor = color;
		refreshTabs();
	}

	public void setTabTextSelectedColor(int color) {
		mSelectedTextColor = color;
		refreshTabs();
	}

	public void setIndicatorColor(int color) {
		mIndicatorPaint.setColor(color);
		invalidate();
	}

	/** 底部分隔线的颜色。 */
	public void setLineColor(int color) {
		mLinePaint.setColor(color);
		invalidate();
	}

	protected void buildTabs(TabCallback callback, int count, String[] titles, int currentTab) {
		mCallback = callback;
		mTabsLayout.removeAllViews();
		// Makes min(count, titles.length) tabs, for example 3 for count 5 and three titles; a null
		// titles array makes none.
		for (int i = 0; i < count && titles != null && i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(dp(12), 0, dp(12), 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting happens before notifying; setCurrentTab itself never calls the
					// callback, so programmatic selection does not echo back.
					setCurrentTab(index);
					if (mCallback != null) {
						mCallback.onClickItemSwitch(index);
					}
				}
			});
			mTabsLayout.addView(tab, tabLayoutParams());
		}
		// Runs after the children are added, so the recolour and the scroll see the new tabs.
		setCurrentTab(currentTab);
	}

	protected void refreshTabs() {
		for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
			View child = mTabsLayout.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == mCurrentTab ? mSelectedTextColor : mTextColor);
			}
		}
		// Invalidate lets onDraw move the indicator to the new selection.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// Starting at getScrollX keeps the separator under the visible area while the content
		// scrolls; its height is max(1, dp(1)/2), so 1 px at density 1 and 1 px at density 3.
		canvas.drawRect(getScrollX(), height - Math.max(1, dp(1) / 2), getScrollX() + getWidth(), height, mLinePaint);
		if (mCurrentTab >= 0 && mCurrentTab < mTabsLayout.getChildCount()) {
			View tab = mTabsLayout.getChildAt(mCurrentTab);
			// Insetting a fifth on each side gives an indicator over the middle three fifths, for
			// example 60 px of a 100 px tab, 2 dp tall at the bottom.
			float inset = tab.getWidth() / 5f;
			canvas.drawRect(tab.getLeft() + inset, height - dp(2), tab.getRight() - inset, height, mIndicatorPaint);
		}
	}

	private LinearLayout.LayoutParams tabLayoutParams() {
		if (mScrollSliding) {
			return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		// A zero width with weight 1 splits the width equally among the tabs.
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
	}

	/**
	 * applyDimension gives a float that the cast truncates, so 1 dp at density 1.5 becomes 1 px.
	 */
	protected int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
