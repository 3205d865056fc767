/*
 * Stand-in for com.scwang.smartrefresh.layout.b.c_2, the (obfuscated) SpinnerStyle of
 * SmartRefreshLayout (not served by any registry): how a header or footer moves while pulled.
 * Translate (and Scale, which the stand-in places the same way) moves it in with the content;
 * FixedBehind keeps it in place behind the content, which slides away to show it. The order follows
 * the srlClassicsSpinnerStyle attribute values.
 */
package com.scwang.smartrefresh.layout.b;

public enum c_2 {
	Translate, Scale, FixedBehind
}
