/*
 * Stand-in for com.actionbarsherlock.view.MenuItem of the ActionBarSherlock fork (not served by any
 * registry). Only the members the app and the stand-in action bar use.
 */
package com.actionbarsherlock.view;

import android.graphics.drawable.Drawable;

public interface MenuItem {
	int getItemId();

	CharSequence getTitle();

	Drawable getIcon();

	MenuItem setIcon(int iconRes);

	MenuItem setIcon(Drawable icon);
}
