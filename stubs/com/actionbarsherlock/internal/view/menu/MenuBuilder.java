/*
 * Part of the stand-in for the ActionBarSherlock fork (not served by any registry): the options menu
 * that the activity and its fragments fill in onCreateOptionsMenu. Items are kept sorted by order,
 * then by the order they were added.
 */
package com.actionbarsherlock.internal.view.menu;

import android.content.Context;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder implements Menu {
	private final Context mContext;
	private final List<MenuItemImpl> mItems = new ArrayList<MenuItemImpl>();

	public MenuBuilder(Context context) {
		mContext = context;
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		MenuItemImpl item = new MenuItemImpl(mContext, itemId, order, title);
		int index = mItems.size();
		while (index > 0 && mItems.get(index - 1).getOrder() > order) {
			index--;
		}
		mItems.add(index, item);
		return item;
	}

	@Override
	public MenuItem findItem(int id) {
		for (MenuItemImpl item : mItems) {
			if (item.getItemId() == id) {
				return item;
			}
		}
		return null;
	}

	@Override
	public int size() {
		return mItems.size();
	}

	@Override
	public MenuItem getItem(int index) {
		return mItems.get(index);
	}

	@Override
	public void clear() {
		mItems.clear();
	}
}
