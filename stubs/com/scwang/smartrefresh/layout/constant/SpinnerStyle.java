/*
 * Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle of SmartRefreshLayout 1.0.5
 * (not served by any registry): how a header or footer moves while pulled.
 * Translate (and Scale, which the stand-in places the same way) moves it in with the content;
 * FixedBehind keeps it in place behind the content, which slides away to show it. The order follows
 * the srlClassicsSpinnerStyle attribute values.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
	Translate, Scale, FixedBehind
}
