/*
 * Edit screen for the saved stock list: it shows the stored stocks in a drag-sortable list and
 * lets the user reorder them, select some or all, and delete the selected ones. On home it passes
 * the resulting list to a registered listener and finishes the activity. When the view is created
 * it starts a sync or detail query through UserStockTBServer, and that call's completion callback
 * reloads the adapter through refreshEmptyState. onResume reapplies skin colors only when the skin
 * type has changed, then refreshes the selection controls and the empty state. Selection counts
 * are always recounted from the adapter's items, but the select-all toggle keeps its own flag.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.utils.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.abs.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.adapter.StockItem;
import kds.szkingdom.android.phone.adapter.UserStockEditAdapter;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 自选股编辑
 */
public class UserStockEditFragment extends BaseHangQingFragment implements View.OnClickListener{

	/**
	 * Header row. It is hidden together with the bottom bar whenever the list is empty, both in
	 * refreshEmptyState and after a deletion.
	 */
	private LinearLayout ll_parent; // 根布局
	private RelativeLayout mBottomBarLayout;//全选，删除控件父容器

	private TextView tv_edit_stock_name_code;
	private TextView tv_edit_warning;
	private TextView tv_edit_set_top;
	private TextView tv_edit_drag;

	/**
	 * These four views and the dividers are looked up only when kconfigs_isShowUserStockEdit is
	 * true, so they stay null otherwise; loadColorSkin and the image skin methods check for that.
	 */
	private ImageView mSelAllIcon;
	private TextView mSelAllTxt;
	private ImageView mDelSelectedIcon;
	private TextView mDelSelectedTxt;

	private View mDivider1;
	private View mDivider2;
	private View mEmptyView;

	private DragSortListView dslv; // 拖拽控件

	private UserStockTBServer userStockTBServer;
	private String currentSkinType; // 当前皮肤
	private UserStockEditAdapter mUserStockEditAdapterNew = null;
	/**
	 * Flipped by each select-all click and never recomputed from the item selections, so a manual
	 * change to single items does not update it.
	 */
	private boolean mAllSelected;

	/**
	 * Receives the final stock list when the user leaves through the home action; if it is null,
	 * the list is simply not reported.
	 */
	private StartUpdateListener mOnStartUpdateUserStockListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void setOnStartUpdateUserStockListener(StartUpdateListener listener){
		mOnStartUpdateUserStockListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_userstock_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userStockTBServer = new UserStockTBServer(mActivity);
		// A logged-in account without timed upload gets a full download. Timed-upload accounts and
		// guests only query detail info. Every path refreshes the list through onTBReqHqComplete.
		if (!KdsUserAccount.isGuest()) {
			if (!Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
				userStockTBServer.startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {
					@Override
					public void onTBReqHqComplete() {
						refreshEmptyState();
					}
					@Override
					public void onTBComplete() {}
				}, "UserStockEditFragment");
			} else {
				userStockTBServer.queryUserStockDetailInfo();
				userStockTBServer.setOnStartUpdateUserStockListener(new UserStockTBServer.OnTBUpdateListener() {
					@Override
					public void onTBReqHqComplete() {
						refreshEmptyState();
					}
					@Override
					public void onTBComplete() {}
				});
			}
		}else{
			userStockTBServer.queryUserStockDetailInfo();
			userStockTBServer.setOnStartUpdateUserStockListener(new UserStockTBServer.OnTBUpdateListener() {
				@Override
				public void onTBReqHqComplete() {
					refreshEmptyState();
				}
				@Override
				public void onTBComplete() {}
			});
		}
		mUserStockEditAdapterNew = new UserStockEditAdapter(mActivity);
		
