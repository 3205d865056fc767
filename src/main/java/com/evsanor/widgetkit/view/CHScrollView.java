/*
 * Horizontal scroll view, with over-scroll effect and scroll bar turned off, that reports touch
 * start, touch end and every scroll offset to an optional ScrollManager. The manager turns these
 * into debounced stop events, so the view keeps no state beyond that reference.
 */
package com.evsanor.widgetkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.evsanor.widgetkit.manager.ScrollManager;

/**
 * 把滚动和触摸状态交给ScrollManager的横向滚动视图，可平滑滚动到指定位置
 */
public class CHScrollView extends HorizontalScrollView {

    private ScrollManager mManager;

    public CHScrollView(Context context) {
        this(context, null);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * May be null; all reporting is skipped then.
     */
    public void setManager(ScrollManager manager) {
        this.mManager = manager;
    }

    public void scrollToPosition(int x, int y) {
        // The animated scroll raises onScrollChanged at each step, so the manager also sees a stop
        // after it.
        smoothScrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mManager != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mManager.onTouchStart();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Cancel is treated like a lift, and the current offset is passed so the stop
                // report has the final position even if no further scroll follows.
                mManager.onTouchEnd(getScrollX(), getScrollY());
            }
        }
        // The manager only observes; scrolling itself is still handled by the superclass.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mManager != null) {
            mManager.onScrollChanged(l, t);
        }
    }
}
