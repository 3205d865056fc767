/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshKernel of SmartRefreshLayout 1.0.5 (not
 * served by any registry): the handle a header or footer is given when the layout takes it in
 * (RefreshHeader/RefreshFooter onInitialized(RefreshKernel, height, maxDragHeight)). No caller uses
 * a member of it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
