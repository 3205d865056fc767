/*
 * Stand-in for com.scwang.smartrefresh.layout.b.b_2, the (obfuscated) RefreshState of
 * SmartRefreshLayout (not served by any registry): the state of a pull on the layout.
 */
package com.scwang.smartrefresh.layout.b;

public enum b_2 {
	None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullToUpLoad, ReleaseToLoad, Loading
}
