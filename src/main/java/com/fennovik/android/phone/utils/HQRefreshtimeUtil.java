/*
 * Pushes the quote refresh interval into the pages of any open trading fragments by running a
 * JavaScript call in each one's web view.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/**
 * 把行情刷新间隔告诉已打开的交易页面（页面里的行情按同样的间隔刷新）。
 */
public class HQRefreshtimeUtil {
	private final Context mContext;

	public HQRefreshtimeUtil(Context context) {
		mContext = context;
	}

	/** @param seconds 刷新间隔（秒），0 为不自动刷新 */
	public void setHQRefreshOuttime(int seconds) {
		// For seconds = 5 this builds javascript:setHQRefreshTime('5'), passing the number as a
		// quoted string.
		String js = "javascript:setHQRefreshTime('" + seconds + "')";
		// load skips fragments that are null or have no web view, so closed pages are ignored.
		RegLoginStatusUtil.load(JYStatusUtil.ptjyHomePageFragment, js);
		RegLoginStatusUtil.load(JYStatusUtil.currentRzrqFragment, js);
		RegLoginStatusUtil.load(JYStatusUtil.currentGgqqFragment, js);
	}
}
