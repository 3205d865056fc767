/*
 * Stand-in for com.actionbarsherlock.app.BackPressedInterface of the ActionBarSherlock fork this app
 * was built with (not served by any registry). Written from its callers: JiaoYiModeFragment implements
 * it, JiaoYiModeActivity and JiaoYiModeForOpenAccountInfoActivity ask the current fragment first.
 */
package com.actionbarsherlock.app;

/**
 * A page that wants the back key first. backKeyCallBack returns true when it handled the key.
 */
public interface BackPressedInterface {
	boolean backKeyCallBack();
}
