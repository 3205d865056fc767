/*
 * Stand-in for com.actionbarsherlock.view.Menu of the ActionBarSherlock fork (not served by any
 * registry). Only the members the app, MenuInflater and the stand-in action bar use.
 */
package com.actionbarsherlock.view;

public interface Menu {
	MenuItem add(int groupId, int itemId, int order, CharSequence title);

	/** The item with this id, or null. */
	MenuItem findItem(int id);

	int size();

	MenuItem getItem(int index);

	void clear();
}