		dslv = (DragSortListView) view.findViewById(android.R.id.list);
		// The adapter keeps a reference to the list view, and the list view then uses the adapter.
		mUserStockEditAdapterNew.setDragSortListView(dslv);
		dslv.setAdapter(mUserStockEditAdapterNew);
		mEmptyView = view.findViewById(R.id.empty);
		// The list view toggles this empty view itself, and the delete handler in onClick reads
		// its visibility to decide whether to hide the header and bottom bar.
		dslv.setEmptyView(mEmptyView);
		// Only the final drop reorders the data: the adapter moves the item and redraws.
		// Intermediate move events and remove events are ignored.
		dslv.setDragSortListener(new DragSortListView.DragSortListener() {
			@Override
			public void drop(int from, int to) {
				Logger2.d("CursorDSLV", "setDragSortListener drop,from:"+from+",to:"+to);
				mUserStockEditAdapterNew.moveItem(from, to);
				mUserStockEditAdapterNew.notifyDataSetChanged();
			}
			@Override
			public void move(int from, int to) {}
			@Override
			public void remove(int which) {}
		});
		// Each single-item check change recounts the selection so the delete label and the
		// select-all icon stay in step.
		mUserStockEditAdapterNew.setOnSelectChangedListener(new UserStockEditAdapter.OnSelectChangedListener() {
			@Override
			public void onSelectionChanged() {
				refreshSelectionState();
			}
		});
		mBottomBarLayout = (RelativeLayout) view.findViewById(R.id.kbbw_edit_bottombarShortcut);
		if (Res.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
			view.findViewById(R.id.padding_view).setVisibility(View.VISIBLE);
			mDivider1 = view.findViewById(R.id.divider1);
			mDivider2 = view.findViewById(R.id.divider2);
			mBottomBarLayout.setVisibility(View.VISIBLE);
			mSelAllIcon = (ImageView)view.findViewById(R.id.icon_select_all);
			mSelAllTxt = (TextView)view.findViewById(R.id.txt_select_all);
			mDelSelectedIcon = (ImageView)view.findViewById(R.id.icon_del_select);
			mDelSelectedTxt = (TextView)view.findViewById(R.id.txt_del_select);
			mSelAllIcon.setOnClickListener(this);
			mSelAllTxt.setOnClickListener(this);
			mDelSelectedIcon.setOnClickListener(this);
			mDelSelectedTxt.setOnClickListener(this);
		} else {
			mBottomBarLayout.setVisibility(View.GONE);
		}
		
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		tv_edit_stock_name_code = (TextView) view.findViewById(R.id.tv_edit_stock_name_code);
		tv_edit_warning = (TextView) view.findViewById(R.id.tv_edit_warning);
		// WarningSet controls both the warning column's container and its title text.
		if(Res.getBoolean(R.bool.WarningSet)) 
		{
			view.findViewById(R.id.ll_edit_warning).setVisibility(View.VISIBLE);
		}
		tv_edit_set_top = (TextView) view.findViewById(R.id.tv_edit_set_top);
		tv_edit_drag = (TextView) view.findViewById(R.id.tv_edit_drag);
		if(Res.getBoolean(R.bool.WarningSet))
		{
			tv_edit_warning.setVisibility(View.VISIBLE);
		}
		
