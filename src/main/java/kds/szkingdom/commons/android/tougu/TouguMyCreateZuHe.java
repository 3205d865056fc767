/*
 * Shows the portfolios the user created, using the shared portfolio list loader with the
 * created-list type.
 */
package kds.szkingdom.commons.android.tougu;

import android.app.Activity;

/**
 * 投顾“我的”页：我创建的组合。
 */
public class TouguMyCreateZuHe extends TouguZuHeListLoader {

	public TouguMyCreateZuHe(Activity activity, TouguMyFragment fragment) {
		super(activity, fragment, TYPE_MY_CREATE, "我创建的组合");
	}
}
