/*
 * Base window that passes the action bar's back, refresh and search buttons on to the page
 * currently shown, and keeps tab-switch managers by group key. It also drives timed auto-refresh
 * through a task. Manual refresh clicks clear mCurrentRefreshIsAuto and autoRefresh sets it, so
 * showNetReqProgress can hide the spinner for timed refreshes. The window registers itself with
 * ActivityStackMgr on create and on setCurrentSubView, and leaves it on destroy after stopping the
 * timer. As an ISubTabView it returns itself as the activity and reports no watch-list add or
 * remove and no fast trade.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用各窗口的基类：标题栏（返回、刷新、搜索按钮）、标题栏上的切换标签、请求进度、定时自动刷新，
 * 以及作为 ISubTabView 给 KActivityMgr 打开下一个窗口。页面栈见 KingDomFragmentActivity。
 */
public class BaseSherlockFragmentActivity extends KingDomFragmentActivity implements ISubTabView {

	/** 打开下一个窗口时用的页面，默认是本窗口。 */
	protected ISubTabView currentSubTabView;

	/** 标题栏切换标签：分组功能键 -> 管理器。 */
	private final Map<String, ActionBarTabSwitchMangger> mTabSwitchManagers = new LinkedHashMap<String, ActionBarTabSwitchMangger>();