		// Sets the default unchecked and delete icons in the black or white variant for the
		// current skin.
		loadSkin();
	}

	/**
	 * currentSkinType is empty on the first resume, so colors are always applied once. After that
	 * they are reapplied only when the skin type differs (case-insensitive).
	 */
	private void checkSkinChanged() {
		if(TextUtils.isEmpty(currentSkinType) || !currentSkinType.equalsIgnoreCase(SkinManager.getCurSkinType())){
			currentSkinType = SkinManager.getCurSkinType();
			applySkinColors();
		}
	}

	/**
	 * Besides the header colors, this redraws the selection controls in the new palette, resets
	 * the list divider to a 1-pixel skin-colored line, and clears the adapter's SVG cache so item
	 * icons are rebuilt for the new skin.
	 */
	private void applySkinColors() {
		ll_parent.setBackgroundColor(SkinManager.getColor("EditTitleBgColor"));
		tv_edit_stock_name_code.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		tv_edit_warning.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		tv_edit_set_top.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		tv_edit_drag.setTextColor(SkinManager.getColor("EditTitleTextColor"));

		refreshSelectionState();
		dslv.setDivider(new ColorDrawable(SkinManager.getColor("hqDividerColor")));
		dslv.setDividerHeight(1);

		if(mUserStockEditAdapterNew != null){
			mUserStockEditAdapterNew.clearSVGCache();
		}
	}

	/**
	 * Recounts the selected items on every call. Example: 5 items with 2 selected gives the
	 * highlighted delete icon and the label formatted with 2, while select-all stays unchecked
	 * because 2 != 5. It shows checked only when all 5 are selected.
	 */
	public void refreshSelectionState(){
		int sel = 0;
		for (int i = 0; i < mUserStockEditAdapterNew.getCount(); i++) {
			if (mUserStockEditAdapterNew.getUserStock(i).isSelected) {
				sel++;
			}
		}
		if (sel == 0) {
			mDelSelectedIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_delete_black, R.drawable.icon_user_stock_delete_white));
			mDelSelectedTxt.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		} else {
			mDelSelectedIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_delete_selected_black, R.drawable.icon_user_stock_delete_selected_white));
			mDelSelectedTxt.setTextColor(SkinManager.getColor("AllSelectedTextColor"));
		}
		mDelSelectedTxt.setText(getString(R.string.delete_selected, sel));
		// The sel == 0 test keeps an empty list (0 == count) from showing select-all as checked.
		if (sel == 0 || sel != mUserStockEditAdapterNew.getCount()) {
			mSelAllIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_unchecked_black, R.drawable.icon_user_stock_unchecked_white));
			mSelAllTxt.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		} else {
			mSelAllIcon.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_checked_black, R.drawable.icon_user_stock_checked_white));
			mSelAllTxt.setTextColor(SkinManager.getColor("AllSelectedTextColor"));
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.icon_select_all || viewId == R.id.txt_select_all) {
    		int count = mUserStockEditAdapterNew.getCount();
    		// Clicks are ignored on an empty list, so the flag does not flip.
    		if (count != 0) {
	    		// Every item is set to the new flag. Example: the flag is false and the user has
	    		// ticked 2 of 5 items, so a click selects all 5. If the user then unticks one, the
	    		// flag stays true, and the next click clears all 5.
	    		mAllSelected = !mAllSelected;
	    		for (int i = 0; i < count; i++) {
	    			mUserStockEditAdapterNew.getUserStock(i).isSelected = mAllSelected;
	    		}
	    		mUserStockEditAdapterNew.notifyDataSetChanged();
	    		int iconSelAll;
	    		int txtSelAll;
	    		int iconDelSel;
	    		if (mAllSelected) {
	    			iconSelAll = ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_checked_black, R.drawable.icon_user_stock_checked_white);
					txtSelAll = SkinManager.getColor("AllSelectedTextColor");
					iconDelSel = ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_delete_selected_black, R.drawable.icon_user_stock_delete_selected_white);
				} else {
	    			iconSelAll = ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_unchecked_black, R.drawable.icon_user_stock_unchecked_white);
					txtSelAll = SkinManager.getColor("EditTitleTextColor");
					iconDelSel = ImageRenderUtil.getImageViewRender(R.drawable.icon_user_stock_delete_black, R.drawable.icon_user_stock_delete_white);
				}
	    		mSelAllIcon.setImageResource(iconSelAll);
	    		mSelAllTxt.setTextColor(txtSelAll);
	    		mDelSelectedIcon.setImageResource(iconDelSel);
	    		// The delete text takes the same color as the select-all text, highlighted only
	    		// when everything is selected.
	    		mDelSelectedTxt.setTextColor(txtSelAll);
	    		// The label uses count or 0 directly rather than recounting, which is valid
	    		// because every item was just set to the same value.
	    		mDelSelectedTxt.setText(getString(R.string.delete_selected, mAllSelected ? count : 0));
    		}
    	} else if (viewId == R.id.icon_del_select || viewId == R.id.txt_del_select){
    		// After the removal and notification, the list view has updated the empty view, so its
    		// visibility tells whether any stocks remain.
    		mUserStockEditAdapterNew.removeSelectedItems();
    		mUserStockEditAdapterNew.notifyDataSetChanged();

    		boolean isEmpty = dslv.getEmptyView().getVisibility() == View.VISIBLE;
    		ll_parent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    		mBottomBarLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// checkSkinChanged may already redraw the selection state; the explicit call covers the
		// case where the skin did not change. refreshEmptyState then reloads the items from the
		// database.
		checkSkinChanged();
		refreshSelectionState();
		refreshEmptyState();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The left action bar text acts as the finish button, and pressing it arrives in
		// onOptionsItemSelected as android.R.id.home.
		mActionBar.hideIcon();
		mActionBar.setLeftText(Res.getString(R.string.kds_hq_zixuan_finish));
		mActionBar.setLeftTextColor(SkinManager.getColor("actionbar_lefttext_color"));
		mActionBar.setLeftTextSize(15);
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		
		BaseSherlockFragmentActivity baseSA = (BaseSherlockFragmentActivity) mActivity;
		ActionBarTabSwitchMangger actionBarTabSwitchMangger = baseSA.getActionBarTabSwitchMangger("KDS_ZiXuan");
		// With a tab manager for the KDS_ZiXuan group, the tab is chosen from the InputContentKey
		// extra, or index 0 without one. The bottom bar is then synced to that tab's configured
		// index.
		if (actionBarTabSwitchMangger != null) {
			if(getIntent() != null 
					&& !StringUtils.isEmpty(getIntent().getStringExtra("InputContentKey"))) {
				String stockMarket = getIntent().getStringExtra("InputContentKey");
				actionBarTabSwitchMangger.initTab(stockMarket);
			} else {
				actionBarTabSwitchMangger.initTab(0);
			}
			KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_ZiXuan");
			int index = ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey);
			onUpdateActivityUi(index);
		} else {
			// Without a tab manager, the title comes from the KDS_Common_Tabbar entry whose
			// functionCode is KDS_ZiXuan, using the traditional name when the current language is
			// Traditional Chinese.
			List<Map<String, String>> dataList = JsonConfigsParser.getJsonConfigInfo(
					OtherPageConfigsManager.getInstance().getConfig(),
					"KDS_Common_Tabbar", new String[] { "functionCode",
							"simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
			if (dataList != null && dataList.size() > 0) {
				for (Map<String, String> map : dataList) {
					if ("KDS_ZiXuan".equals(map.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? 
								map.get("traditionalName") : map.get("simpleName"));
						return;
					}
					// Each non-matching entry sets the fallback title, and a later matching entry
					// overwrites it and returns. Example: with entries [A, KDS_ZiXuan], A sets
					// "我的自选" and the second entry sets the configured name.
					mActionBar.resetTitleToDefault();
					mActionBar.setTitle("我的自选");
				}
			} else {
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("我的自选");
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		// Puts a custom right-hand action bar layout in place. Its "添加" text calls
		// showAddUserStockDialog.
		getSherlockActivity().getSupportActionBar().setMenuLayout(
				R.layout.kds_mystock_edit_actionbar_right_layout,
				new ActionBarView.OnCompleteMenuLayoutListener() {

					@Override
					public void onCompleted(View actionBarMenu) {
						TextView rightText = (TextView) actionBarMenu.findViewById(R.id.tv_right_text);
						rightText.setText("添加");
						rightText.setTextColor(SkinManager.getColor("actionbar_lefttext_color"));
						rightText.setTextSize(15);
						rightText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showAddUserStockDialog();
							}
						});
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
			// is_show_same_name_zhi_shu chooses which adapter list is reported. The activity
			// finishes either way, and the method still returns false for this case because
			// consumed is never set.
			case android.R.id.home:
				if (mOnStartUpdateUserStockListener != null) {
					if (Res.getBoolean(R.bool.is_show_same_name_zhi_shu)) {
						mOnStartUpdateUserStockListener.onStocksChosen(mUserStockEditAdapterNew.getUnknownWithUserStocks());
					} else {
						mOnStartUpdateUserStockListener.onStocksChosen(mUserStockEditAdapterNew.getShownUserStocks());
					}
				}
				mActivity.finish();
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}

	/**
	 * Does nothing when mActivity is null. Emptiness comes from the database count, not the
	 * adapter, and the adapter then reloads its items.
	 */
	public void refreshEmptyState(){
		if (mActivity != null) {
			boolean isEmpty = UserStockSQLMgr.getUserStockCount(mActivity) <= 0;
			ll_parent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			mBottomBarLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			mUserStockEditAdapterNew.refreshUserStocks();
			mUserStockEditAdapterNew.notifyDataSetChanged();
		}
	}
	
	/**
	 * Callback set through setOnStartUpdateUserStockListener and invoked once on the home action
	 * with the chosen stocks.
	 */
	public interface StartUpdateListener{
		void onStocksChosen(List<StockItem> stocks);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the skin type forces checkSkinChanged to reapply colors if this instance
		// resumes again.
		currentSkinType = null;
	}

	/**
	 * Null checks in the skin methods below cover the bottom bar views, which exist only when the
	 * edit bar is enabled.
	 */
	private void loadSkin() {
		loadColorSkin();
		loadImageSkin();
	}

	private void loadColorSkin() {
		if (mDivider1 != null) {
			mDivider1.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
		}
		if (mDivider2 != null) {
			mDivider2.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
		}
		if (mEmptyView != null) {
			mEmptyView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		}
		if (mBottomBarLayout != null) {
			mBottomBarLayout.setBackgroundColor(SkinManager.getColor("EditTitleBgColor"));
		}
		if (mSelAllTxt != null) {
			mSelAllTxt.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		}
		if (mDelSelectedTxt != null) {
			mDelSelectedTxt.setTextColor(SkinManager.getColor("EditTitleTextColor"));
		}
	}

	private void loadImageSkin() {
		// Only an exact "BLACK_SKIN" match uses the black icons; any other skin type falls back to
		// the white ones.
		if ("BLACK_SKIN".equals(SkinManager.getCurSkinType())) {
			loadImageBlackSkin();
		} else {
			loadImageWhiteSkin();
		}
	}

	private void loadImageBlackSkin() {
		if (mSelAllIcon != null) {
			mSelAllIcon.setImageResource(R.drawable.icon_user_stock_unchecked_black);
		}
		if (mDelSelectedIcon != null) {
			mDelSelectedIcon.setImageResource(R.drawable.icon_user_stock_delete_black);
		}
	}

	private void loadImageWhiteSkin() {
		if (mSelAllIcon != null) {
			mSelAllIcon.setImageResource(R.drawable.icon_user_stock_unchecked_white);
		}
		if (mDelSelectedIcon != null) {
			mDelSelectedIcon.setImageResource(R.drawable.icon_user_stock_delete_white);
		}
	}
}
