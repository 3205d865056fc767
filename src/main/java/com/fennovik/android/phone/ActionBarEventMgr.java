/*
 * Puts the action bar back to its built-in buttons and hides each one whose bit is missing from
 * the page's menu type. The single shared instance is created lazily under a lock.
 */
package com.fennovik.android.phone;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * 标题栏右侧默认菜单：按页面的菜单类型（配置的整数，按位：1 刷新按钮，2 搜索按钮）设置标题栏
 * 自带的按钮。按钮的点击由窗口的 onOptionsItemSelected 处理（刷新、搜股）。
 */
public class ActionBarEventMgr {
	public static final int MENU_REFRESH = 1;
	public static final int MENU_SEARCH = 2;

	private static ActionBarEventMgr mInstance;

	public static synchronized ActionBarEventMgr getInitialize() {
		if (mInstance == null) {
			mInstance = new ActionBarEventMgr();
		}
		return mInstance;
	}

	/** 换回标题栏自带的按钮，只留菜单类型里有的。 */
	public void setOptionsMenu(SherlockFragmentActivity activity, int menuType) {
		if (activity == null) {
			return;
		}
		ActionBar actionBar = activity.getSupportActionBar();
		// The custom layout is dropped first, then the missing bits hide buttons. For example,
		// menuType 1 keeps refresh and hides search, 3 keeps both, and 0 hides both.
		actionBar.setMenuLayout(-1, null);
		if ((menuType & MENU_REFRESH) == 0) {
			actionBar.hideRefreshButton();
		}
		if ((menuType & MENU_SEARCH) == 0) {
			actionBar.hideSearchButton();
		}
	}
}
