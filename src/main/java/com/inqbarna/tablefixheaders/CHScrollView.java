/*
 * Horizontal scroll view that turns off over-scroll on API 9 and above. It reports its scrolls to
 * a shared CHScrollManager. Every scroll calls notifyScrollChanged, but only the view the manager
 * records as touched forwards onScrollChanged. Without a manager it behaves like a plain
 * HorizontalScrollView.
 */
package com.inqbarna.tablefixheaders;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressLint("NewApi")
public class CHScrollView extends HorizontalScrollView {

    private CHScrollManager mCHScrollManager;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Build.VERSION.SDK is the API level as a string. setOverScrollMode exists from level 9.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        }
    }

    @SuppressLint("NewApi")
    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        }
    }

    public CHScrollView(Context context) {
        super(context);
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        }
    }

    public void setManager(CHScrollManager iScrollManager) {
        mCHScrollManager = iScrollManager;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != mCHScrollManager) {
            // The manager can refuse touches, and returning false leaves the event unhandled.
            if (!mCHScrollManager.isTouchAllowed()) {
                return false;
            }
            // Marks this view as the touched one, so its scroll changes are forwarded in
            // onScrollChanged.
            mCHScrollManager.setTouchView(this);
        }
        return super.onTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(null != mCHScrollManager) {
            mCHScrollManager.notifyScrollChanged(l, t);
        }
        // Only the touched view forwards the full change. Any other view just runs the default
        // handling.
        if(null != mCHScrollManager && mCHScrollManager.getTouchView() == this) {
            mCHScrollManager.onScrollChanged(l, t, oldl, oldt);
        }else{
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
