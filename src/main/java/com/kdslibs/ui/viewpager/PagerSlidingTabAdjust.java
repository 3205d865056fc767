/*
 * Tab strip that turns on equal-width tabs in its constructor through setShouldExpand(true).
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签平分整条宽度的PagerSlidingTabStrip(页数少时用)
 */
public class PagerSlidingTabAdjust extends PagerSlidingTabStrip {

    public PagerSlidingTabAdjust(Context context) {
        this(context, null);
    }

    public PagerSlidingTabAdjust(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShouldExpand(true);
    }
}
