/*
 * A HorizontalScrollView that reports its touches and scroll positions to a CHScrollManager. A
 * touch is first checked against the manager, which can block it; an allowed touch is announced
 * with onTouchStart before normal handling. Every scroll change is passed to notifyScrolled, and
 * only the view the manager returns as current also forwards onScrollChanged to it, while any
 * other view gets the default handling. With no manager set it acts like a plain
 * HorizontalScrollView with over-scroll turned off.
 */
package com.evsanor.uimain.widget.hscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 双向滚动, 一级view
 * 
 */
public class CHScrollView extends HorizontalScrollView {
    private CHScrollManager mCHScrollManager;
    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Over-scroll mode exists from API 9; Build.VERSION.SDK is the level as a string, so it is
        // parsed before the comparison.
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){  
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);  
        }  
    }

    @SuppressLint("NewApi")
    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){  
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);  
        }  
    }

    public CHScrollView(Context context) {
        super(context);
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){  
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);  
        }  
    }

    public void setManager(CHScrollManager mCHScrollManager) {
        this.mCHScrollManager = mCHScrollManager;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCHScrollManager != null) {
            // Returning false here skips super, so this view ignores the gesture for as long as
            // the manager disallows touch.
            if (mCHScrollManager.isTouchAllowed() == false) {
                return false;
            }
            mCHScrollManager.onTouchStart(this);
        }
        return super.onTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mCHScrollManager != null) {
            mCHScrollManager.notifyScrolled(l, t);
        }
        // The current view's change goes to the manager instead of super.onScrollChanged, while
        // every other view takes the default path.
        if (mCHScrollManager != null
                && mCHScrollManager.getCurrentScrollView() == this) {
            mCHScrollManager.onScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
