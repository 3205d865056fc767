/*
 * Stand-in for com.inqbarna.tablefixheaders.CHScrollManager, the vendor's scroll manager of table
 * rows under its plain name (not served by any registry). The same manager as a_2, which callers
 * hand it to, with its listener under plain names.
 */
package com.inqbarna.tablefixheaders;

public class CHScrollManager extends a_2 {

	public interface OnScrollChangedListener extends a_3 {
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		a(listener);
	}
}
