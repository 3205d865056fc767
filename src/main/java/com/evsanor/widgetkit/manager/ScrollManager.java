/*
 * Tracks the latest scroll position and touch state of a scrolling view and debounces a stop event
 * on the main thread. Each position change is forwarded at once and restarts a 100ms timer. Touch
 * start cancels the timer, and touch end restarts it with the final position. The stop callback
 * fires only if no touch is in progress when the timer runs.
 */
package com.evsanor.widgetkit.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 横向滚动状态：滚动位置变化时回调onScrollChanged，
 * 手指离开后位置在STOP_DELAY毫秒内不再变化时回调onStopScrollChanged
 */
public class ScrollManager {

    /**
     * Milliseconds without a new position before the scroll counts as stopped.
     */
    private static final long STOP_DELAY = 100;

    /**
     * Main looper, so stop callbacks run on the UI thread whatever thread reports.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ScrollListener mScrollListener;
    private boolean mTouching;
    private int mLastX;
    private int mLastY;

    public interface ScrollListener {
        void onScrollChanged(int x, int y);

        void onStopScrollChanged(int x, int y);
    }

    /**
     * Reports the last stored position. Example: positions 50 then 80 within 100ms produce one
     * stop callback with 80.
     */
    private final Runnable mStopChecker = new Runnable() {
        @Override
        public void run() {
            if (!mTouching && mScrollListener != null) {
                mScrollListener.onStopScrollChanged(mLastX, mLastY);
            }
        }
    };

    public ScrollManager(Context context) {
    }

    public void setScrollListener(ScrollListener listener) {
        this.mScrollListener = listener;
    }

    /**
     * 滚动视图的位置变化
     */
    public void onScrollChanged(int x, int y) {
        mLastX = x;
        mLastY = y;
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(x, y);
        }
        scheduleStopCheck();
    }

    public void onTouchStart() {
        mTouching = true;
        mHandler.removeCallbacks(mStopChecker);
    }

    public void onTouchEnd(int x, int y) {
        mTouching = false;
        mLastX = x;
        mLastY = y;
        scheduleStopCheck();
    }

    private void scheduleStopCheck() {
        mHandler.removeCallbacks(mStopChecker);
        // While a touch is in progress nothing is posted; onTouchEnd schedules the check instead.
        if (!mTouching) {
            mHandler.postDelayed(mStopChecker, STOP_DELAY);
        }
    }
}
