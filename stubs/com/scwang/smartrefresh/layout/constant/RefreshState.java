/*
 * Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState of SmartRefreshLayout 1.0.5
 * (not served by any registry): the state of a pull on the layout.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
	None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullToUpLoad, ReleaseToLoad, Loading
}
