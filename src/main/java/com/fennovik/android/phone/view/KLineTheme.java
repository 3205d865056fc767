/*
 * Default K-line chart colors plus sizes converted to pixels. The sizes are computed once when the
 * class loads, from the system display metrics, so later changes to density or font scale do not
 * reach them.
 */
package com.fennovik.android.phone.view;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * K 线图的默认颜色和尺寸（像素，按屏幕密度换算）。涨跌平颜色在皮肤里另有定义时用皮肤的。
 */
public class KLineTheme {
	/** 平、涨、跌。 */
	public static final int A0 = 0xff999999;
	public static final int A1 = 0xffe83c3c;
	public static final int A2 = 0xff1ba53b;
	/** 指标线的颜色。 */
	public static final int A4 = 0xffd03cf0;
	public static final int A6 = 0xff3a8ee6;
	public static final int A7 = 0xffff8c00;
	public static final int A8 = 0xff8e8e8e;
	public static final int colorFlat = A0;
	public static final int colorRise = A1;
	public static final int colorFall = A2;

	/** 均线标题栏高度。 */
	public static final int theme_kline_height_avLineTitle = dp(18);
	/** 技术指标标题栏高度。 */
	public static final int theme_kline_height_techTitle = dp(18);
	/** 价格刻度宽度。 */
	public static final int theme_kline_wide_priceBox = dp(50);
	/** 技术指标刻度宽度。 */
	public static final int theme_kline_wide_techData = dp(50);
	/** 十字线宽度。 */
	public static final int theme_kline_wide_crossline = dp(1);
	/** 横屏均线文字大小。 */
	public static final int kline_scape_ma = sp(11);

	/**
	 * Converts dp to pixels and rounds. At density 2.0, dp(18) is 36 px and dp(1) is 2 px.
	 */
	private static int dp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				Resources.getSystem().getDisplayMetrics()));
	}

	/**
	 * Like dp, but sp also follows the user's font scale, so kline_scape_ma grows with larger
	 * system text.
	 */
	private static int sp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				Resources.getSystem().getDisplayMetrics()));
	}
}
