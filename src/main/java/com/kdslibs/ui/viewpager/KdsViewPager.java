/*
 * ViewPager whose onResume and onPause, called by the host, are forwarded to the adapter's primary
 * page.
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面为KdsBaseBaseView的ViewPager：宿主的onResume/onPause转给当前页
 */
public class KdsViewPager extends ViewPager {

    public KdsViewPager(Context context) {
        super(context);
    }

    public KdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        KdsBaseBaseView current = getCurrentPage();
        if (current != null) {
            current.onResume();
        }
    }

    public void onPause() {
        KdsBaseBaseView current = getCurrentPage();
        if (current != null) {
            current.onPause();
        }
    }

    private KdsBaseBaseView getCurrentPage() {
        PagerAdapter adapter = getAdapter();
        // With no adapter, an adapter that is not a KdsPagerAdapter, or no primary page yet, this
        // is null and the forwarding calls do nothing.
        return adapter instanceof KdsPagerAdapter ? ((KdsPagerAdapter) adapter).getPrimaryItem() : null;
    }
}
