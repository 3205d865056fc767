/*
 * Owns a horizontal strip of text tabs centered in the action bar, built from an array of tab
 * infos, with one selected index. initTab shows the strip, hides the bar title and selects a tab.
 * It creates the strip on first use and adds it to the bar again whenever the strip has no parent.
 * onClickItem selects a tab and asks the activity to switch to that tab's fragment class. The
 * strip carries a tag so that hideTabs can find and hide it without a manager reference. Colors
 * are read from the skin on every refresh.
 */
package com.fennovik.activity.basephone;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 标题栏中间的一组切换标签（如行情的“自选 | 行情”）。点击标签时在窗口里换成该标签的页面；
 * 页面显示时调用 initTab 让标题栏显示这组标签并选中自己。
 */
public class ActionBarTabSwitchMangger {
	/**
	 * Marks the strip inside the action bar; a different view with this tag is removed by initTab.
	 */
	private static final String TAB_VIEW_TAG = "ActionBarTabSwitchMangger";

	private final BaseSherlockFragmentActivity mActivity;
	/**
	 * Never null: initData maps null to an empty array, and all index checks rely on its length.
	 */
	private ActionBarTabConInfo[] mTabInfos = new ActionBarTabConInfo[0];
	/**
	 * Kept in range by the reset in initData and the bounds checks in initTab and onClickItem.
	 */
	private int mCurrentItem = 0;
	private LinearLayout mTabView;

	public ActionBarTabSwitchMangger(BaseSherlockFragmentActivity activity) {
		mActivity = activity;
	}

	/** 设置标签；再次调用时（如切换语言后）更新标签名。 */
	public void initData(ActionBarTabConInfo[] infos) {
		mTabInfos = infos == null ? new ActionBarTabConInfo[0] : infos;
		// Example: index 2 with a new array of two tabs falls back to 0.
		if (mCurrentItem >= mTabInfos.length) {
			mCurrentItem = 0;
		}
		// Rebuilt only once the strip exists; otherwise initTab builds it later from these infos.
		if (mTabView != null) {
			buildTabs();
			refreshTabs();
		}
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public ActionBarTabConInfo getCurrentActionBarTabConInfo() {
		// With no tabs there is no current info; otherwise the index is already in range.
		if (mTabInfos.length == 0) {
			return null;
		}
		return mTabInfos[mCurrentItem];
	}

	/** 功能键所在标签的序号，没有时为 -1。 */
	public int funkey2Index(String funKey) {
		for (int i = 0; i < mTabInfos.length; i++) {
			// The first match wins; infos with a null funKey never match, and a null argument
			// returns -1.
			if (mTabInfos[i].funKey != null && mTabInfos[i].funKey.equals(funKey)) {
				return i;
			}
		}
		return -1;
	}

	/** 在标题栏显示这组标签并选中功能键所在的标签；功能键不在这组里时选中当前标签。 */
	public void initTab(String funKey) {
		int index = funkey2Index(funKey);
		// An unknown key keeps the current selection instead of doing nothing.
		initTab(index < 0 ? mCurrentItem : index);
	}

	/** 在标题栏显示这组标签并选中第 index 个。 */
	public void initTab(int index) {
		// Out-of-range indexes change nothing, not even visibility, so a group with no tabs is
		// never shown.
		if (index < 0 || index >= mTabInfos.length) {
			return;
		}
		mCurrentItem = index;
		ActionBar actionBar = mActivity.getSupportActionBar();
		RelativeLayout barView = actionBar.getActionBarView();
		// Another strip carrying the same tag is removed, so only this manager's strip stays in
		// the bar.
		View old = barView.findViewWithTag(TAB_VIEW_TAG);
		if (old != null && old != mTabView) {
			barView.removeView(old);
		}
		if (mTabView == null) {
			mTabView = new LinearLayout(mActivity);
			mTabView.setTag(TAB_VIEW_TAG);
			mTabView.setOrientation(LinearLayout.HORIZONTAL);
			buildTabs();
		}
		// No parent means the strip is new or was removed from the bar; it is added 30dp tall and
		// centered.
		if (mTabView.getParent() == null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, dp(30));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			barView.addView(mTabView, lp);
		}
		mTabView.setVisibility(View.VISIBLE);
		// Invisible rather than gone, so the title keeps its place; hideTabs makes it visible
		// again.
		actionBar.getTitleView().setVisibility(View.INVISIBLE);
		refreshTabs();
	}

	/** 点击第 index 个标签：选中它并在窗口里换成它的页面。 */
	public void onClickItem(int index) {
		if (index < 0 || index >= mTabInfos.length) {
			return;
		}
		// Clicking the already-selected tab switches the page only when the activity has no
		// current fragment.
		boolean changed = index != mCurrentItem;
		mCurrentItem = index;
		refreshTabs();
		if (changed || mActivity.getCurrentFragmentClassName() == null) {
			mActivity.switchFragmentForStackNull(mTabInfos[index].baseSherlockFragmentContent);
		}
	}

	/** 页面初始化标题栏时先收起标签，用到标签的页面再 initTab。 */
	static void hideTabs(ActionBar actionBar) {
		// Static and tag-based, so it hides whichever strip sits in the bar, whatever manager
		// created it.
		View tabView = actionBar.getActionBarView().findViewWithTag(TAB_VIEW_TAG);
		if (tabView != null) {
			tabView.setVisibility(View.GONE);
			actionBar.getTitleView().setVisibility(View.VISIBLE);
		}
	}

	private void buildTabs() {
		// Rebuilt from scratch, so the tab count and names always match the current array.
		mTabView.removeAllViews();
		for (int i = 0; i < mTabInfos.length; i++) {
			// Each click listener captures its own index.
			final int index = i;
			TextView tab = new TextView(mActivity);
			tab.setText(mTabInfos[i].funName);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(dp(14), 0, dp(14), 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItem(index);
				}
			});
			mTabView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void refreshTabs() {
		if (mTabView == null) {
			return;
		}
		// Skin lookups each have a fallback color used when the skin does not define one.
		int selectedBg = SkinManager.getColor("actionbar_switchTab_selected_bgColor", 0xffffffff);
		int unselectedBg = SkinManager.getColor("actionbar_switchTab_unselected_bgColor", 0x00000000);
		int selectedText = SkinManager.getColor("actionbar_switchTab_selected_textColor", 0xff1f262e);
		int unselectedText = SkinManager.getColor("actionbar_switchTab_unselected_textColor", 0xffffffff);
		GradientDrawable border = new GradientDrawable();
		// The border uses the selected background color, so the selected tab merges with the
		// frame.
		border.setStroke(dp(1), selectedBg);
		border.setCornerRadius(dp(4));
		mTabView.setBackgroundDrawable(border);
		// After buildTabs the child count equals the array length, so the index matches
		// mCurrentItem.
		for (int i = 0; i < mTabView.getChildCount(); i++) {
			TextView tab = (TextView) mTabView.getChildAt(i);
			boolean selected = i == mCurrentItem;
			tab.setBackgroundColor(selected ? selectedBg : unselectedBg);
			tab.setTextColor(selected ? selectedText : unselectedText);
		}
	}

	/**
	 * Converts dp to pixels with the activity's display metrics, truncating. Example: at density
	 * 2, dp(14) gives 28.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mActivity.getResources().getDisplayMetrics());
	}
}
