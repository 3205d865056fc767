/*
 * Hosts one stock's detail screen inside a pull-to-refresh scroll view. A main data view, created
 * by reflection, goes into the upper container, and at most one extra panel goes into the lower
 * container: a constituent-stock list, an F10 layout or a news panel, picked by mainType.
 * setStockCacheInfo must run before installMainView or installOtherMainView, because both read
 * mStockData and mainType. Lifecycle, refresh and most other public calls are passed on to the
 * child views, and many of them skip a child that has not been created yet. Scrolling past the
 * main view's height switches the action bar subtitle between two states.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.hq.geguzixun2_0.KdsGeGuNewsF10LayoutNew;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.InvocationTargetException;

import kds.szkingdom.android.phone.activity.hq.f10.KdsStockF10Layout;
import kds.szkingdom.android.phone.callback.StockCacheCallback;
import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * The class is the scroll listener, so onScroll can update the action bar. It is also the
 * StockCacheCallback, so the main view can push fresh stock data back through updateUI.
 */
@SuppressLint("ValidFragment")
public class HQStockDataInfoLayout extends FrameLayout implements PullToRefreshScrollView.OnScrollListener, StockCacheCallback {
	private KdsGeGuNewsF10LayoutNew geGuNewsF10LayoutNew;
	private KdsStockF10Layout mkdsStockF10Lyaout;
	/**
	 * The current stock: set by setStockCacheInfo and replaced by updateUI when the main view
	 * reports new data.
	 */
	private StockCacheInfo mStockData;
	/**
	 * Derived from the stock's market id and stock type. It drives isStockIndex, isHKStock and
	 * isGeGuqiquan, and it picks which extra panel installOtherMainView builds.
	 */
	private int mainType;
	private Context mContext;
	private KdsStockDataInfoView mKdsStockDataInfoView;
	private KdsConstituentStockLayout mKdsConstituentStockLayout;
	/**
	 * Only used to hand the activity to the constituent-stock layout; it stays null unless
	 * setCurrActivity is called first.
	 */
	private BaseSherlockFragmentActivity mBaseSherlockFragmentActivity;
	/**
	 * Container for the main data view, filled by installMainView.
	 */
	private LinearLayout mHqFenshiKlineParent;
	/**
	 * Container below the main view for the extra panel; installOtherMainView may clear it
	 * completely.
	 */
	private LinearLayout mHqWebViewParent;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	public HQStockDataInfoLayout(Context context) {
		// Passes null attributes so both constructors inflate the same layout.
		this(context,null);
	}

