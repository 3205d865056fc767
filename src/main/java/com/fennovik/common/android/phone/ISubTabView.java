package com.fennovik.common.android.phone;

import android.app.Activity;

/**
 * 可切换窗口的页面（Activity 或页面容器）。KActivityMgr 通过它打开下一个窗口，
 * 行情页面通过它处理加删自选、刷新和快速交易。
 */
public interface ISubTabView {

	/** 承载该页面的 Activity；页面本身就是 Activity 时可返回 null。 */
	Activity getCurrentAct();

	/** 删除当前股票的自选，成功返回 true。 */
	boolean delZiXuan();

	/** 把当前股票加入自选，成功返回 true。 */
	boolean AddZixuan();

	/** 手动刷新。 */
	void refresh();

	/** 当前页面是否支持快速交易。 */
	boolean isEnableFastTrade();

	/** 快速交易。 */
	void fastTrade();

	/** 所属模块的编号。 */
	int getModeID();

	/** 从哪个模块进入。 */
	int getFromID();

	/** 把自己设为当前子页面。 */
	void setCurrentSubView();

	/** 显示或隐藏“加自选”按钮。 */
	void showOrHideAddStock(boolean flag, boolean canAddStock);

	/** 返回上一页。 */
	void goBack();
}
