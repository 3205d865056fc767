/*
 * Stand-in for com.scwang.smartrefresh.layout.c.c_2, the (obfuscated) OnRefreshListener of
 * SmartRefreshLayout (not served by any registry).
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface c_2 {
	/** onRefresh */
	void a(h refreshLayout);
}