	public HQStockDataInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// attachToRoot is true, so the inflated children sit inside this FrameLayout and the
		// findViewById calls below can reach them.
		LayoutInflater.from(mContext).inflate(R.layout.kds_hq_fenshi_kline_root, this, true);
		mHqFenshiKlineParent = (LinearLayout) findViewById(R.id.hq_fenshiKline_parent);
		mHqWebViewParent = (LinearLayout) findViewById(R.id.hq_web_parent);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scv_scrollView);
		// Lets the user keep scrolling while a refresh is running.
		mPullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// A pull hands the scroll view to the main view, refreshes it, then refreshes the lower
		// panels through clickOrPullRefresh. Before installMainView has created the main view, a
		// pull does nothing here.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (mKdsStockDataInfoView != null) {
					mKdsStockDataInfoView.setPullToRefreshScrollView(mPullToRefreshScrollView);
					mKdsStockDataInfoView.refresh();
					clickOrPullRefresh();
				}
			}
		});
		mPullToRefreshScrollView.setOnScrollListener(this);

	}

	public void setStockCacheInfo(StockCacheInfo stockData) {
		mStockData = stockData;
		// stockData must not be null or this line throws. The type checks and installers read
		// mainType rather than the raw fields, so it has to be computed here.
		mainType = ProtocolUtils.getTypeAsMarketIdWType(mStockData.marketId, mStockData.stockType);
	}

	/**
	 * No null check here or in addDeleteUserStock, so both throw NullPointerException if called
	 * before installMainView has created the main view.
	 */
	public void loadJiaoyiFun(String tabid) {
		mKdsStockDataInfoView.loadJiaoyiFun(tabid);
	}

	public boolean addDeleteUserStock(String addORdelete, String tabId) {
		return mKdsStockDataInfoView.addDeleteUserStock(addORdelete, tabId);
	}
	public boolean getIsAddStockFlag(){
		return mKdsStockDataInfoView == null?false:mKdsStockDataInfoView.getIsAddStockFlag();
	}
	/**
	 * Re-sends mStockData to the main view instead of setting a flag directly; it does nothing
	 * before installMainView.
	 */
	public void setIsAddStockFlag() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setStockInfo(mStockData);
		}
	}
	/**
	 * Types 1, 3 and 13 count as an index. Type 13 also counts in isHKStock, so the two checks
	 * overlap.
	 */
	public boolean isStockIndex() {
		return mainType == 1 || mainType == 3
				|| mainType == 13;
	}

	public boolean isRZRQ() {
		return mKdsStockDataInfoView == null?false:mKdsStockDataInfoView.isShowRZRQ;
	}

	public boolean isGeGuqiquan() {
		return mainType == 8;
	}

	public boolean isHKStock() {
		return mainType == 13 || mainType == 14;
	}

	/**
	 * 安装分时K线下方的附加视图（成分股、F10、资讯）
	 */
	public void installOtherMainView() {
		// If the lower container was not found in the inflated layout, there is nothing to attach
		// a panel to.
		if (mHqWebViewParent == null)
			return;
		// Type 1 shows the constituent list only when the resource flag allows it and the code is
		// one of the four listed codes. Any other type-1 stock gets an empty lower area.
		if (mainType == 1) {
			if (Res.getBoolean(R.bool.hq_stockinfo_is_support_constituent_stock)
					&& (mStockData.stockCode.equals("000001") || mStockData.stockCode.equals("999999")
							|| mStockData.stockCode.equals("399006") || mStockData.stockCode.equals("399001"))) {
				if (mKdsConstituentStockLayout == null && mContext != null) {
					// The class name comes from a string resource. If the lookup fails, this
					// yields null and the panel is skipped.
					mKdsConstituentStockLayout = (KdsConstituentStockLayout) newObjectInstance(
							Res.getString(R.string.constituen_stock_layout),mContext);
					if (mKdsConstituentStockLayout != null) {
						mHqWebViewParent.addView(mKdsConstituentStockLayout);
					}
				}
				// The panel was added when created above. It is added again only if it has been
				// detached, for example by removeAllViews on a later call, so it is never added
				// twice.
				if (mKdsConstituentStockLayout != null) {
					if (mKdsConstituentStockLayout.getParent() == null) {
						mHqWebViewParent.addView(mKdsConstituentStockLayout);
					}
					Logger2.debug("installOtherMainView", "----stockCode:"+mStockData.stockCode);
					// Gets null for the activity if setCurrActivity was never called.
					mKdsConstituentStockLayout.setStockInfo(mBaseSherlockFragmentActivity, mStockData);			
					mKdsConstituentStockLayout.refresh();
				}
			} else {
				mHqWebViewParent.removeAllViews();
			}
		}else if (mainType == 8 || mainType == 12 || mainType == 5 || mainType == 6) {
			mHqWebViewParent.removeAllViews();
		}
		else if (mainType == 13 || mainType == 2 || mainType == 15 || mainType == 9 || mainType == 7) {
			// One F10 layout serves all these types. Its type, scroll view and float view are set
			// only when it is created, so a later call with a different mainType keeps the first
			// type.
			if (mkdsStockF10Lyaout == null && mContext != null) {
				mkdsStockF10Lyaout = new KdsStockF10Layout(mContext);
				mHqWebViewParent.addView(mkdsStockF10Lyaout);
				mkdsStockF10Lyaout.setType(mainType);
				mkdsStockF10Lyaout.setScrollView(mPullToRefreshScrollView);
				// The float root is found by id in this layout's own inflated tree.
				mkdsStockF10Lyaout.setFloatView((FrameLayout) findViewById(R.id.hq_stock_float_root));
			}
			if (mkdsStockF10Lyaout != null) {
				if (mkdsStockF10Lyaout.getParent() == null) {
					mHqWebViewParent.addView(mkdsStockF10Lyaout);
				}
				mkdsStockF10Lyaout.setStockInfo(mStockData);
			}
		}else if (Res.getBoolean(R.bool.hq_stockinfo_is_show_zixun2)) {
			if (geGuNewsF10LayoutNew == null && mContext != null) {
				geGuNewsF10LayoutNew = new KdsGeGuNewsF10LayoutNew(mContext);
				// Created hidden, and shown only once it has a stock, either just below or in
				// updateUI.
				geGuNewsF10LayoutNew.setVisibility(View.GONE);
				mHqWebViewParent.addView(geGuNewsF10LayoutNew);
			}
			if (geGuNewsF10LayoutNew != null) {
				if (geGuNewsF10LayoutNew.getParent() == null) {
					mHqWebViewParent.addView(geGuNewsF10LayoutNew);
				}
				geGuNewsF10LayoutNew.setStockInfo(mStockData);						
				geGuNewsF10LayoutNew.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the news panel receives a destroy call.
	 */
	public void onDestroy() {
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onDestroy();
		}
	}

	/**
	 * Looks up a class by name and calls its constructor that takes a single Context with args, so
	 * args must hold exactly one Context. Any reflection failure is printed and null is returned,
	 * so callers must check for null.
	 */
	private Object newObjectInstance(String className, Object... args) {
		Object object = null;
		try {
			object = Class.forName(className).getConstructor(Context.class).newInstance(args);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return object;
	}
	/*
	 * 安装主界面
	 */
	public void installMainView() {
		Logger2.debug("tag", "mActivitymActivitymActivity:"+mContext);
		if (mKdsStockDataInfoView == null && mContext != null) {
			try {
				// The constructor takes (Context, Integer) and mainType is autoboxed. If
				// setStockCacheInfo has not run, mainType is still 0.
				mKdsStockDataInfoView = (KdsStockDataInfoView) Class.forName(Res.getString(R.string.hq_Stock_data_info_view)).getConstructor(Context.class,Integer.class).newInstance(mContext,mainType);
				mHqFenshiKlineParent.addView(mKdsStockDataInfoView);
			} catch (Exception e) {
				Logger2.debug("TAG", "个股详情实例化异常...........");
				Logger2.debug("TAG_HRB", e.getLocalizedMessage());
				if (Logger2.isDebugEnabled()) {
					e.printStackTrace();
				}
			} 			
		}
		if (mKdsStockDataInfoView != null) {
			// Registers this layout for updateUI callbacks, then pushes the current stock. This
			// runs on every call, not just when the view is created.
			mKdsStockDataInfoView.setUpDateUIListener(this);
			mKdsStockDataInfoView.setStockInfo(mStockData);
		}
	}

	public void setItemSelected(int index){
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setItemSelected(index);
		}

	}
	public int getOldItem(){
		// Returns 0 when no main view exists.
		return mKdsStockDataInfoView != null?mKdsStockDataInfoView.getOldItem():0;
	}

	public boolean isExistFsKlineView(){
		return mKdsStockDataInfoView != null?mKdsStockDataInfoView.isExistFsKlineView():false;
	}
	public void setActionBarText(String text, String subTitle, String rzrqKEY, String rzrqBD) {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setActionBarText(text, subTitle, rzrqKEY, rzrqBD);
			// rzrqBD is also stored on the view; onScroll later reads it back through getRzrqBD
			// for the left subtitle.
			mKdsStockDataInfoView.setRzrqBD(rzrqBD);
		}
	}
	public void setStockType(String stockType){
		
	}
	public StockCacheInfo getCurrentStockInfo(){
		return mStockData;
	}
	/**
	 * Pauses each child that exists; the constituent list gets no pause call here.
	 */
	public void onPause() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.onPause();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onPause();
		}
		if (mkdsStockF10Lyaout != null) {
			mkdsStockF10Lyaout.onPause();
		}
	}

	public void onResume() {
		Logger2.info("--", "----------------------------onResume");

		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.onResume();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.onResume();
		}
		if (mkdsStockF10Lyaout != null) {
			mkdsStockF10Lyaout.onResume();
		}
	}

	/**
	 * Only the F10 layout receives stop.
	 */
	public void onStop() {
		if (mkdsStockF10Lyaout != null) {
			mkdsStockF10Lyaout.onStop();
		}
	}
	
	/**
	 * Refreshes only the main view and the constituent list. The news and F10 panels are refreshed
	 * through clickOrPullRefresh or autoRefresh.
	 */
	public void refresh() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.refresh();
		}
		if (mKdsConstituentStockLayout != null) {
			mKdsConstituentStockLayout.refresh();
		}
	
	}

	public void clickOrPullRefresh() {
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.clickOrPullRefresh();
		}
		if (mkdsStockF10Lyaout != null) {			
			mkdsStockF10Lyaout.clickOrPullRefresh();
		}
	}

	/**
	 * Unlike refresh, this reaches all four children: autoRefresh on the main view and refresh on
	 * the others.
	 */
	public void autoRefresh() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.autoRefresh();
		}
		if (mKdsConstituentStockLayout != null) {
			mKdsConstituentStockLayout.refresh();
		}
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.refresh();	
		}
		if (mkdsStockF10Lyaout != null) {			
			mkdsStockF10Lyaout.refresh();
		}
	}

	public void setCurrIndex(int mainType, int subType) {
	}
	public void setKdsStockDataInfoViewKlineType(short kline_type){
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.updateUiData(kline_type);
		}
	}
	public short getCurrentRefreshKlineType(){
		// Returns 0 when no main view exists.
		return (mKdsStockDataInfoView != null?mKdsStockDataInfoView.getCurrentRefreshKlineType():0);
	}
	public short[] getCurrIndex() {
		// Always returns {0, 0}.
		return new short[] { 0, 0 };
	}

	public void setCurrActivity(BaseSherlockFragmentActivity activity) {
		mBaseSherlockFragmentActivity = activity;
	}


	/**
	 * y is the scroll offset. When y is at or past the main view's height, the subtitle shows
	 * getNewStateName in its state color, the left subtitle is cleared and setIsTop(false) is
	 * called. Below that height, the subtitle shows getStateName in the theme color, with rzrqBD
	 * on the left and setIsTop(true). Example: with height 600, y 600 or 650 takes the first
	 * branch and y 300 the second. An empty state name leaves the action bar unchanged.
	 */
	@Override
	public void onScroll(int y) {
		if (mKdsStockDataInfoView != null) {
			int height = mKdsStockDataInfoView.height();
			if (y >= height) {
				String stateName = mKdsStockDataInfoView.getNewStateName();
				int stateColor = mKdsStockDataInfoView.getStateColor();
				if (!stateName.equals("")) {
					mKdsStockDataInfoView.getActionBar().setSubTitleLeft("");
					mKdsStockDataInfoView.getActionBar().setSubtitle(stateName);
					mKdsStockDataInfoView.getActionBar().setSubtitleColor(stateColor);	
					mKdsStockDataInfoView.setIsTop(false);
				}	
			}else if (y <= height) {
				String stateName = mKdsStockDataInfoView.getStateName();
				int stateColor = SkinManager.getColor("actionbar_defaultText_bottom_fontColor");
				String rzrqBD = mKdsStockDataInfoView.getRzrqBD();
				if (!stateName.equals("")) {
					mKdsStockDataInfoView.getActionBar().setSubTitleLeft(rzrqBD);
					mKdsStockDataInfoView.getActionBar().setSubtitle(stateName);
					mKdsStockDataInfoView.getActionBar().setSubtitleColor(stateColor);
					mKdsStockDataInfoView.setIsTop(true);
				}
			}
					
		}
	}

	public void setFQType() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setFQType();
		}
	}

	/**
	 * Called back by the main view. It makes that stock the current one and shows the news panel
	 * with it; the F10 and constituent panels are not updated here.
	 */
	@Override
	public void updateUI(StockCacheInfo mStockCacheInfo) {
		mStockData = mStockCacheInfo;
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.setVisibility(View.VISIBLE);
			geGuNewsF10LayoutNew.setStockInfo(mStockCacheInfo);
		}
	}

}
