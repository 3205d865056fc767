/*
 * Shows a horizontally paged detail screen for every stock in the StockCacheInfo cache list, with
 * one HQStockDataInfoLayout per page that the pager adapter builds on first use and keeps in
 * HQStockDataInfoFragmentArr. The pager callbacks track which layout is current and copy its kline
 * type and tab indices to the next page. After a swipe settles they post a shared runnable that
 * rebuilds the bottom shortcut bar from JSON config lists and refreshes the watchlist button. Taps
 * on the bottom bar and its three popups all go through handleShortcutClick, which maps each
 * function code to a trade screen, a watchlist change, sharing, diagnosis or a price warning.
 * Watchlist changes are made locally first and then sent to the server, and UserStockNetListener
 * undoes the local change when the server rejects it.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.internal.widget.YtTwoStyleTextView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.kdslibs.share.ShareBundler;
import com.kdslibs.share.ShareItem;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.share.ScreenShot;
import com.fennovik.android.phone.share.ShareTools;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.KlineUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.io.file.AssetReader;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.KdsBottomBarWorkspace;
import com.fennovik.framework.view.KdsShortcutView;
import com.fennovik.framework.view.PopupManager;
import com.fennovik.hq.geguzixun2_0.KdsGeGuNewsF10LayoutNew;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;
import com.evsanor.common.util.DensityUtil2;

import custom.szkingdom2014.android.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.zixun.F10DiagnoseActivity;
import kds.szkingdom.android.phone.util.KlineStateMgr;
import kds.szkingdom.android.phone.util.SwitchPortraitAndLandscapeBySensor;
import kds.szkingdom.android.phone.view.ImageGuidePopup;
import kds.szkingdom.android.phone.widget.SharePopMenu;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.LocalConfigManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

/**
 * Activity that hosts the stock pager; it also handles share callbacks, bottom-bar taps through
 * onSwitchStock and skin changes through onSkinChanged.
 */
