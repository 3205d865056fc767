/*
 * Horizontal scrolling strip of TextView tabs, one per adapter page, that tracks a ViewPager.
 * setViewPager attaches a PageListener and builds the tabs from getPageTitle. Scroll events update
 * the position and offset that onDraw uses to slide the indicator and keep the active tab centred.
 * Page selection recolours the tab text. Each listener event is passed to the optional delegate
 * after local handling, and setShouldExpand rebuilds the tabs because widths are fixed when each
 * tab is added.
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签条：每页一个标签(页标题)，点击切换页；选中标签下方的指示条随页面滑动，
 * 选中与未选中标签文字颜色不同；标签间有竖分隔线。shouldExpand为true时标签平分宽度。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;

    /**
     * mCurrentPosition and mCurrentPositionOffset follow the scroll and drive the indicator.
     * mSelectedPosition changes only on selection and drives text colour.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    private int mSelectedPosition = 0;

    private int mIndicatorColor = 0xFFE51C23;
    private int mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFFE51C23;
    private int mTextSize;
    private int mIndicatorHeight;
    private int mTabPadding;
    private int mDividerPadding;
    private boolean mShouldExpand = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets expanded tabs stretch to the strip width.
        // setWillNotDraw(false) is needed for onDraw to run, since the indicator and dividers are
        // painted there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults, all converted to pixels: 15sp text, a 2dp indicator, 12dp side padding per tab
        // and a 12dp divider inset at top and bottom.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mDividerPadding = dp(12);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // mPager must be set before notifyDataSetChanged, which reads its adapter.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * 按适配器的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        // Tabs are cleared even when there is no pager or adapter, leaving an empty strip.
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            // A null title gives an empty tab instead of being skipped, so tab index equals page
            // index.
            addTab(i, title == null ? "" : title);
        }
        // Both indices reset to the pager's current page; the indicator offset keeps its last
        // value.
        mCurrentPosition = mSelectedPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab selects its own page.
                mPager.setCurrentItem(position);
            }
        });
        // Weight 1 with zero width splits the width equally, e.g. 4 tabs on a 400px strip get
        // 100px each. Otherwise each tab wraps its text.
        LinearLayout.LayoutParams params = mShouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        View child = mTabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Centres the tab, plus the offset, in the visible width, e.g. tab left 300, width 100,
        // strip 400, offset 0 gives 300 - 150 = 150. Negative results clamp to 0.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = mTabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // 滑动时指示条在当前标签和下一个标签之间插值
        if (mCurrentPositionOffset > 0f && mCurrentPosition < tabCount - 1) {
            // e.g. offset 0.25, current tab 0–100 and next tab 100–220 give an indicator spanning
            // 25–130.
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        mPaint.setColor(mIndicatorColor);
        // The indicator is a bar mIndicatorHeight tall along the bottom edge.
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mPaint);

        mPaint.setColor(mDividerColor);
        mPaint.setStrokeWidth(1);
        // Draws tabCount - 1 dividers, one at the right edge of every tab except the last, inset
        // by mDividerPadding from top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // The pixel offset is that fraction of the current tab's width, so the strip
                // glides toward the next tab.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            // Redraws so the indicator follows every scroll step.
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling settles, snaps the strip so the selected tab is exactly centred.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; the indicator follows onPageScrolled.
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * 未选中和选中标签的文字颜色
     */
    public void setTextColor(int textColor, int selectedTextColor) {
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /**
     * 所有标签的文字颜色
     */
    public void setTextColor(int textColor) {
        // Gives selected and unselected tabs the same colour.
        setTextColor(textColor, textColor);
    }

    /**
     * 文字大小(像素)
     */
    public void setTextSize(int textSizePx) {
        // Stored in pixels and applied with COMPLEX_UNIT_PX, so no further scaling happens.
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        // Tab layout params are chosen in addTab, so the tabs are rebuilt to apply the new mode.
        notifyDataSetChanged();
    }
}