	/**
	 * An anonymous subclass, so each tick reads this window's current mAutoRefresh24H, which
	 * setAutoRefresh24HFlag can change while the timer keeps running.
	 */
	private final AutoRefreshTask mAutoRefreshTask = new AutoRefreshTask() {
		@Override
		protected void onAutoRefresh() {
			// 只在交易时段刷新的窗口，非交易时段到点不刷新
			if (mAutoRefresh24H || SysConfigs.duringTradeTime()) {
				autoRefresh();
			}
		}
	};
	/** 定时刷新是否全天进行（否则只在交易时段）。 */
	private boolean mAutoRefresh24H = true;
	/** 标题栏菜单的优先级：0 由当前页面设置，1 由窗口设置（页面显示时不重置菜单）。 */
	private int mMenuPriority = 0;
	/** 当前这次刷新是否由定时器发起（自动刷新不弹请求进度）。 */
	private boolean mCurrentRefreshIsAuto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showAddUserStockDialog opens the search window from whatever view this field holds, so
		// it must be set before any button can be pressed.
		currentSubTabView = this;
		// The window is pushed here and again in setCurrentSubView.
		ActivityStackMgr.pushActivity(this);
		getSupportActionBar().setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black,
				R.drawable.abs__navigation_back_white));
	}

	@Override
	protected void onDestroy() {
		// Teardown runs in reverse of onCreate: first the timer, then the stack entry, then the
		// framework's own destroy.
		mAutoRefreshTask.stop();
		ActivityStackMgr.removeActivity(this);
		super.onDestroy();
	}

	// ---------------------------------------------------------------- 标题栏

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Pages that are BaseSherlockFragment handle home themselves. Any other page, or no
			// page, falls back to the window's back handling.
			SherlockFragment current = getCurrentFragmentClassName();
			if (current instanceof BaseSherlockFragment) {
				((BaseSherlockFragment) current).backHomeCallBack();
			} else {
				backKeyCallBack();
			}
			return true;
		} else if (id == R.id.sb_refresh) {
			// Clearing the auto flag before refreshing lets showNetReqProgress show the spinner
			// for a user's refresh, even right after a timed one.
			mCurrentRefreshIsAuto = false;
			refresh();
			return true;
		} else if (id == R.id.sb_search) {
			showAddUserStockDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 自定义标题栏菜单里按钮的点击：刷新、搜索。 */
	public void onMenuItemAction(View menuItemView) {
		int id = menuItemView.getId();
		if (id == R.id.sb_refresh) {
			mCurrentRefreshIsAuto = false;
			refresh();
		} else if (id == R.id.sb_search) {
			showAddUserStockDialog();
		}
	}

	/** 打开搜股（加自选）窗口。 */
	public void showAddUserStockDialog() {
		KActivityMgr.switchWindow(currentSubTabView, "com.fennovik.android.phone.keyboardelf.KDS_SearchActivity", null, false);
	}

	public void showNetReqProgress() {
		// The flag stays true after autoRefresh until a click handler or setCurrentRefreshIsAuto
		// clears it. Every progress request in between is therefore suppressed.
		if (!mCurrentRefreshIsAuto) {
			getSupportActionBar().showNetReqProgress();
		}
	}

	public void hideNetReqProgress() {
		getSupportActionBar().hideNetReqProgress();
	}

	/**
	 * 主界面按页面更新底部栏等界面；obj 为底部栏的序号。其他窗口没有底部栏，只刷新菜单。
	 */
	public void onUpdateActivityUi(Object obj) {
		// This makes the action bar rebuild its items. obj is not read here.
		supportInvalidateOptionsMenu();
	}

	/** 底部栏按钮的点击（底部栏的监听器）：切换到第 index 个功能。 */
	public void onSwitchStock(View shortcutView, int index) {
		// The bottom-bar listener goes through onClickSwitchItem and then
		// onUpdateActivityUi(index). Overriding onClickSwitchItem therefore changes both the
		// listener path and direct calls.
		onClickSwitchItem(shortcutView, index);
	}

	/** 切换到底部栏第 index 个功能；主界面覆盖它来切换页面，这里只更新界面。 */
	public void onClickSwitchItem(View currentView, int index) {
		onUpdateActivityUi(index);
	}

	// ---------------------------------------------------------------- 标题栏切换标签

	/** 登记一组标题栏切换标签并显示当前标签。 */
	public void initActionBarTabSwitchMangger(String groupFunKey, ActionBarTabSwitchMangger manager) {
		// Registering again under the same group key replaces the earlier manager. initTab then
		// shows that manager's current item.
		mTabSwitchManagers.put(groupFunKey, manager);
		manager.initTab(manager.getCurrentItem());
	}

	/** 含有该功能键（或以它为分组键）的切换标签管理器，没有时为 null。 */
	public ActionBarTabSwitchMangger getActionBarTabSwitchMangger(String funKey) {
		// Matching a group key exactly comes first. Otherwise the managers are scanned in
		// registration order (LinkedHashMap), and the first whose funkey2Index finds the key wins.
		// For example, a key contained in two groups resolves to the group registered first.
		ActionBarTabSwitchMangger manager = mTabSwitchManagers.get(funKey);
		if (manager != null) {
			return manager;
		}
		for (ActionBarTabSwitchMangger m : mTabSwitchManagers.values()) {
			if (m.funkey2Index(funKey) >= 0) {
				return m;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 刷新

	/** 手动刷新：交给当前页面。 */
	@Override
	public void refresh() {
		// Nothing happens when there is no page or the page is not a BaseSherlockFragment.
		SherlockFragment current = getCurrentFragmentClassName();
		if (current instanceof BaseSherlockFragment) {
			((BaseSherlockFragment) current).refresh();
		}
	}

	/** 定时刷新：交给当前页面。 */
	public void autoRefresh() {
		// The flag is set before delegating, so progress requests made by the page during its
		// refresh stay hidden.
		mCurrentRefreshIsAuto = true;
		SherlockFragment current = getCurrentFragmentClassName();
		if (current instanceof BaseSherlockFragment) {
			((BaseSherlockFragment) current).autoRefresh();
		}
	}

	/**
	 * 以 view 的消息队列按行情刷新间隔定时调用 autoRefresh；view 为 null 时停止。
	 */
	public void postAutoRefresh(View view) {
		mAutoRefreshTask.post(view);
	}

	/** 允许或暂停定时刷新（定时器继续走，暂停时到点不刷新）。 */
	public void setCanAutoRefresh(boolean canAutoRefresh) {
		mAutoRefreshTask.setEnabled(canAutoRefresh);
	}

	/** @param is24H true 全天定时刷新，false 只在交易时段 */
	public void setAutoRefresh24HFlag(boolean is24H) {
		mAutoRefresh24H = is24H;
	}

	/** @param priority 1 时标题栏菜单由本窗口设置，页面显示时不重置 */
	public void setMenuPriority(int priority) {
		mMenuPriority = priority;
	}

	public int getMenuPriority() {
		return mMenuPriority;
	}

	public void setCurrentRefreshIsAuto(boolean isAuto) {
		mCurrentRefreshIsAuto = isAuto;
	}

	// ---------------------------------------------------------------- ISubTabView

	@Override
	public Activity getCurrentAct() {
		return this;
	}

	/** 本窗口没有当前股票，删不了自选。 */
	@Override
	public boolean delZiXuan() {
		return false;
	}

	/** 本窗口没有当前股票，加不了自选。 */
	@Override
	public boolean AddZixuan() {
		return false;
	}

	/** 本窗口不支持快速交易。 */
	@Override
	public boolean isEnableFastTrade() {
		return false;
	}

	/** 不支持快速交易的窗口打开普通交易的委托页面。 */
	@Override
	public void fastTrade() {
		// KDS_SM_WTJY starts with KDS_SM_, so getIntentInstance gives it the trade login
		// component. shortcutClickSwitch then starts that window directly.
		KActivityMgr.shortcutClickSwitch(this, KActivityMgr.getIntentInstance("KDS_SM_WTJY", null));
	}

	@Override
	public int getModeID() {
		// The extra defaults to 0 when absent. getFromID reads "HQ_FROM" the same way.
		return getIntent() == null ? 0 : getIntent().getIntExtra("modeID", 0);
	}

	@Override
	public int getFromID() {
		return getIntent() == null ? 0 : getIntent().getIntExtra("HQ_FROM", 0);
	}

	@Override
	public void setCurrentSubView() {
		// This makes this window the target for opening next windows again, and pushes it onto the
		// stack again.
		currentSubTabView = this;
		ActivityStackMgr.pushActivity(this);
	}

	/** 标题栏的搜索（加自选）按钮随 flag 显示；本窗口的按钮隐藏后不再显示。 */
	@Override
	public void showOrHideAddStock(boolean flag, boolean canAddStock) {
		// Only when both arguments are true is the button left as it is.
		if (!flag || !canAddStock) {
			getSupportActionBar().hideSearchButton();
		}
	}

	@Override
	public void goBack() {
		backKeyCallBack();
	}
}
