/*
 * Part of the stand-in for the ActionBarSherlock fork (not served by any registry): one item of the
 * options menu that the stand-in action bar shows on its right side.
 */
package com.actionbarsherlock.internal.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.view.MenuItem;

public class MenuItemImpl implements MenuItem {
	private final Context mContext;
	private final int mId;
	private final int mOrder;
	private final CharSequence mTitle;
	private Drawable mIcon;

	public MenuItemImpl(Context context, int id, int order, CharSequence title) {
		mContext = context;
		mId = id;
		mOrder = order;
		mTitle = title;
	}

	@Override
	public int getItemId() {
		return mId;
	}

	public int getOrder() {
		return mOrder;
	}

	@Override
	public CharSequence getTitle() {
		return mTitle;
	}

	@Override
	public Drawable getIcon() {
		return mIcon;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		mIcon = iconRes == 0 ? null : mContext.getResources().getDrawable(iconRes);
		return this;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		mIcon = icon;
		return this;
	}
}
