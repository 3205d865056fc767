/*
 * Default colors and pixel sizes for the intraday chart, order-book and trade-detail views. The
 * sizes are converted from dp and sp once, when the class loads.
 */
package com.fennovik.android.phone.view;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 分时图和五档、明细的默认颜色和尺寸（像素，按屏幕密度换算）。
 */
public class MinuteViewTheme {
	public static final int clr_fs_red = 0xffe83c3c;
	public static final int clr_fs_green = 0xff1ba53b;
	/** 均价线。 */
	public static final int clr_fs_yellow = 0xffffb400;
	/** 价格线。 */
	public static final int clr_fs_blue = 0xff3a8ee6;
	/** 边框和分隔线。 */
	public static final int clr_fs_line = 0xffdcdcdc;
	public static final int theme_fs_line_width = dp(1);

	/** 五档正文文字大小。 */
	public static final int theme_fs_bs5_body_textsize = sp(14);
	/** 成交明细文字大小。 */
	public static final int theme_fs_mx_textsize = sp(13);
	/** 五档“买卖量”小字大小。 */
	public static final int theme_fs_bs5_sjl_textsize = sp(11);

	/**
	 * At density 3.0, dp(1) gives a 3 px line width.
	 */
	private static int dp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				Resources.getSystem().getDisplayMetrics()));
	}

	/**
	 * Scaled by the system font size as well as density, so the text sizes here follow the user's
	 * text setting.
	 */
	private static int sp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				Resources.getSystem().getDisplayMetrics()));
	}
}
