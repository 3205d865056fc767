/*
 * Stand-in for com.scwang.smartrefresh.layout.c.f, the (obfuscated) SimpleMultiPurposeListener of
 * SmartRefreshLayout (not served by any registry): hears the header move; a caller overrides the
 * calls it wants.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.e;

public class f {
	/** onHeaderPulling: the finger pulls the header in. */
	public void a(e header, float percent, int offset, int headerHeight, int extendHeight) {
	}

	/** onHeaderReleasing: the header moves after the finger let go. */
	public void b(e header, float percent, int offset, int headerHeight, int extendHeight) {
	}
}
