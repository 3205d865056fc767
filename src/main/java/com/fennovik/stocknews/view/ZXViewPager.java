package com.fennovik.stocknews.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kdslibs.ui.viewpager.KdsViewPager;

/**
 * The pager of the new-stock pages (layout new_stocknews_layout).
 */
public class ZXViewPager extends KdsViewPager {

	public ZXViewPager(Context context) {
		super(context);
	}

	public ZXViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