public class HQStockDataInfoFragmentActivity
		extends
			BaseSherlockFragmentActivity
		implements
			IWeiboHandler.Response,
			KdsBottomBarWorkspace.OnSwitchStockListener,
			SkinManager.OnSkinChangeListener {
	/**
	 * One slot per pager position, matching the index in StockCacheInfo.getCacheList(); onCreate
	 * sizes it to the adapter count and createPageView fills a slot the first time that page is
	 * instantiated, so slots of pages never shown stay null.
	 */
	public HQStockDataInfoLayout[] HQStockDataInfoFragmentArr;
	/**
	 * Static switch read by addOrRemoveUserStock: KDS_WarningSet sets it true so no server delete
	 * request is sent, and KDS_ADD_USERSTOCK sets it back to false.
	 */
	public static boolean isWarning = false;
	private KdsBottomBarWorkspace mBottomBarLayout; 
	protected ActionBar mActionBar; 
	private YtTwoStyleTextView mTitleView; 
	/**
	 * Layout of the page currently shown; onPageScrolled sets it for the initial page and
	 * onPageScrollStateChanged sets it when a swipe settles, and refresh, autoRefresh, onResume
	 * and the shortcut handlers all forward to it.
	 */
	private HQStockDataInfoLayout mCurrentHQStockDataInfoLayout; 
	private LocalConfigManager mLocalConfigManager; 
	private MorePopMenu mMorePopMenu; 
	private RsellPopMenu mRsellPopMenu; 
	private RbuyPopMenu mRbuyPopMenu; 
	private View mLocationParent;
	private View mLocationParentRbuy;
	private View mLocationParentRsell;
	private SkinManager mSkinManager;
	private ImageView addOrDeleteBtn; 
	private ShareBundler shareBundler; 
	private SwitchPortraitAndLandscapeBySensor mSwitchPortraitAndLandscapeBySensor; 
	/**
	 * Bottom-bar rows parsed from the local config on first need and reused afterwards; each map
	 * carries functionCode, simpleName, traditionalName, iconUrlNor and iconUrlSel, and the three
	 * lists below follow the same pattern for the other page kinds.
	 */
	private List<Map<String, String>> mGeGuBottomBtnMapList; 
	private List<Map<String, String>> mGeGuRZRQBottomBtnMapList; 
	private List<Map<String, String>> mZhiShuBottomBtnMapList; 
	private List<Map<String, String>> mGgQqBottomBtnMapList; 
	private SharePopMenu sharePopMenu; 
	private ShareTools mShareTools; 
	/**
	 * Stock of the page last selected; the shortcut handlers read its stockType, stockCode and
	 * marketId, and it stays null until the first pager callback assigns it.
	 */
	private StockCacheInfo stockInfo; 
	private KdsGeGuNewsF10LayoutNew geGuNewsF10LayoutNew;
	private NewsDetailsProtocol newsDetailsProtocol;

	/**
	 * Layout whose kline type and tab indices are copied to the next page when a swipe settles;
	 * InstallMainViewRunnable also refreshes it after installing a page.
	 */
	private HQStockDataInfoLayout refreshFragment = null;
	/**
	 * Position of the page treated as current; updated from scrollPosition once a swipe reaches
	 * the idle state.
	 */
	private int currentPosition = 0; 
	/**
	 * Last position reported by onPageScrolled after initial setup; when scrolling stops this is
	 * the settled page, because ViewPager then reports the page it rests on.
	 */
	private int scrollPosition = 0; 
	/**
	 * Views shown in the bottom bar, rebuilt by refreshBottomBar; they run up to and including the
	 * KDS_More item, and indexOfShortcut searches only this list.
	 */
	private List<KdsShortcutView> mKdsShortcutViewList = new ArrayList<KdsShortcutView>(); 
	/**
	 * Views placed after KDS_More in the config, shown by MorePopMenu; the next two lists collect
	 * the margin buy and sell views shown by RbuyPopMenu and RsellPopMenu.
	 */
	private List<KdsShortcutView> mKdsPopMoreShortcutViewList = new ArrayList<KdsShortcutView>(); 
	private List<KdsShortcutView> mKdsPopRBuyShortcutViewList = new ArrayList<KdsShortcutView>(); 
	private List<KdsShortcutView> mKdsPopRSellShortcutViewList = new ArrayList<KdsShortcutView>(); 
	/**
	 * Initial page index from the intent extra HQ_POSITION; onPageScrolled runs its one-time setup
	 * when it first sees this position and then sets it to -1, so the setup never repeats.
	 */
	private int checkPosition = -1; 
	private boolean pageReqFlag = false; 
	private boolean isShowPopWindow = false; 
	private boolean isOpenSensor = false; 
	public int oldItem = 0; 

	/**
	 * Stock type string from the intent; onResume uses it for the isHkStock flag only while no
	 * page has set stockInfo yet.
	 */
	private String stockType = ""; 
	/**
	 * Chooses between the two margin-trading bottom-bar configs; KDS_Margin_Trading sets it false
	 * and KDS_Regular_Way sets it true, and each then rebuilds the bar.
	 */
	private boolean isTrading = true; 
	/**
	 * Markers for the config kind last built; refreshBottomBar compares them by identity, which
	 * matches because bottomConfigType only ever holds these same field values.
	 */
	private final String STOCK_INDEX = "STOCK_INDEX"; 
	private final String STOCK_USER = "STOCK_USER"; 
	private final String STOCK_GGQQ = "STOCK_GGQQ"; 
	private final String STOCK_RZRQ = "STOCK_RZRQ"; 

	/**
	 * Kind of bottom bar currently built, or null before the first build; refreshBottomBar returns
	 * early when the page needs the same kind, so the bar is rebuilt only when the kind changes.
	 */
	private String bottomConfigType = null; 
	private ImageView refreshButton; 
	private ImageButton mProgressBar; 
	private Animation mRotateAnimation; 
	private ImageView searchButton; 
	private SVGView  addButton; 
	/**
	 * Config row currently being turned into a view by the refreshBottomBar loop; after the loop
	 * it holds the last row.
	 */
	Map<String, String> map;
	/**
	 * Becomes true once the loop meets KDS_More, after which every later row goes into the More
	 * popup list instead of the bar.
	 */
	private boolean isMoreBtn; 
	private boolean isShowRZRQ; 
	/**
	 * Label last passed to setActionBarText; loadColorSkin gives the left subtitle a background
	 * colour only when it is "HK" or "R".
	 */
	private String mRzrq; 

	/**
	 * Result callback given to ShareTools for the qqFriend and qqZone share targets; completion
	 * and errors show a toast, and cancelling does nothing.
	 */
	private IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			Toast.makeText(HQStockDataInfoFragmentActivity.this, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(UiError error) {
			Toast.makeText(HQStockDataInfoFragmentActivity.this, error.errorMessage, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Network callback for watchlist add and delete requests that rolls the local database back
	 * when the server reports failure; req_favors has the form marketId:stockCode, so "1:600000"
	 * splits into market "1" and code "600000".
	 */
	private class UserStockNetListener extends UINetReceiveListener{
		public UserStockNetListener(Activity activity) {
			super(activity);
		}
		/**
		 * Handles a delivered response: a nonzero serverErrCode on an add means the stock is
		 * removed locally again, and on a delete it is inserted again, after showing the server
		 * message or a fixed failure text.
		 */
		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			if(protocol instanceof HQZXGTBAddProtocol) {
				HQZXGTBAddProtocol realProtocol = (HQZXGTBAddProtocol)protocol;
				if(realProtocol.serverErrCode!=0) {
					String stockCode = realProtocol.req_favors.split(":")[1];
					String marketId = realProtocol.req_favors.split(":")[0];
					if(StringUtils.isEmpty(realProtocol.serverMsg))	{
						PopupManager.showMessage(HQStockDataInfoFragmentActivity.this, "添加自选股"+stockCode+"失败");
					}else {
						PopupManager.showMessage(HQStockDataInfoFragmentActivity.this, realProtocol.serverMsg);
					}
					deleteUserStockLocally(stockCode,marketId);
				}
			}else if(protocol instanceof HQZXGTBDelProtocol) {
				HQZXGTBDelProtocol realProtocol = (HQZXGTBDelProtocol)protocol;
				if(realProtocol.serverErrCode!=0) {
					String[] arr = realProtocol.req_favors.split(":");
					String stockCode = arr[1];
					String marketId = arr[0];
					if(StringUtils.isEmpty(realProtocol.serverMsg))	{
						PopupManager.showMessage(HQStockDataInfoFragmentActivity.this, "删除自选股"+stockCode+"失败");
					}else {
						PopupManager.showMessage(HQStockDataInfoFragmentActivity.this, realProtocol.serverMsg);
					}
					insertUserStockLocally(stockCode,marketId);
				}
			}
		}

		/**
		 * Status path for failed requests: after the base class shows its status, any nonzero code
		 * triggers the same rollback as onSuccess, always with the fixed failure text.
		 */
		@Override
		protected void onShowStatus(int serverErrCode, NetMsg msg) {
			super.onShowStatus(serverErrCode, msg);
			if(serverErrCode!=0) {
				if(msg.getProtocol() instanceof HQZXGTBDelProtocol ) {
					String[] arr = ((HQZXGTBDelProtocol)msg.getProtocol()).req_favors.split(":");
					String stockCode = arr[1];
					String marketId = arr[0];
					PopupManager.showMessage(HQStockDataInfoFragmentActivity.this, "删除自选股"+stockCode+"失败");
					insertUserStockLocally(stockCode,marketId);
				}else if(msg.getProtocol() instanceof HQZXGTBAddProtocol ){
					String[] arr = ((HQZXGTBAddProtocol)msg.getProtocol()).req_favors.split(":");
					String stockCode = arr[1];
					String marketId = arr[0];
					PopupManager.showMessage(HQStockDataInfoFragmentActivity.this, "添加自选股"+stockCode+"失败");
					deleteUserStockLocally(stockCode,marketId);
				}
			}
		}
	}
	/**
	 * Screen size in pixels, used to place popups from API 24 onward.
	 */
	private int getWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	private int getHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its natural height;
	 * show() uses it to place a popup directly above the bottom bar.
	 */
	private int measurePopupHeight(PopupWindow pw) {
		pw.getContentView().measure(0, 0);
		return pw.getContentView().getMeasuredHeight();
	}
	/**
	 * Popup for the shortcuts that follow KDS_More; handleShortcutClick creates it on the first
	 * KDS_More tap, so it holds the views that were in mKdsPopMoreShortcutViewList at that moment.
	 */
	private class MorePopMenu implements View.OnClickListener{
		private PopupWindow mPopupWindow;
		public MorePopMenu(Context context, View locationParent) {
			// Writes the activity field used as this popup's anchor.
			mLocationParent = locationParent;
			// The anchor's measured height becomes the height of every popup row, so rows line up
			// with the bottom bar.
			int locationParentHeight = mLocationParent.getMeasuredHeight();
			
			LinearLayout popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kds_fenshi_more_pop_layout, null);
			// Background colour depends on the is_show_margin_trading flag; RADIUS, SHADOW_SIZE
			// and MAX_SHADOW_SIZE shape the shadow drawable.
			popupView.setBackgroundDrawable(DrawableUtils.getShadowDrawable(context, 
					Res.getBoolean(R.bool.is_show_margin_trading)?SkinManager.getColor("popwindowBackgoundColor"): SkinManager.getColor("actionBarBackgoundColor"), 
					RADIUS, SHADOW_SIZE, MAX_SHADOW_SIZE));
			// Each shortcut is added with a divider after every row except the last, so k
			// shortcuts add 2k-1 children to the inflated layout.
			for(int i=0, len=mKdsPopMoreShortcutViewList.size(); i <len; ++i) {
	    		KdsShortcutView child =  mKdsPopMoreShortcutViewList.get(i); 
				child.setPadding(DensityUtil2.dipToPx(context, 10),0, DensityUtil2.dipToPx(context, 10), 0);
				child.setOnClickListener(this);
				child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, locationParentHeight));
				if(Res.getBoolean(R.bool.is_show_margin_trading)){
					child.setTitleColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				}else{
					child.setTitleColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				}
				
	    		
	    		popupView.addView(child);
	    		
	    		if(i<mKdsPopMoreShortcutViewList.size() - 1){
	    			View divider = new View(context);
	    			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.getDimen(R.dimen.yt_divider_height)));
	    			divider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
	    			popupView.addView(divider);
	    		}
	    	}
			// The transparent ColorDrawable gives the window a background, which older platform
			// versions need before an outside touch will dismiss a PopupWindow.
			mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ColorDrawable dw = new ColorDrawable(0x00000000);            
			mPopupWindow.setBackgroundDrawable(dw);
		}
		/**
		 * From API 24 the popup is placed at absolute coordinates: x is the screen width, so it
		 * sits at the right edge, and y = screen height - popup height - bar height, for example
		 * 1920 - 300 - 120 = 1500.
		 */
		@SuppressLint("NewApi")
		public void show() {
			isShowPopWindow = true;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mPopupWindow.showAtLocation(mLocationParent, Gravity.NO_GRAVITY, getWidth(),getHeight() - measurePopupHeight(mPopupWindow) - mLocationParent.getMeasuredHeight());
			}else {
				mPopupWindow.showAtLocation(mLocationParent, Gravity.RIGHT|Gravity.BOTTOM, 0,mLocationParent.getMeasuredHeight());
			}
			// Focus and outside-touch are set after showing, and update() then applies them to the
			// window already on screen.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
		}
		
		/**
		 * Shows or hides entries by fixed child index of the popup content: on a margin stock
		 * child 2 shows while trading and child 4 otherwise, with child 3 hidden either way; on
		 * other stocks children 1 to 4 are hidden.
		 */
		public void updateMoreMenuItems(boolean isRzrq) {
			// Child indices count every child of the content view, dividers included, so the
			// config order and the inflated layout determine which shortcut each index hits.
			if(isRzrq) {
				if(isTrading) {
					((ViewGroup)mPopupWindow.getContentView()).getChildAt(2).setVisibility(View.VISIBLE);
					((ViewGroup)mPopupWindow.getContentView()).getChildAt(3).setVisibility(View.GONE);
					((ViewGroup)mPopupWindow.getContentView()).getChildAt(4).setVisibility(View.GONE);
				}else {
					((ViewGroup)mPopupWindow.getContentView()).getChildAt(2).setVisibility(View.GONE);
					((ViewGroup)mPopupWindow.getContentView()).getChildAt(3).setVisibility(View.GONE);
					((ViewGroup)mPopupWindow.getContentView()).getChildAt(4).setVisibility(View.VISIBLE);
				}
			}else {
				((ViewGroup)mPopupWindow.getContentView()).getChildAt(1).setVisibility(View.GONE);
				((ViewGroup)mPopupWindow.getContentView()).getChildAt(2).setVisibility(View.GONE);
				((ViewGroup)mPopupWindow.getContentView()).getChildAt(3).setVisibility(View.GONE);
				((ViewGroup)mPopupWindow.getContentView()).getChildAt(4).setVisibility(View.GONE);
			}
		}
		
		public void dismiss() {
			mPopupWindow.dismiss();
		}
		/**
		 * The view's tag is the functionCode string set in refreshBottomBar; the popup closes
		 * after the action runs.
		 */
		@Override
		public void onClick(View v) {
			String functionCode = (String)v.getTag();
			
			handleShortcutClick(functionCode);
			dismiss();
		}
		
	}
	
	/**
	 * Popup listing the margin buy shortcuts (KDS_RZRQ_PTMR, KDS_RZRQ_RZMR, KDS_RZRQHuanQuan); it
	 * is built on the first KDS_RBuy tap with the same row layout as MorePopMenu.
	 */
	private class RbuyPopMenu implements View.OnClickListener{
		private PopupWindow mPopupWindow;
		public RbuyPopMenu(Context context, View locationParent) {
			mLocationParentRbuy = locationParent;
			int locationParentHeight = mLocationParentRbuy.getMeasuredHeight();
			
			LinearLayout popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kds_fenshi_rbuy_pop_layout, null);
			popupView.setBackgroundDrawable(DrawableUtils.getShadowDrawable(context, 
					SkinManager.getColor("popwindowBackgoundColor"), 
					RADIUS, SHADOW_SIZE, MAX_SHADOW_SIZE));
			// Explicit window height: one bar height per row plus 2 px per divider, for example 3
			// rows of 120 px give 3*120 + 2*2 = 364.
			int height = 0;
			for(int i=0, len=mKdsPopRBuyShortcutViewList.size(); i <len; ++i) {
	    		KdsShortcutView child =  mKdsPopRBuyShortcutViewList.get(i); 
				child.setPadding(DensityUtil2.dipToPx(context, 10),0, DensityUtil2.dipToPx(context, 10), 0);
				child.setOnClickListener(this);
				child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, locationParentHeight));
				child.setTitleColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				
	    		popupView.addView(child);
	    		
	    		height += locationParentHeight;
	    		if(i<mKdsPopRBuyShortcutViewList.size() - 1){
	    			height += 2;
	    			View divider = new View(context);
	    			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.getDimen(R.dimen.yt_divider_height)));
	    			divider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
	    			popupView.addView(divider);
	    		}
	    	}
			mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
			ColorDrawable dw = new ColorDrawable(0x00000000);            
			mPopupWindow.setBackgroundDrawable(dw);
		}
		/**
		 * Anchored at the left edge; from API 24 y is computed from the screen and popup heights
		 * as in MorePopMenu, while older versions offset it up from the bottom by the bar height.
		 */
		@SuppressLint("NewApi")
		public void show() {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mPopupWindow.showAtLocation(mLocationParentRbuy, Gravity.LEFT|Gravity.BOTTOM, 0,getHeight() - measurePopupHeight(mPopupWindow) - mLocationParentRbuy.getMeasuredHeight());
			}else {
				mPopupWindow.showAtLocation(mLocationParentRbuy, Gravity.LEFT|Gravity.BOTTOM, 0,mLocationParentRbuy.getMeasuredHeight());
			}
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
		}
		public void dismiss() {
			mPopupWindow.dismiss();
		}
		@Override
		public void onClick(View v) {
			String functionCode = (String)v.getTag();
			
			handleShortcutClick(functionCode);
			dismiss();
		}
	}
	/**
	 * Popup listing the margin sell shortcuts (KDS_RZRQ_PTMC, KDS_RZRQ_RQMC, KDS_RZRQHuanKuan),
	 * built on the first KDS_RSell tap; its height is computed as in RbuyPopMenu.
	 */
	private class RsellPopMenu implements View.OnClickListener{
		private PopupWindow mPopupWindow;
		public RsellPopMenu(Context context, View locationParent) {
			mLocationParentRsell = locationParent;
			int locationParentHeight = mLocationParentRsell.getMeasuredHeight();
			
			LinearLayout popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kds_fenshi_rsell_pop_layout, null);
			popupView.setBackgroundDrawable(DrawableUtils.getShadowDrawable(context, 
					SkinManager.getColor("popwindowBackgoundColor"), 
					RADIUS, SHADOW_SIZE, MAX_SHADOW_SIZE));
			int height = 0; 
			for(int i=0, len=mKdsPopRSellShortcutViewList.size(); i <len; ++i) {
	    		KdsShortcutView child =  mKdsPopRSellShortcutViewList.get(i); 
				child.setPadding(DensityUtil2.dipToPx(context, 10),0, DensityUtil2.dipToPx(context, 10), 0);
				child.setOnClickListener(this);
				child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, locationParentHeight));
				child.setTitleColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				
	    		popupView.addView(child);
	    		
	    		height += locationParentHeight;
	    		if(i<mKdsPopRSellShortcutViewList.size() - 1){
	    			height += 2;
	    			View divider = new View(context);
	    			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.getDimen(R.dimen.yt_divider_height)));
	    			divider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
	    			popupView.addView(divider);
	    		}
	    	}
			mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
			ColorDrawable dw = new ColorDrawable(0x00000000);            
			mPopupWindow.setBackgroundDrawable(dw);
		}
		/**
		 * From API 24 the popup starts a quarter of the screen width from the left, 270 px on a
		 * 1080 px screen; older versions centre it and shift it left by a tenth of the width, -108
		 * px on that screen.
		 */
		@SuppressLint("NewApi")
		public void show() {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mPopupWindow.showAtLocation(mLocationParentRsell, Gravity.LEFT|Gravity.BOTTOM, (int)(getWidth() * 0.25f),getHeight() - measurePopupHeight(mPopupWindow) - mLocationParentRsell.getMeasuredHeight());
			}else {
				mPopupWindow.showAtLocation(mLocationParentRsell, Gravity.CENTER|Gravity.BOTTOM, (int)(getWidth() * -0.1f),mLocationParentRsell.getMeasuredHeight());
			}
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
		}
		public void dismiss() {
			mPopupWindow.dismiss();
		}
		@Override
		public void onClick(View v) {
			String functionCode = (String)v.getTag();
			
			handleShortcutClick(functionCode);
			dismiss();
		}
	}
	/**
	 * Installs a page's main view after a short delay, then refreshes refreshFragment, which may
	 * be a different page from the one just installed.
	 */
	class InstallMainViewRunnable implements Runnable{
		private int position;
		public InstallMainViewRunnable(int position) {
			this.position = position;
		}
		@Override
		public void run() {
			HQStockDataInfoFragmentArr[position].installMainView();
			if(refreshFragment != null) {
				refreshFragment.refresh();
			}
			
		}
	}
	/**
	 * Runs after a swipe settles or after focus returns: it installs the current page's secondary
	 * views, then rebuilds the bottom bar and watchlist state for that page.
	 */
	class ScrollRefreshRunnable implements Runnable{
		@Override
		public void run() {
			if(mCurrentHQStockDataInfoLayout != null) {
				mCurrentHQStockDataInfoLayout.installOtherMainView();
			}
			refreshBottomBar();
			refreshAddStockState();
		}
		
	}
	/**
	 * A single shared instance, so removeCallbacks in onPageScrollStateChanged can cancel a
	 * refresh that is still pending before posting a new one.
	 */
	private ScrollRefreshRunnable mScroolRefreshRunnable = new ScrollRefreshRunnable(); 

	/**
	 * Builds the action bar title view, the pager and its listeners from the intent extras
	 * (HQ_POSITION, StockType and the kline and tab indices), then allocates the page array and
	 * sets up the optional sensor helper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window flags take effect only when set before the content view is created, so hardware
		// acceleration is requested ahead of super.onCreate and setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		// The screen starts locked to portrait; when is_open_sensor is set, the sensor helper
		// handles rotation later.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mSkinManager = SkinManager.getInstance(this);
		// Registered here and removed in onDestroy, so skin changes recolour the action bar while
		// the activity exists.
		SkinManager.setOnSkinChangeListener(this);
		
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.showBottomBar();
		mActionBar.hideBottomBar();
		mTitleView = mActionBar.getTitleView();
		mTitleView.setSeparator(" ");
		mTitleView.setTextSize(16f, 14f);
		setContentView(R.layout.hq_activity_ptr_scroll_in_vp);
		
		Bundle bundle = getIntent().getExtras();
		checkPosition = bundle.getInt("HQ_POSITION");
		stockType = bundle.getString("StockType");

		addOrDeleteBtn = (ImageView) mActionBar.findViewById(R.id.sb_search);
		
		mBottomBarLayout = (KdsBottomBarWorkspace) findViewById(R.id.kbbw_bottombarShortcut);
		
		ViewPager mViewPager = (ViewPager) findViewById(R.id.hq_vp_scrool);
		// The adapter fixes its page count from the cache list size at construction, so the cache
		// should be filled before this activity starts.
		StockPagerAdapter adapter = new StockPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(checkPosition);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Updates stockInfo, the title and the sensor helper for the newly selected page, and
			// sets SysConfigs.isHkStock true only for stock types 517 and 529.
			@Override
			public void onPageSelected(int arg0) {
				Logger2.d("position", "" + arg0);
				if(arg0 < 0)
				{
					
					backKeyCallBack();
				}
				Logger2.d("个股详情调试信息", "滑动页面加载-onPageSelected position：" + arg0);
				if (arg0 < StockCacheInfo.getCacheList().size()) {
					stockInfo = StockCacheInfo.getCacheList().get(arg0);
					
					// Keeps the current subtitle if one is shown, otherwise shows "------" until
					// data arrives.
					setActionBarText(stockInfo.stockName, 
							stockInfo.stockCode,
							!TextUtils.isEmpty(mActionBar.getSubtitle())?mActionBar.getSubtitle().toString():"------","");
						
					if(isOpenSensor) {
						mSwitchPortraitAndLandscapeBySensor.setStockCacheInfo(stockInfo.stockName, stockInfo.stockCode,
								stockInfo.marketId, stockInfo.stockType);
					}
					if(stockInfo != null)
					{
						switch(stockInfo.stockType)
						{
						case 517:
						case 529:
							SysConfigs.isHkStock = true;
							break;
						default:
							SysConfigs.isHkStock = false;
							break;
						}
					}
				}
			}
			
			// The first callback at the initial position does one-time setup: it picks the current
			// layout and applies the kline type and tab indices from the intent; later callbacks
			// only record scrollPosition.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Logger2.d("个股详情调试信息", "滑动页面加载-onPageScrolled position：" + position+",positionOffset:"+positionOffset);

				if (StockCacheInfo.getCacheList().size() > 0) {
					refreshFragment = mCurrentHQStockDataInfoLayout;

					if (checkPosition == position) {
						stockInfo = StockCacheInfo.getCacheList().get(checkPosition);
						if (isOpenSensor) {
							mSwitchPortraitAndLandscapeBySensor.setStockCacheInfo(
									stockInfo.stockName, stockInfo.stockCode, 
									stockInfo.marketId, stockInfo.stockType);
						}

						setActionBarText(stockInfo.stockName, 
								stockInfo.stockCode,
								"------","");
						// Returning before checkPosition is reset leaves the one-time setup
						// pending, so the next callback tries again once pages exist.
						if(HQStockDataInfoFragmentArr == null ||HQStockDataInfoFragmentArr.length == 0){

							return;
						}

						mCurrentHQStockDataInfoLayout = HQStockDataInfoFragmentArr[position];
						currentPosition = position;
						refreshFragment = mCurrentHQStockDataInfoLayout;
						checkPosition = -1;
						
						// These keys are the ones showAddUserStockDialog writes, so a page
						// reopened from search keeps the chart type and tabs the user had.
						if(bundle != null) {
							mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType((short)bundle.getInt("HQ_STOCKINFO_FSKLINE_TYPE"));
							
							
							mCurrentHQStockDataInfoLayout.setCurrIndex(bundle.getInt("HQ_STOCKINFO_ZX_INDEX"), bundle.getInt("HQ_STOCKINFO_F10_INDEX")) ;
						}
					} else {
						scrollPosition = position;
					}
				}
			}

			// When a swipe comes to rest, switches to the settled page and, if it differs from
			// refreshFragment, copies the old page's kline type and tab indices to it before
			// scheduling the bar refresh 300 ms later.
			@Override
			public void onPageScrollStateChanged(int state) {
				
				try {
					// Cancels any pending bar refresh, so quick successive swipes run only the
					// last one.
					mBottomBarLayout.removeCallbacks(mScroolRefreshRunnable);
					
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						pageReqFlag = false;
					} else if (state == ViewPager.SCROLL_STATE_IDLE) {
						pageReqFlag = false;
						
						// Example: swiping from page 2 to 3 reports position 3 once settled, so
						// currentPosition becomes 3, layout 3 takes layout 2's chart type, and
						// refreshFragment moves to layout 3.
						currentPosition = scrollPosition;
						mCurrentHQStockDataInfoLayout = HQStockDataInfoFragmentArr[currentPosition];
						if ((mCurrentHQStockDataInfoLayout)!= refreshFragment) {								
							
							short currentRefreshKlineType = refreshFragment.getCurrentRefreshKlineType();
							mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType(currentRefreshKlineType);
							
							short[] arr = refreshFragment.getCurrIndex();
							mCurrentHQStockDataInfoLayout.setCurrIndex(arr[0], arr[1]);
							refreshFragment = mCurrentHQStockDataInfoLayout;
							mBottomBarLayout.postDelayed(mScroolRefreshRunnable, 300l);
						}
					}
				}catch (Exception e) {
					
				}
				Logger2.d("个股详情调试信息", "滑动页面加载-onPageScrollStateChanged state：" + state);
			}
		});
		
		// The array is sized to the adapter's count; until this line runs, createPageView returns
		// null for every position.
		HQStockDataInfoFragmentArr = new HQStockDataInfoLayout[adapter.getCount()];
		
		KlineStateMgr.getInstance().getData();
		
		// The sensor helper exists only when the is_open_sensor resource is true; onResume starts
		// it and onStop stops it, and both check the same flag.
		isOpenSensor = Res.getBoolean(R.bool.is_open_sensor);
		if (isOpenSensor) {
			mSwitchPortraitAndLandscapeBySensor = new SwitchPortraitAndLandscapeBySensor(this, false);
		}
		
		loadSkin();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	/**
	 * Restarts the sensor helper with the current stock, resumes the current page, starts auto
	 * refresh and creates the config manager, then after 300 ms rebuilds the menu, reapplies the
	 * global kline type and may show the first-use guide.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black, R.drawable.abs__navigation_back_white));
		if (isOpenSensor) {
			if(stockInfo != null) {
				mSwitchPortraitAndLandscapeBySensor.setStockCacheInfo(stockInfo.stockName, stockInfo.stockCode,
						stockInfo.marketId, stockInfo.stockType);
			}
			mSwitchPortraitAndLandscapeBySensor.start(this);
		}
		if (mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.setFQType();
			mCurrentHQStockDataInfoLayout.onResume();
		}
		
		setMenuPriority(1);
		postAutoRefresh(mBottomBarLayout);
		
		// refreshBottomBar reads config through this manager and only runs from posted runnables
		// after the first resume, so it must be created here before any bar build.
		if(mLocalConfigManager == null) {
			mLocalConfigManager = new LocalConfigManager(this);
		}
		mBottomBarLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				supportInvalidateOptionsMenu();
				if (mCurrentHQStockDataInfoLayout != null) {
					mCurrentHQStockDataInfoLayout.setKdsStockDataInfoViewKlineType(KlineUtils.getKlineType());
				}
				try
				{
					toShowFirstIndicateView();
				} catch (Exception ignore){}
			}
		}, 300l);
		// Closes a share panel that may still be open when the user comes back from a share
		// target.
		if(shareBundler != null){
			shareBundler.hide();
		}
		
		// Falls back to the intent's StockType before any page has been selected; for example
		// "517" sets the flag true and "1" sets it false, while an empty value leaves it
		// unchanged.
		String curStockType = stockInfo != null ? String.valueOf(stockInfo.stockType) : stockType;
		if(!StringUtils.isEmpty(curStockType)){
			if(curStockType.equals("517") || curStockType.equals("529")){
				SysConfigs.isHkStock = true;
			}else
			{
				SysConfigs.isHkStock = false;
			}
		}
		
	}
	private void setActionBarText(String stockName, String stockCode, String subtitle, String rzrq) {
		this.mRzrq = rzrq;
		if(stockName != null && !stockName.equals("") && stockCode != null && !stockCode.equals("")) {
			mTitleView.setText(stockName.replace("　", "")+" ("+stockCode+")");
		}else {
			mTitleView.setText("----");
		}
		// Reads stockInfo, so stockInfo must be set before the call; both callers assign it just
		// before calling.
		if(stockInfo.marketId==9)
			mTitleView.setTextSize(13f, 13f);
		
		mActionBar.setSubTitleLeft(rzrq);
		
		mActionBar.setSubtitle(StringUtils.isEmpty(subtitle)?"---":subtitle);
	}
	/**
	 * Reports the share result from the SDK: code 0 shows the success text, 1 the cancel text, 2
	 * the failure text with the SDK's message, and any other code shows nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, "微博分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "微博取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, "微博分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
				break;
			}

		}
	}
	
	
	/**
	 * isAdd true means the stock is already on the watchlist, so the button shows its pressed icon
	 * and the delete title; false shows the normal icon and the add title.
	 */
	private void updateAddButtonState(boolean isAdd,KdsShortcutView shortcutView) {
		if(!isAdd) {
			shortcutView.setImageDrawable(shortcutView.getNormalDrawable());
			shortcutView.setTitle(Res.getString(R.string.kds_hq_fenshi_add_stock));
		}else {
			shortcutView.setImageDrawable(shortcutView.getPressedDrawable());
			shortcutView.setTitle(Res.getString(R.string.kds_hq_fenshi_delete_stock));
		}
	}
	/**
	 * Each time the window regains focus, including after dialogs or other screens, the current
	 * page reinstalls its main view and the bar refresh is posted 10 ms later; exceptions are only
	 * logged.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Logger2.d("tag", "onWindowFocusChanged onWindowFocusChanged:" + this);
		if(hasFocus) {
			try {
				if (mCurrentHQStockDataInfoLayout != null) {
					mCurrentHQStockDataInfoLayout.installMainView();
				}
				
				mBottomBarLayout.postDelayed(mScroolRefreshRunnable, 10l);
			} catch (Exception e) {
				Log.e("HQStockDataInfoFragAct", e.getMessage());
			}
		}
	}
	/**
	 * Picks the config list for the current page: index or isHKStock pages use
	 * KDS_ZhiShu_Bottom_Tabbar, options use KDS_GeGuGiGuan_Bottom_Tabbar, margin stocks use
	 * KDS_GeGu_Bottom_Tabbar while trading and KDS_GeGu_Bottom_Tabbar1 otherwise, and all other
	 * stocks use KDS_GeGu_Bottom_Tabbar.
	 */
	private void refreshBottomBar(){
		
		if(mCurrentHQStockDataInfoLayout != null)	{
			List<Map<String, String>> bottomBtnMapList = null;
			if(mCurrentHQStockDataInfoLayout.isStockIndex() || mCurrentHQStockDataInfoLayout.isHKStock()) {
				if (bottomConfigType != null) {
					if (bottomConfigType == this.STOCK_INDEX) {
						return;
					}
				}
				bottomConfigType = this.STOCK_INDEX;
				
				if(mZhiShuBottomBtnMapList == null) {
					mZhiShuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(
							mLocalConfigManager.getConfig(), "KDS_ZhiShu_Bottom_Tabbar",
							new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
				}
				bottomBtnMapList = mZhiShuBottomBtnMapList;
			}else {
				if (mCurrentHQStockDataInfoLayout.isGeGuqiquan()) {
					if (bottomConfigType != null) {
						if (bottomConfigType == this.STOCK_GGQQ) {
							return;
						}
					}
					bottomConfigType = this.STOCK_GGQQ;
					if (mGgQqBottomBtnMapList == null) {
						mGgQqBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(
								mLocalConfigManager.getConfig(), "KDS_GeGuGiGuan_Bottom_Tabbar",
								new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
					}
					bottomBtnMapList = mGgQqBottomBtnMapList;
				} else {
					// Margin stocks in trading mode and ordinary stocks share the STOCK_USER kind,
					// so moving between them does not rebuild the bar.
					if(Res.getBoolean(R.bool.is_show_margin_trading)) {
						if(mCurrentHQStockDataInfoLayout.isRZRQ()) {
							if(isTrading) {
								if (bottomConfigType != null) {
									if (bottomConfigType == this.STOCK_USER) {
										return;
									}
								}
								bottomConfigType = this.STOCK_USER;
								if(mGeGuBottomBtnMapList == null) {
									mGeGuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(
											mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar",
											new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
								}
								bottomBtnMapList = mGeGuBottomBtnMapList;
							}else {
								if (bottomConfigType != null) {
									if (bottomConfigType == this.STOCK_RZRQ) {
										return;
									}
								}
								bottomConfigType = this.STOCK_RZRQ;
								if(mGeGuRZRQBottomBtnMapList == null) {
									mGeGuRZRQBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(
											mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar1",
											new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
								}
								bottomBtnMapList = mGeGuRZRQBottomBtnMapList;
							}
						}else {
							if (bottomConfigType != null) {
								if (bottomConfigType == this.STOCK_USER) {
									
									return;
								}
							}
							bottomConfigType = this.STOCK_USER;
							if(mGeGuBottomBtnMapList == null) {
								mGeGuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(
										mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar",
										new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
							}
							bottomBtnMapList = mGeGuBottomBtnMapList;
						}
					}else {
						if (bottomConfigType != null) {
							if (bottomConfigType == this.STOCK_USER) {
								return;
							}
						}
						bottomConfigType = this.STOCK_USER;
						if(mGeGuBottomBtnMapList == null) {
							mGeGuBottomBtnMapList = JsonConfigsParser.getJsonConfigInfo(
									mLocalConfigManager.getConfig(), "KDS_GeGu_Bottom_Tabbar",
									new String[] { "functionCode", "simpleName", "traditionalName", "iconUrlNor", "iconUrlSel" });
						}
						bottomBtnMapList = mGeGuBottomBtnMapList;
					}
				}
			}
			Logger2.d("更新底部菜单", "底部菜单类型 bottomConfigType = " + bottomConfigType);
			// bottomConfigType is already updated at this point, so a page kind with an empty
			// config keeps the bar hidden until the kind changes.
			if (bottomBtnMapList == null || bottomBtnMapList.size() == 0) {
				mActionBar.hideBottomBar();
				return;
			} else {
				mActionBar.showBottomBar();
			}
			isMoreBtn = false;
			// All four lists are cleared before the rebuild, so views from the previous build stay
			// only in popups that were already created.
			mKdsShortcutViewList.clear();
			mKdsPopMoreShortcutViewList.clear();
			mKdsPopRBuyShortcutViewList.clear();
			mKdsPopRSellShortcutViewList.clear();
			// Each config row becomes a KdsShortcutView tagged with its functionCode, with normal
			// and selected SVG icons, skin colours and a title in traditional or simplified text
			// depending on the current language.
			for (int i=0,len=bottomBtnMapList.size(); i<len; ++i) {
				map = bottomBtnMapList.get(i);
				KdsShortcutView shortcutView = new KdsShortcutView(this);
				shortcutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				shortcutView.setTag(map.get("functionCode"));	
				shortcutView.setIconRenderers(mLocalConfigManager.getSVGParserRenderer(map.get("iconUrlNor")), 
						mLocalConfigManager.getSVGParserRenderer(map.get("iconUrlSel")));
				shortcutView.setColors(
						SkinManager.getColor("bottomBarUnSelectedTextColor"),
						SkinManager.getColor("bottomBarSelectedTextColor"),
						SkinManager.getColor("bottomBarSelectedBgColor"),
						SkinManager.getColor("bottomBarBackgroundColor"));
				shortcutView.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE 
						? map.get("traditionalName") : map.get("simpleName"));
				//买入
				if(map.get("functionCode").equals("KDS_Buy") && TextUtils.isEmpty(map.get("iconUrlSel"))) {
					// A Buy or Sell row without a selected icon is drawn as a coloured button: the
					// icon is hidden, the state colours are set to -1, and a fixed buy or sell
					// background colour is used.
					shortcutView.findViewById(R.id.siv_topicon).setVisibility(View.GONE);
					shortcutView.setColors(-1,-1,-1,-1);
					shortcutView.setUnBgColor(Res.getColor(R.color.hq_stock_botton_bg_buy));
				}else if(map.get("functionCode").equals("KDS_Sell") && TextUtils.isEmpty(map.get("iconUrlSel"))) {
					shortcutView.findViewById(R.id.siv_topicon).setVisibility(View.GONE);
					shortcutView.setColors(-1,-1,-1,-1);
					shortcutView.setUnBgColor(Res.getColor(R.color.hq_stock_botton_bg_sell));
				}else {
					// From the second item on, a divider shows inside the shortcut view when
					// hq_shortcutView_isShowDivider is set.
					if(Res.getBoolean(R.bool.hq_shortcutView_isShowDivider) && i >= 1){
						try {
							View divider = shortcutView.findViewById(R.id.shortcut_divider_view);
							divider.setVisibility(View.VISIBLE);
						}catch (Exception e) {
							Logger2.e("hq_shortcutView_isShowDivider", e.getMessage());
						}
					}
				}
				// Items up to and including KDS_More go to the bar, and the whole list is passed
				// again on each pass; for rows Buy, Sell, More, Share the bar ends with Buy, Sell,
				// More and the popup gets Share.
				if(!isMoreBtn) {
					if(Res.getBoolean(R.bool.hq_shortcutView_isHorizontal)){
						shortcutView.setOrientation(LinearLayout.HORIZONTAL);
					}
					mKdsShortcutViewList.add(shortcutView);
					KdsShortcutView[] shortcutViews = new KdsShortcutView[mKdsShortcutViewList.size()];
					for(int j=0; j<shortcutViews.length; ++j) {
						shortcutViews[j] = mKdsShortcutViewList.get(j);
					}
					if(shortcutViews != null) {
						mBottomBarLayout.setShortcutViews(shortcutViews);
						mBottomBarLayout.setOnSwitchStockListener(this);
					}
				}else {
					mKdsPopMoreShortcutViewList.add(shortcutView);
					shortcutView.setOrientation(LinearLayout.HORIZONTAL);
				}
				// With margin trading enabled, the margin buy and sell codes are also collected
				// for the two popups whatever their position, and the mode-switch codes
				// KDS_Regular_Way and KDS_Margin_Trading are hidden from view.
				if(Res.getBoolean(R.bool.is_show_margin_trading)) {
					if(map.get("functionCode").equals("KDS_RZRQ_PTMR") ||
							map.get("functionCode").equals("KDS_RZRQ_RZMR") ||
							map.get("functionCode").equals("KDS_RZRQHuanQuan")) {
						mKdsPopRBuyShortcutViewList .add(shortcutView);
						shortcutView.setOrientation(LinearLayout.HORIZONTAL);
					}
					if(map.get("functionCode").equals("KDS_RZRQ_PTMC") ||
							map.get("functionCode").equals("KDS_RZRQ_RQMC") ||
							map.get("functionCode").equals("KDS_RZRQHuanKuan")) {
						mKdsPopRSellShortcutViewList .add(shortcutView);
						shortcutView.setOrientation(LinearLayout.HORIZONTAL);
					}
					if(map.get("functionCode").contains("KDS_Regular_Way") || 
							map.get("functionCode").contains("KDS_Margin_Trading") ) {
		    			shortcutView.setVisibility(View.GONE);
		    		}
				}
				if(map.get("functionCode").equals("KDS_More")) {
					isMoreBtn = true;
				}
				// Any function code containing kds_no_show stays in its list but is hidden.
				if(map.get("functionCode").contains("kds_no_show")){
	    			shortcutView.setVisibility(View.GONE);
	    		}
				
			}
			// The rebuilt bar has a new add button, so its state is set again right away.
			refreshAddStockState();
		}		
	}
	
	/**
	 * Looks up whether the current stock is on the local watchlist, updates the action-bar icon,
	 * and records the stock in the footprint table on every call; the flag stays false when
	 * stockInfo or its code is null.
	 */
	private void refreshAddStockState(){

		boolean isAddStockFlag = false;
		if(stockInfo != null && stockInfo.stockCode != null){
			isAddStockFlag = UserStockSQLMgr.isExistStock(this, stockInfo.stockCode, stockInfo.marketId+"");
			boolean isAdd = isAddStockFlag;
			if(addButton != null) {
				if(isAdd) {
					addButton.setSVGRenderer(new SVGParserRenderer(
							HQStockDataInfoFragmentActivity.this,
							R.raw.kds_action_bar_del_stock), "");
				}else {
					addButton.setSVGRenderer(new SVGParserRenderer(
							HQStockDataInfoFragmentActivity.this,
							R.raw.kds_action_bar_add_stock), "");
				}
			}
			KdsMyfootprintSQLMgr.insertData(HQStockDataInfoFragmentActivity.this, stockInfo.stockCode, 
					stockInfo.stockName, stockInfo.marketId+"");
		}
		// Scans the bar's children for the KDS_ADD_USERSTOCK view and sets its icon and title from
		// the flag.
		int count = mBottomBarLayout.getChildCount();
		// 遍历搜索
		for(int i =0;i < count ; i++){
			View view = mBottomBarLayout.getChildAt(i);
			if(view.getTag().equals("KDS_ADD_USERSTOCK") && view instanceof KdsShortcutView){
				KdsShortcutView shortcutView = (KdsShortcutView)view;
				updateAddButtonState(isAddStockFlag,shortcutView);
			}
		}
	}
   
	/**
	 * Stops the sensor helper started in onResume, when the sensor feature is enabled.
	 */
	@Override
	protected void onStop() {
		
		super.onStop();
		if (isOpenSensor) {
			mSwitchPortraitAndLandscapeBySensor.stop();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Stops auto refresh and unregisters the skin listener added in onCreate.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		setCanAutoRefresh(false);
		SkinManager.removeOnSkinChangeListener(this);
		
	}
	
	/**
	 * Both refresh paths run the base behaviour and then pass on only to the visible page; other
	 * cached pages are not refreshed.
	 */
	@Override
	public void refresh() {
		super.refresh();
		if(mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.refresh();
		}
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		if(mCurrentHQStockDataInfoLayout != null) {
			mCurrentHQStockDataInfoLayout.autoRefresh();
		}
	}
	
	/**
	 * The stored flag defaults to the negation of showFirstIndicateView: with that resource false
	 * the default is true and no guide appears; with it true the two-image guide shows once and
	 * the flag is then saved as true.
	 */
	private void toShowFirstIndicateView() {
		boolean isHasOpened = (Boolean) SharedPreferenceUtils.getPreference("PNAME_MY_STOCK", "KEY_FS_INDIC", !Res.getBoolean(R.bool.showFirstIndicateView));
		if(!isHasOpened) {
			SharedPreferenceUtils.setPreference("PNAME_MY_STOCK", "KEY_FS_INDIC", true);
			ImageGuidePopup pop = new ImageGuidePopup(this, new int[]{R.drawable.hq_fs_image_guide,R.drawable.hq_fs_image_guide_2});
			pop.show();
		}
	}
	/**
	 * Clears the isHkStock flag while the screen is in the background; onResume and page selection
	 * set it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SysConfigs.isHkStock = false;
	}
	
	/**
	 * Last shortcut view tapped through the bottom bar.
	 */
	private View view; 
	/**
	 * Corner radius and shadow sizes for the shadow drawables behind the three popups.
	 */
	private final int RADIUS = 0;
	private final int SHADOW_SIZE = 4;
	private final int MAX_SHADOW_SIZE = 4;
	/**
	 * Bottom-bar tap callback; the tapped view's tag carries the function code.
	 */
	@Override
	public void onSwitchStock(View shortcutView, int orientation) {
		view = shortcutView;
		handleShortcutClick((String)view.getTag());
	}
	/**
	 * Routes a function code from the bar or a popup to its action; codes that match no case do
	 * nothing unless margin trading is enabled.
	 */
	private void handleShortcutClick(String functionCode){
			// a view without a function code matches no action
			if (functionCode == null) {
				return;
			}
			switch (functionCode) {
			
			// Trade codes are remapped by stock type: 513 or 516 become KDS_GFZR_XJMM_Buy, 514
			// KDS_GFZR_DJMM_Buy, 515 KDS_GFZR_ZSMM_Buy, 517 KDS_HGT_BUY and 529 KDS_SGT_BUY; any
			// other type passes the code through unchanged.
			case "KDS_GGQQ_KC":
			case "KDS_GGQQ_PC":
			case "KDS_CheDan":
			case "KDS_Buy":
				if(stockInfo.stockType == 513 || stockInfo.stockType == 516) {
					functionCode = "KDS_GFZR_XJMM_Buy";
				}else if(stockInfo.stockType == 514) {
					functionCode = "KDS_GFZR_DJMM_Buy";
				}else if(stockInfo.stockType == 515) {
					functionCode = "KDS_GFZR_ZSMM_Buy";
				}else if(stockInfo.stockType == 517) {		
					functionCode = "KDS_HGT_BUY";
				}else if(stockInfo.stockType == 529) {				
					functionCode = "KDS_SGT_BUY";				
				} 
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
				break;
				
			// Same type mapping as the buy group, producing the matching sell codes.
			case "KDS_Sell":
				if(stockInfo.stockType == 513 || stockInfo.stockType == 516) {
					functionCode = "KDS_GFZR_XJMM_Sell";
				}else if(stockInfo.stockType == 514) {
					functionCode = "KDS_GFZR_DJMM_Sell";
				}else if(stockInfo.stockType == 515) {	
					functionCode = "KDS_GFZR_ZSMM_Sell";
				}else if(stockInfo.stockType == 517) {	
					functionCode = "KDS_HGT_SELL";
				}else if(stockInfo.stockType == 529) {				
					functionCode = "KDS_SGT_SELL";				
				} 
				mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
				break;
				
			case "KDS_ADD_USERSTOCK":
				isWarning = false;
				addOrRemoveUserStock();
				break;
			// The popup is created once and anchored to the bottom action bar; its entry
			// visibility is updated for the current page before each showing.
			case "KDS_More":
			
				if(mMorePopMenu == null) {
					mMorePopMenu = new MorePopMenu(this,findViewById(R.id.abs__bottom_action_bar));
				}
				isShowRZRQ = mCurrentHQStockDataInfoLayout.isRZRQ();
				mMorePopMenu.updateMoreMenuItems(isShowRZRQ);
				mMorePopMenu.show();
				break;
			// Each tap creates a new ShareBundler, which onResume hides later; every target first
			// writes a screenshot to screenTemp.png in the image cache directory, replacing the
			// previous one, and gives up if the capture fails.
			case "KDS_Share":
				shareBundler = new ShareBundler(this);
				if(Res.getBoolean(R.bool.is_show_qq_and_sinaweibo_share)){
					shareBundler.setShowQQAndSinaWeiboShare(true);
				}

				mShareTools = new ShareTools(this);
				shareBundler.init(this);
				
				shareBundler.show();
				shareBundler.setItemOnClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ShareItem item = shareBundler.getItem(position);
							// The first, second and fourth targets first check through
							// isInstallback that the needed app is available; sinaWeibo shares
							// without that check.
							if("wechat".equals(item.tag)){
								if(shareBundler.isInstallback(item,item.title)){
									File screenShot = new File(AssetReader.getCacheRootDir(HQStockDataInfoFragmentActivity.this, "image"), "screenTemp.png");
									if (!ScreenShot.shoot(HQStockDataInfoFragmentActivity.this, screenShot)) return;
									mShareTools.shareToWXImage(0,screenShot.getAbsolutePath());
								}

							}else if("wechatFriend".equals(item.tag)){
								if(shareBundler.isInstallback(item,"微信")){
									File screenShot = new File(AssetReader.getCacheRootDir(HQStockDataInfoFragmentActivity.this, "image"), "screenTemp.png");
									if (!ScreenShot.shoot(HQStockDataInfoFragmentActivity.this, screenShot)) return;
									mShareTools.shareToWXImage(1,screenShot.getAbsolutePath());
								}

							}else if("sinaWeibo".equals(item.tag)){
								File screenShot = new File(AssetReader.getCacheRootDir(HQStockDataInfoFragmentActivity.this, "image"), "screenTemp.png");
								if (!ScreenShot.shoot(HQStockDataInfoFragmentActivity.this, screenShot)) return;
								mShareTools.shareImageTOsinaWeibo(screenShot.getAbsolutePath());
							}else if("qqFriend".equals(item.tag)){
								if(shareBundler.isInstallback(item,"qq")){
									File screenShot = new File(AssetReader.getCacheRootDir(HQStockDataInfoFragmentActivity.this, "image"), "screenTemp.png");
									if (!ScreenShot.shoot(HQStockDataInfoFragmentActivity.this, screenShot)) return;
									mShareTools.SharePictureToQQ(screenShot.getAbsolutePath(), qqShareListener);
								}

							}else if("qqZone".equals(item.tag)){
								if (shareBundler.isInstallback(item, "qq")) {
									File screenShot = new File(AssetReader.getCacheRootDir(HQStockDataInfoFragmentActivity.this, "image"), "screenTemp.png");
									if (!ScreenShot.shoot(HQStockDataInfoFragmentActivity.this, screenShot)) return;
									mShareTools.shareToQzoneShuoshuo(qqShareListener, screenShot.getAbsolutePath());
								}

							}
						}
				});
				break;
			// Opens the diagnosis screen for the current stock code.
			case "KDS_Diagnose":
				Bundle bundle = new Bundle();
				bundle.putString("TitleText", "个股诊断");
				bundle.putString("StockCode", stockInfo.stockCode);
				KActivityMgr.switchWindow(HQStockDataInfoFragmentActivity.this, F10DiagnoseActivity.class, bundle, false);
				break;
			// Opens an H5 page whose URL ends with the current stock code.
			case "KDS_Stock_Serach":
				Intent intent=new Intent();
				intent.putExtra("key_h5url","http://203.0.113.10/stock/index.html#multi/"+stockInfo.stockCode);
				intent.setClass(HQStockDataInfoFragmentActivity.this,TouguShowH5Activity.class);
	            startActivity(intent);
				break;
			// Runs the watchlist routine with isWarning true, so no server delete is sent, then
			// passes the stock through the static ViewParams.bundle before opening the warning
			// screen with a null bundle.
			case "KDS_WarningSet":
				isWarning = true;
				addOrRemoveUserStock();
				ViewParams.bundle.putBoolean("isModified", false);
				ViewParams.bundle.putString("HQ_STOCKCODE", stockInfo.stockCode);
				ViewParams.bundle.putInt("HQ_MARKETID", stockInfo.marketId);
				ViewParams.bundle.putString("HQ_STOCKTYPE", String.valueOf(stockInfo.stockType));
				ViewParams.bundle.putInt("warningFlag", 1);
				KActivityMgr.switchWindow(HQStockDataInfoFragmentActivity.this, GPYJActivity.class, null, 0, false);
				break;
			// In margin mode, the two mode codes switch isTrading and rebuild the bar, KDS_RBuy
			// and KDS_RSell open their popups (created on first use), and the six margin trade
			// codes go straight to loadJiaoyiFun.
			default:
				if(Res.getBoolean(R.bool.is_show_margin_trading)) {
					if("KDS_Margin_Trading".equals(functionCode)){
						isTrading = false;
						refreshBottomBar();
					}else if("KDS_Regular_Way".equals(functionCode)) {
						isTrading = true;
						refreshBottomBar();
					}else if("KDS_RBuy".equals(functionCode)) {
						if(mRbuyPopMenu == null) {
							mRbuyPopMenu = new RbuyPopMenu(this,findViewById(R.id.abs__bottom_action_bar));
						}
						mRbuyPopMenu.show();
					}else if("KDS_RSell".equals(functionCode)) {
						if(mRsellPopMenu == null) {
							mRsellPopMenu = new RsellPopMenu(this,findViewById(R.id.abs__bottom_action_bar));
						}
						mRsellPopMenu.show();
					}else if("KDS_RZRQ_PTMR".equals(functionCode)){
						mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
					}else if("KDS_RZRQ_RZMR".equals(functionCode)){
						mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
					}else if("KDS_RZRQHuanQuan".equals(functionCode)){
						mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
					}else if("KDS_RZRQ_PTMC".equals(functionCode)){
						mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
					}else if("KDS_RZRQ_RQMC".equals(functionCode)){
						mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
					}else if("KDS_RZRQHuanKuan".equals(functionCode)){
						mCurrentHQStockDataInfoLayout.loadJiaoyiFun(functionCode);
					}
				}
				break;
		}
		
	}

	
	/**
	 * Adds or removes the current stock, which needs a KDS_ADD_USERSTOCK item in the bottom bar
	 * list; the page's addDeleteUserStock returns whether anything changed, and only then is the
	 * button updated and a server request sent.
	 */
	private void addOrRemoveUserStock() {
		if(mCurrentHQStockDataInfoLayout != null) {
			int index = indexOfShortcut("KDS_ADD_USERSTOCK");
			if (index < 0) {
				return;
			}
			if(index>=0) {
				
				StockCacheInfo stockCacheInfo = mCurrentHQStockDataInfoLayout.getCurrentStockInfo();
				String stockId = stockCacheInfo.marketId + ":" + stockCacheInfo.stockCode;
				String addSigleStockId = "";
				// With is_show_same_name_zhi_shu set, paired codes share one id: marketId 1 with
				// code 999999 gives stockId "1:000001" and addSigleStockId "1:999999"; other codes
				// keep addSigleStockId empty.
				if(Res.getBoolean(R.bool.is_show_same_name_zhi_shu)){
					if(stockCacheInfo.stockCode.equals("999999") || stockCacheInfo.stockCode.equals("000001")){
						stockId = stockCacheInfo.marketId + ":" + "000001";
						addSigleStockId  = stockCacheInfo.marketId + ":" + "999999";
					}else if(stockCacheInfo.stockCode.equals("999998") || stockCacheInfo.stockCode.equals("000002")){
						stockId = stockCacheInfo.marketId + ":" + "000002";
						addSigleStockId  = stockCacheInfo.marketId + ":" + "999998";
					}else if(stockCacheInfo.stockCode.equals("999997") || stockCacheInfo.stockCode.equals("000003")){
						stockId = stockCacheInfo.marketId + ":" + "000003";
						addSigleStockId  = stockCacheInfo.marketId + ":" + "999997";
					}
				}

				boolean flag = mCurrentHQStockDataInfoLayout.addDeleteUserStock(addSigleStockId, stockId);
				if(flag) {
					// 添加股票投资者更新按钮状态
					updateAddButtonState(mCurrentHQStockDataInfoLayout.getIsAddStockFlag(),mKdsShortcutViewList.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
					// The server is asked only for logged-in users and only when
					// kconfigs_isTimingUploadUserStock is off; UserStockNetListener undoes the
					// local change if the request fails.
					if (stockCacheInfo != null && !KdsUserAccount.isGuest()) {
						if(!Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
							if(mCurrentHQStockDataInfoLayout.getIsAddStockFlag()) {
								UserStockReq.reqZXGTBAdd(stockId, "自选", new UserStockNetListener(this), "zxgtbAdd_"+stockId, false);
							}else if (!isWarning){

								UserStockReq.reqZXGTBDel(stockId, "自选", new UserStockNetListener(this), "zxgtbDel_"+stockId, false);

								// A paired code gets a second delete request for its other id.
								if(Res.getBoolean(R.bool.is_show_same_name_zhi_shu) && !StringUtils.isEmpty(addSigleStockId)){

									UserStockReq.reqZXGTBDel(addSigleStockId, "自选", new UserStockNetListener(this), "zxgtbDel_"+addSigleStockId, false);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear search of the bar list only, comparing view tags with equals; returns -1 when absent,
	 * so shortcuts shown in popups are never found here.
	 */
	private int indexOfShortcut(String tag){
		for(int i=0; i<mKdsShortcutViewList.size(); ++i) {
			if(mKdsShortcutViewList.get(i).getTag().equals(tag)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Undoes a failed add: removes the row, has the page re-read its flag, and shows the add state
	 * on the button if the bar has one.
	 */
	public void deleteUserStockLocally(String stockCode,String market) {
		UserStockSQLMgr.deleteByStockCode(this, stockCode,market);
		mCurrentHQStockDataInfoLayout.setIsAddStockFlag();
		if(indexOfShortcut("KDS_ADD_USERSTOCK")>=0)
			updateAddButtonState(false,mKdsShortcutViewList.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
				
	}
	/**
	 * Undoes a failed delete by inserting the stock again into the 自选 group with fixed default
	 * fields, then syncs the page flag and the button.
	 */
	public void insertUserStockLocally(String stockCode,String market) {
		UserStockSQLMgr.insertData(this, "", stockCode, market, "", "自选", "0","");
		mCurrentHQStockDataInfoLayout.setIsAddStockFlag();
		if(indexOfShortcut("KDS_ADD_USERSTOCK")>=0)
			updateAddButtonState(mCurrentHQStockDataInfoLayout.getIsAddStockFlag(),mKdsShortcutViewList.get(indexOfShortcut("KDS_ADD_USERSTOCK")));
	}
	/**
	 * Hides the search button for marketId 9, installs the configured options menu, then replaces
	 * the right side with the custom layout.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		if(stockInfo != null && stockInfo.marketId==9 ) {
			mActionBar.hideSearchButton();
			
		}
		ActionBarEventMgr.getInitialize().setOptionsMenu(this,Res.getInteger(R.integer.kds_hq_stockinfo_right_bar));
		setupActionBarMenu();
		return true;
	}
	
	/**
	 * The three buttons exist only once the custom menu layout has finished loading, so they are
	 * set up in its completion callback.
	 */
	public void setupActionBarMenu() {
		mActionBar.setMenuLayout(R.layout.kds_common_actionbar_right_layout,
				new ActionBarView.OnCompleteMenuLayoutListener() {
					@Override
					public void onCompleted(View menuView) {
						initAddButton(menuView);
						initSearchButton(menuView);
						initRefreshButton(menuView);
					}
		});
	}
	/**
	 * Created only when hq_stockinfo_action_bar_is_show_add is set; the icon reflects the stock's
	 * presence in the local watchlist, and clicks go through onMenuItemAction.
	 */
	private void initAddButton(View menuView) {
		if(Res.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_add)){
			boolean isAdd = false;
			if(stockInfo != null){
				isAdd = UserStockSQLMgr.isExistStock(this, stockInfo.stockCode, stockInfo.marketId+"");
			}

			addButton = (SVGView) menuView.findViewById(R.id.sb_add);
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HQStockDataInfoFragmentActivity.this.onMenuItemAction(v);
				}
			});


			if(isAdd) {
				addButton.setSVGRenderer(new SVGParserRenderer(
						HQStockDataInfoFragmentActivity.this,
						R.raw.kds_action_bar_del_stock), "");
			}else {
				addButton.setSVGRenderer(new SVGParserRenderer(
						HQStockDataInfoFragmentActivity.this,
						R.raw.kds_action_bar_add_stock), "");
			}
		}
	}
	/**
	 * Sets the search icon for the current skin and sends clicks to onMenuItemAction.
	 */
	private void initSearchButton(View menuView) {
		if(Res.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_search)){
			searchButton = (ImageView) menuView.findViewById(R.id.sb_search);
			searchButton.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.abs__nav_right_search_black, R.drawable.abs__nav_right_search_white));
			searchButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HQStockDataInfoFragmentActivity.this.onMenuItemAction(v);
				}
			});
		}
	}
	/**
	 * Loads a linearly rotating animation for the progress button and replays the current
	 * showFlag, so a request that began before the menu existed still shows the spinner.
	 */
	private void initRefreshButton(View menuView) {
		if(Res.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_refresh)){
			refreshButton = (ImageView) menuView.findViewById(R.id.sb_refresh);
			refreshButton.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.abs__nav_right_refresh_black, R.drawable.abs__nav_right_refresh_white));
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HQStockDataInfoFragmentActivity.this.onMenuItemAction(v);
				}
			});

			mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.kds_refresh_rotate_loading_anim);
			mRotateAnimation.setInterpolator(new LinearInterpolator());

			mProgressBar = (ImageButton) menuView.findViewById(R.id.sb_progressBar);
			mProgressBar.setBackgroundResource(R.drawable.kds_common_refresh_progress_btn);
			if (showFlag) {
				showNetReqProgress();
			} else {
				hideNetReqProgress();
			}
		}
	}

	/**
	 * Records whether a network request is in progress, so the refresh button can match it when
	 * created later.
	 */
	private boolean showFlag = false; 

	/**
	 * Swaps the refresh icon for the spinning progress button; the views change only once both
	 * exist, while showFlag is recorded either way.
	 */
	@Override
	public void showNetReqProgress() {
		super.showNetReqProgress();

		showFlag = true;

		if (mProgressBar != null && refreshButton != null) {
			refreshButton.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);

			mProgressBar.setAnimation(mRotateAnimation);
			mRotateAnimation.start();
		}

	}
	/**
	 * Stops the spin and shows the refresh icon again.
	 */
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		showFlag = false;
		if (mProgressBar != null && refreshButton != null) {
			mProgressBar.clearAnimation();
			mProgressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The home icon closes the screen; every item still reaches the base handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Opens the search activity, v2 or older depending on kconfigs_isSupport_keyboard_v2_0,
	 * passing the current kline type and tab indices that onCreate reads back; nothing happens
	 * while refreshFragment is null.
	 */
	@Override
	public void showAddUserStockDialog() {
		
		if(refreshFragment != null){
			Bundle bundle = new Bundle();
			bundle.putInt("HQ_STOCKINFO_FSKLINE_TYPE", refreshFragment.getCurrentRefreshKlineType());
			short[] arr = refreshFragment.getCurrIndex();
			bundle.putInt("HQ_STOCKINFO_ZX_INDEX", arr[0]);
			bundle.putInt("HQ_STOCKINFO_F10_INDEX", arr[1]);
			if(Res.getBoolean(R.bool.kconfigs_isSupport_keyboard_v2_0)) {
				KActivityMgr.switchWindow(currentSubTabView, KDS_SearchActivity.class, bundle, false);
			}else{
				KActivityMgr.switchWindow(currentSubTabView, KdsSearchActivity.class, bundle, false);
			}		
		}
	}
	/**
	 * Menu button clicks are acted on only when PlatformConfig.isAppointedPlatform(2) is true, and
	 * the view id decides between refresh, watchlist change and search.
	 */
	@Override
	public void onMenuItemAction(View menuItemView){
		super.onMenuItemAction(menuItemView);

		if (PlatformConfig.isAppointedPlatform(2)) {
			if (menuItemView.getId() == R.id.sb_refresh) {
				refresh();
			} else if (menuItemView.getId() == R.id.sb_add) {
				toggleUserStockFromActionBar();
			} else if (menuItemView.getId() == R.id.sb_search) {
				showAddUserStockDialog();
			}
		}
	}
	/**
	 * Action-bar version of the watchlist change: it passes null ids, ignores the same-name
	 * pairing and the timing-upload setting, and still does nothing unless the bar has a
	 * KDS_ADD_USERSTOCK item.
	 */
	private void toggleUserStockFromActionBar(){
		if(mCurrentHQStockDataInfoLayout != null) {
			int index = indexOfShortcut("KDS_ADD_USERSTOCK");
			if (index < 0) {
				return;
			}
			if(index>=0) {
				boolean flag = mCurrentHQStockDataInfoLayout.addDeleteUserStock(null, null);
				if(flag) {
					StockCacheInfo stockCacheInfo = mCurrentHQStockDataInfoLayout.getCurrentStockInfo();
					String stockId = stockCacheInfo.marketId + ":" + stockCacheInfo.stockCode;
					
					if (stockCacheInfo != null && !KdsUserAccount.isGuest()) {
						if(mCurrentHQStockDataInfoLayout.getIsAddStockFlag()) {
							UserStockReq.reqZXGTBAdd(stockId, "自选", new UserStockNetListener(this), "zxgtbAdd_"+stockId, false);
						}else {
							UserStockReq.reqZXGTBDel(stockId, "自选", new UserStockNetListener(this), "zxgtbDel_"+stockId, false);
						}
					}
				}
			}
		}
	}
	/**
	 * Reapplies colours and images whenever the skin changes.
	 */
	@Override
	public void onSkinChanged(String skinName) {

		loadSkin();
	}

	private void loadSkin() {
		loadColorSkin();
		loadImageSkin();
	}
	/**
	 * Skin colours for the action bar, title and subtitle; the left mark gets the HK or margin
	 * background according to mRzrq.
	 */
	private void loadColorSkin() {
		if(mActionBar != null)
		{
			mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
			mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
			mTitleView.setTextColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"), SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
			mActionBar.setSubTitleLeftColor(SkinManager.getColor("HqStockMarkTextColor"));

			if("HK".equals(mRzrq))
			{
				mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqHKMarkColor"));
			}
			else if("R".equals(mRzrq))
			{
				mActionBar.setSubTitleLeftBGDrawable(SkinManager.getColor("HqRZRQMarkColor"));
			}

			mActionBar.setSubtitleColor(SkinManager.getColor("actionbar_defaultText_bottom_fontColor"));
		}
	}
	/**
	 * Picks the black or white image set from the current skin type.
	 */
	private void loadImageSkin() {
		String cur_skin_type = SkinManager.getCurSkinType();
		if ("BLACK_SKIN".equals(cur_skin_type)) {
			loadImageBlackSkin();
		} else {
			loadImageWhiteSkin();
		}
	}
	private void loadImageBlackSkin() {

	}
	private void loadImageWhiteSkin() {

	}
	/**
	 * Page count is fixed from the cache size when constructed; pages are the cached layouts, and
	 * destroyItem only detaches the view, so a page swiped back into view reuses its layout and
	 * keeps its state.
	 */
	private class StockPagerAdapter extends PagerAdapter {
		/**
		 * Counts layouts created so far; only the first three have main view installation
		 * deferred.
		 */
		int loadCount = 0; 
		
		private int count = 0;
		public StockPagerAdapter() {
			super();
			count = StockCacheInfo.getCacheList().size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence title = super.getPageTitle(position);

			return title;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPageView(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			Logger2.d("个股详情调试信息", "滑动页面加载-destroyItem position：" + position);
		}

		@Override
		public boolean isViewFromObject(View view, Object which) {
			return view == which;
		}
		
		/**
		 * Creates and binds the layout for a position on first use and attaches it to the pager on
		 * every call; returns null when the array is not allocated yet or the position is past its
		 * end.
		 */
		public View createPageView(ViewGroup container, int position) {
			HQStockDataInfoLayout view = null;

			Context ctx = container.getContext();
			if (HQStockDataInfoFragmentArr != null) {
				if(position < HQStockDataInfoFragmentArr.length) {
					try {
						if(HQStockDataInfoFragmentArr[position] == null) {
							
							HQStockDataInfoFragmentArr[position] = new HQStockDataInfoLayout(ctx);
							
							HQStockDataInfoFragmentArr[position].setStockCacheInfo(StockCacheInfo.getCacheList().get(position));
							HQStockDataInfoFragmentArr[position].setCurrActivity(HQStockDataInfoFragmentActivity.this);
							// the first pages install their main view after a short delay
							if(loadCount < 3) {
								// The first three pages post InstallMainViewRunnable with a 5 ms
								// delay, while later pages install their main view at once.
								HQStockDataInfoFragmentArr[position].postDelayed(new InstallMainViewRunnable(position), 5l);
							}else {
								HQStockDataInfoFragmentArr[position].installMainView();
							}
							loadCount++;
						}
						// The layout is added to the container each time it is instantiated, since
						// destroyItem removed it, and it fills the page in both directions.
						container.addView(HQStockDataInfoFragmentArr[position],ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					} catch (Exception e) {
					}
					Logger2.d("个股详情调试信息", "滑动页面加载-instantiateItem position：" + position);
					view = HQStockDataInfoFragmentArr[position];
				}
			}

			return view;
		}
	}
}
