/*
 * Stand-in for com.scwang.smartrefresh.layout.a.g, the (obfuscated) RefreshKernel of
 * SmartRefreshLayout (not served by any registry): the handle a header or footer is given when the
 * layout takes it in (RefreshHeader/RefreshFooter a(g, height, maxDragHeight)). No caller uses a
 * member of it.
 */
package com.scwang.smartrefresh.layout.a;

public interface g {
}
