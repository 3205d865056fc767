/*
 * Coordinates horizontally linked CHScrollViews. A view joins on its first touch and becomes the
 * current view, the last reported x is kept, and scrolls of the current view are pushed to all the
 * others. While that push runs, isTouchAllowed returns false.
 */
package com.evsanor.uimain.widget.hscroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向滚动管理：被触摸的CHScrollView成为当前视图，它的横向滚动同步到其他已登记的视图
 */
public class CHScrollManager {

    /**
     * Nothing here removes a view, so the list keeps every view that was ever touched.
     */
    private final List<CHScrollView> mScrollViews = new ArrayList<CHScrollView>();
    private CHScrollView mCurrentScrollView;
    /**
     * 正在把当前视图的位置同步给其他视图时为true，此时不接受新的触摸
     */
    private boolean mSyncing;
    private int mLastX;

    public boolean isTouchAllowed() {
        return !mSyncing;
    }

    /**
     * 触摸开始：登记该视图并设为当前视图，新登记的视图先对齐到最近的位置
     */
    public void onTouchStart(CHScrollView view) {
        if (!mScrollViews.contains(view)) {
            mScrollViews.add(view);
            // A newly registered view jumps to the last recorded x, for example 120, so it lines
            // up before it can scroll.
            view.scrollTo(mLastX, 0);
        }
        mCurrentScrollView = view;
    }

    /**
     * 记录最近一次的横向滚动位置
     */
    public void notifyScrolled(int x, int y) {
        mLastX = x;
    }

    public CHScrollView getCurrentScrollView() {
        return mCurrentScrollView;
    }

    /**
     * 当前视图滚动后，其他视图滚动到同一横向位置
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        mSyncing = true;
        try {
            for (CHScrollView view : mScrollViews) {
                if (view != mCurrentScrollView) {
                    // Vertical position is forced to 0. smoothScrollTo only starts the movement,
                    // so mSyncing is cleared when this loop ends, not when the other views finish
                    // moving.
                    view.smoothScrollTo(l, 0);
                }
            }
        } finally {
            mSyncing = false;
        }
    }
}
