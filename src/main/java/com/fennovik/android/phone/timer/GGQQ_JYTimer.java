package com.fennovik.android.phone.timer;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * 个股期权交易的登录计时：记下当前的个股期权页面（页面创建或显示时设置）。
 */
public class GGQQ_JYTimer {
	/** 当前的个股期权页面。 */
	public static WebkitSherlockFragment currentGgqqFragment;
}
