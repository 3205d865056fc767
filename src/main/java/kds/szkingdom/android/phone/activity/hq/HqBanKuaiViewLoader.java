/*
 * Shows three sector categories as collapsible sections of a pull-to-refresh list with pinned
 * headers, drawn either as rows or as one grid per section depending on a boolean resource. A
 * refresh bumps a serial number and requests the sections one after another: each listener's
 * status callback starts the next request until all three are done, and callbacks from an older
 * round do not advance the chain. Replies fill the per-section arrays bkData and colors and are
 * saved to a view cache, and the adapter reads those arrays to size and draw each section. Cached
 * data is shown before a section's first network reply, and again when a request reports a
 * non-zero status.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.lang.StringChecker;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseViewLoader;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.adapter.HQGridAdapter;
import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 板块
 */
public class HqBanKuaiViewLoader extends BaseViewLoader implements LanguageUtils.LanguageChangeListener {

	/***数据对应的行业名称 */
	private String[] bankuaiName = Res.getStringArray(R.array.kds_hq_bankuai_titles);

	/***数据对应的板块编码 */
	private String[] bankuaiCode = new String[] { "1", "2", "3" };
	
	/***视图 */
	private View view = null; 

	/***板块数据 */
	private String[][][] bkData;

	/**
	 * Per-section display colors, parallel to bkData row for row; list rows read columns 1 and 6.
	 */
	private int[][][] colors;

	/** 一个页面需要的数据长度  */
	protected int dataLen = 12;
	/** 需要显示数据长度 */
	protected int showDataLen = 8;

	/**
	 * Set the first time a section is requested, so the stored cache is applied only before that
	 * section's first network request.
	 */
	private boolean[]  cacheHaveRead = new boolean[3];
	/**
	 * Tells refreshByCache whether the stored cache may differ from what is shown. It is set from
	 * each save's result and cleared once cached data is applied, and it starts true so a failed
	 * first request can still fall back to the cache.
	 */
	private boolean[]  isCacheChanged = new boolean[]{true, true, true};

	/**不同行业对应的gridAdapter */
	private HQGridAdapter[] mHqGridAdapter;
	
	/**每页的个数 */
	protected short pageCount = 5;
	/**
	 * Start offset sent with every request; nothing here changes it, so each request asks for the
	 * first pageCount entries.
	 */
	private short beginIndex = 0;

	/** 是否是列表布局 */
	private boolean isListLayout = true;

	private BaseSherlockFragment mBaseSherlockFragment;
	
	private Activity mActivity;

	/**
	 * Registers for language changes, which onDestroy undoes, and builds three sections with zero
	 * rows each so the adapter can size and draw empty sections before data arrives. In grid
	 * layout each section gets its own grid adapter, and a request asks for six entries instead of
	 * five.
	 */
	public HqBanKuaiViewLoader(Activity activity,
			BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		this.mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		this.mBaseSherlockFragment = baseSherlockFragment;
		
		bkData = (String[][][]) Array.newInstance(String.class, bankuaiCode.length, 0, dataLen);
		colors = (int[][][]) Array.newInstance(int.class, bankuaiCode.length, 0, showDataLen);
		mBanKuaiAdapter = new BanKuaiAdapter(mActivity);

		isListLayout = Res.getBoolean(R.bool.hq_bankuai_is_list_layout);
		if( !isListLayout){
			//gridAdapter每个tab对应一个
			mHqGridAdapter = new HQGridAdapter[]{
					new HQGridAdapter(mActivity), new HQGridAdapter(mActivity), new HQGridAdapter(mActivity)
			};
			
			// getItemView sets each grid to 2 by 3 cells, so six entries fill one grid.
			pageCount = 6;
		}

		// Seeds a not-collapsed flag for each of the three sections; header drawing later rewrites
		// them from the row counts.
		for( int sectionCount = 0; sectionCount < 3; sectionCount++ ){
			hideSectionFlag.add( false );
		}
		expandStatus = new HashMap<Integer, Boolean>();
	}

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private BanKuaiAdapter mBanKuaiAdapter;

	@SuppressLint("NewApi")
    @Override
	public View getContentView() {
		// The view is built once; later calls return the same instance.
		if( view == null ){
			view = LayoutInflater.from(activity).
					inflate(R.layout.hq__pullrefresh_ptr_list, null, false);		
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
						
			mPullRefreshListView =  (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			mTitleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setFloatView(mTitleFloatRoot);

			// Pulling down runs a full refresh. hideNetReqProgress closes the pull indicator when
			// the request chain ends or the loader pauses.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>(){
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					Logger2.i("TAG", "ViewLoader:板块数据：refresh()-1");
					refresh();
				}
			});

			for( int sectionCount = 0; sectionCount < bankuaiName.length; sectionCount++ ){
				mBanKuaiAdapter.addSectionFlag( false);
			}
			
			// A row tap opens the market screen for that row, passing columns 0, 2, 3, 4 and 8 to
			// 11 of its bkData row; columns 3 and 4 are parsed to ints through StringChecker.
			mBanKuaiAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int num, View button) {
					Bundle bundle = new Bundle();
					bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
					bundle.putString("HQ_STOCKNAME", bkData[section][num][0]);
					bundle.putString("HQ_BK_CODE", bkData[section][num][2]);
					bundle.putInt("HQ_BK_MARKET", StringChecker.toInt(bkData[section][num][3]));
					bundle.putInt("HQ_BK_TYPE", StringChecker.toInt(bkData[section][num][4]));		
					bundle.putString("resp_block_index", bkData[section][num][8]);
					bundle.putString("resp_block_upnum", bkData[section][num][9]);
					bundle.putString("resp_block_downnum", bkData[section][num][10]);
					bundle.putString("resp_block_zeronum", bkData[section][num][11]);
					KActivityMgr.switchWindow((ISubTabView)activity, HqShiChangActivityNew.class, bundle, -1, false);
				}
			});
			mPullRefreshListView.setAdapter(mBanKuaiAdapter);
		}
		
		return view;
	}

	@Override
	public void onRefreshSkin() {
		if (view != null) {
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		if (mBanKuaiAdapter != null) {
			mBanKuaiAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called whenever a section's arrays are replaced. Counts come from bkData lengths, so a
	 * section with no rows shows none even when it is expanded.
	 */
	public void setChildSection(int section) {
		if(Res.getBoolean(R.bool.is_show_expand)){
			// When expanding is enabled, every section is resized from its recorded expand state,
			// not just the given one. Sections never toggled are absent from the map; the given
			// one then takes its full row count and the others keep theirs.
			for (Map.Entry<Integer, Boolean> entry : expandStatus.entrySet()) {
				Boolean value = entry.getValue();
				Integer key = entry.getKey();
				if( value ){
					mBanKuaiAdapter.setCountForSection(key, bkData[key].length);
				}else{
					mBanKuaiAdapter.setCountForSection(key, 0);
				}
			}
			// Example: if only section 0 was collapsed, the map holds {0=false}, so new data for
			// section 1 keeps section 0 at zero rows and gives section 1 its full length.
			if( !expandStatus.containsKey(section) ){
				mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
			}
		}else{
			mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
		}

	}

	private FrameLayout mTitleFloatRoot;
	@Override
	public void onResume() {
		super.onResume();
		// Resets the shared SysConfigs.isHkStock flag to false each time this screen resumes.
		SysConfigs.isHkStock = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRefreeshRunnable);
		PopupManager.closePopupWindow();

		hideNetReqProgress();
	}

	private void hideNetReqProgress() {
		if (mBaseSherlockFragment != null)
			mBaseSherlockFragment.hideNetReqProgress();
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	private Handler mHandler =  new Handler();
	/** 刷新 */
	private Runnable mRefreeshRunnable = new Runnable() {
		@Override
		public void run() {
			Logger2.i("TAG", "ViewLoader:板块数据：refresh()-2");
			refresh();
		}
	};


	@Override
	public void refresh() {
		Logger2.i("TAG", "ViewLoader:板块数据：refresh()");
		req(false);
	}

	@Override
	public void autoRefresh() {
		Logger2.i("TAG", "ViewLoader:板块数据：autoRefresh()");
		req(true);
	}

	/**
	 * Starts a new request round at section 0. The serial bump makes listeners from any earlier
	 * round ignore their status callbacks. Only this first request uses isLoop as given; the
	 * chained requests for later sections always pass true.
	 */
	protected void req(boolean isLoop) {
		reqSerial++;
		reqCount = 0;

		mBaseSherlockFragment.showNetReqProgress();
		reqBanKuaiInfo(reqCount,isLoop);
	}

	/**
	 * Number of sections requested per round; it also bounds the section index in refreshByCache.
	 */
	int reqAllNum = 3;
	/**
	 * Index of the next section to request in the current round; status callbacks advance it.
	 */
	int reqCount = 0;
	private int reqSerial = 0;

	/**
	 * The first call for a section applies the stored cache at once through a separate listener,
	 * so saved data shows before the reply arrives; later calls go straight to the network.
	 */
	private void reqBanKuaiInfo(int section,boolean isLoop) {
		if( !cacheHaveRead[section] ){
			cacheHaveRead[section] = true;
			BanKuaiReqListener listener = new BanKuaiReqListener(activity, section);
			doRefreshed(listener, section);
		}

		mBaseSherlockFragment.showNetReqProgress();
		// Asks for pageCount entries from beginIndex under this section's code. The reply goes to
		// a new listener bound to this section and to the current serial.
		KdsBanKuaiInfoUtils.reqBanKuaiInfo(bankuaiCode[section], (byte) 8,
				(byte) 1,  beginIndex, pageCount,
				"ha_bankuai_level2", new BanKuaiReqListener(activity, section), 
				null, EMsgLevel.normal,isLoop);
	}

	/**
	 * 板块请求的接口类
	 */
	private class BanKuaiReqListener extends UINetReceiveListener{
		private int section;
		/**
		 * Captures the round that was current when the listener was created; comparing it with
		 * reqSerial tells stale callbacks apart.
		 */
		private int serial = reqSerial;
		public BanKuaiReqListener(Activity activity, int section) {
			super(activity);
			this.activity = activity;
			this.section = section;
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
			if (serial == reqSerial) {
				reqCount ++;
				if (reqCount < reqAllNum) {
					reqBanKuaiInfo(reqCount,true);
				} else {
					hideNetReqProgress();
					reqCount = 0;
				}
			}
			
			if( status  != 0 ){
				refreshByCache(this, section);
			}
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			HQBKProtocol pro = (HQBKProtocol) protocol;
			if (pro.resp_wCount != 0) {
				bkData[section] = new String[pro.resp_wCount][dataLen];
				colors[section] = new int[pro.resp_wCount][showDataLen];
				HQViewControl.hqBanKuaiData(pro, bkData[section], colors[section]);
				// Same key that doRefreshed reads, so a saved section is found again by its index.
				String cacheKey = "hq_bankuai_cache_" + section;
				applyCachedData(null);
				isCacheChanged[section] = CacheManager.saveViewData(activity, cacheKey, bkData[section], colors[section] );
			} 
		}

		/**
		 * With an entry, replaces this section's arrays with the cached ones; with null, redraws
		 * from the current arrays. Until section 2 has been applied once, each section's count is
		 * also set to its full length, overriding a collapsed state recorded in expandStatus.
		 */
		public void applyCachedData(CacheEntry cacheData) {
			if(  cacheData != null ){
				bkData[section] = (String[][])cacheData.datas;
				colors[section] = (int[][])cacheData.colors;
			}

			setChildSection( section );
			if (isFirst) {
				if (section == 2) {
					isFirst = false;
				}
				mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
			}

			//通知刷新界面
			mBanKuaiAdapter.notifyDataSetChanged();
			// Only grid layout creates the per-section grid adapters.
			if( mHqGridAdapter != null ){
				mHqGridAdapter[section].notifyDataSetChanged();
			}
		}

		@Override
		protected void onConnError(NetMsg msg) {
			if( !activity.isFinishing() ){
				KdsToast.showMessage(mActivity, Res.getString(R.string.kds_hq_bk_req_failure));
			}
		}
	}

	/**
	 * Reapplies the cache only when the section is within the round, marked changed and actually
	 * cached. The flag is cleared only after cached data was applied, so a missing cache keeps it
	 * set for the next failure.
	 */
	private void refreshByCache( BanKuaiReqListener listener, int section ){
		if( section < reqAllNum 
				&& isCacheChanged[section]
						&& doRefreshed(listener, section) ){
			isCacheChanged[section] = false;
		}
	}

	/**
	 * Returns true only when a cache entry existed and was pushed through the listener into the
	 * section's arrays and views.
	 */
	private boolean doRefreshed(BanKuaiReqListener listener, int section) {
		boolean isRefresh = false;
		String cacheKey = "hq_bankuai_cache_" + section;
		CacheEntry cacheData = CacheManager.getViewCache(activity, cacheKey);
		if( cacheData != null ){
			listener.applyCachedData(cacheData);
			isRefresh = true;
		}
		return isRefresh;
	}

	/**
	 * Sections are the category titles. Row counts live in itemCount and are set from outside
	 * through setCountForSection, not derived from bkData.
	 */
	private class BanKuaiAdapter extends SectionedBaseAdapter{
		public LayoutInflater inflater;
		public BanKuaiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return bankuaiName == null ? 0 : bankuaiName.length;
		}

		/**
		 * Sized from the number of titles when the adapter is built.
		 */
		private int[] itemCount = new int[getSectionCount()];

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		/**
		 * In grid layout a non-empty section takes one row, since that row holds the whole grid;
		 * for example, six entries give a count of 1 and zero entries give 0.
		 */
		public void setCountForSection(int section, int count) {
			if( isListLayout || count == 0 ){
				itemCount[section] = count;
			}else{
				itemCount[section] = 1;
			}
		}
		public void addSectionFlag( boolean isShow){
			hideSectionFlag.add(isShow);
		}

		@Override
		public int getItemViewTypeCount() {
			return super.getItemViewTypeCount();
		}

		@Override
		public int getItemViewType(int section, int position) {
			return super.getItemViewType(section, position);
		}

		/**
		 * Inflates either a row layout or a grid layout and keeps its views in a holder stored as
		 * the view's tag. List rows read bkData columns 0, 1, 5 and 6 and colors columns 1 and 6;
		 * a grid row hands the whole section to that section's grid adapter.
		 */
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			BanKuaiItemHolder holder;
			if( convertView == null ){
				holder = new BanKuaiItemHolder();
				if( isListLayout ){
					convertView = inflater.inflate(R.layout.kds_hq_bankuai_layout,null);
					holder.bankuaiLayout = (ViewGroup) convertView.findViewById(R.id.ll_bankuai);
					holder.bankuaiNameView = (TextView) convertView.findViewById(R.id.bankuaiNameView);
					holder.bankuaiZdfView = (TextView) convertView.findViewById(R.id.bankuaiZdfView);
					holder.lingZhangNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
					holder.lingZhangZdfView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
					holder.vDivider = convertView.findViewById(R.id.hq_bottomlineView);
					convertView.setTag(holder);
				}else{
					convertView = inflater.inflate(R.layout.kds_hq_hushen_hangye_layout,null);
					holder.gridView = (KdsGritLayout) convertView.findViewById(R.id.remenhangye_GritLayout);
					holder.gridView.setGridSize(2, 3);
					holder.gridView.setAdapter(mHqGridAdapter[section]);
					holder.vDivider = convertView.findViewById(R.id.view_divider);
					convertView.setTag(holder);
				}
			}else{
				holder = (BanKuaiItemHolder) convertView.getTag();
			}

			if( isListLayout ){
				holder.bankuaiLayout.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
				holder.bankuaiNameView.setText(bkData[section][position][0]);
				holder.bankuaiNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
				holder.bankuaiZdfView.setText(bkData[section][position][1] + "%");
				holder.bankuaiZdfView.setTextColor(colors[section][position][1]);
				holder.lingZhangNameView.setText(bkData[section][position][5]);
				holder.lingZhangNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
				holder.lingZhangZdfView.setText(bkData[section][position][6] + "%");
				// When this resource flag is set, the column 6 change is drawn as white text on a
				// rounded shape in its color; otherwise the color is applied to the text.
				if(Res.getBoolean(R.bool.hq_bankuai_list_isShowZdfBgColor)){
					holder.lingZhangZdfView.setBackgroundDrawable(DrawableUtils.getShapeDrawable(colors[section][position][6], Res.getInteger(R.integer.userstock_zdf_bg_corner)));
					holder.lingZhangZdfView.setTextColor(Res.getColor(R.color.bg_white));
					holder.lingZhangZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_zdfview_textSize_min));
				}else{
					holder.lingZhangZdfView.setTextColor(colors[section][position][6]);
				}
				
				holder.vDivider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
				holder.vDivider.setVisibility(Res.getBoolean(R.bool.hq_bankuai_list_isShowDivider) ? View.VISIBLE : View.GONE);
			}else{
				holder.gridView.setGridLineColor(SkinManager.getColor("hqDividerColor"));
				holder.vDivider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
				// Binding the section's grid adapter again matters when a recycled grid row was
				// first created for another section.
				holder.gridView.setAdapter(mHqGridAdapter[section]);
				mHqGridAdapter[section].setHqData(bkData[section], colors[section]);
				mHqGridAdapter[section].notifyDataSetChanged();
			}
			return convertView;
		}

		@Override
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle extras) {
			SectionHeaderHolder holder;
			if( convertView == null ){
				holder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				holder.mDividerLayout = (ViewGroup) convertView.findViewById(R.id.ll_line);
				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				holder.mDividerLayout.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
				convertView.setTag(holder);
			}else{
				holder = (SectionHeaderHolder) convertView.getTag();
			}

			holder.mDividerLayout.setVisibility(View.VISIBLE);

			holder.mDividerLayout.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
			holder.categoryView.setVisibilityForBottomLine(false);
			holder.categoryView.setVisibilityForDivier(Res.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
			if (hideSectionFlag.size() > 0) {
				if (getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}
			if( hideSectionFlag.get(section) ){
				holder.categoryView.setIndicatorDirectionRight();
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			}else{
				holder.categoryView.setIndicatorDirectionDown();
				holder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}
			holder.categoryView.setText(bankuaiName[section] + Res.getString(R.string.kds_hq_bankuai));
			// A new click listener bound to this section is set on each draw, so a reused header
			// acts on the section it now shows.
			holder.categoryView.setOnClickMoreListener(new SectionClickListener(section));
			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}


		/**
		 * Section whose header was toggled last; it decides the arrow of the floating header.
		 */
		private int currentClickSection;

		@Override
		public void currentHeaderFloatView(View headerView) {
			if( view != null ){
				CategoryView categoryView = (CategoryView) view.findViewById(R.id.category_view);
				if( categoryView == null ){
					return ;
				}
				if( hideSectionFlag.get(currentClickSection) ){
					categoryView.setIndicatorDirectionRight();
				}else{
					categoryView.setIndicatorDirectionDown();
				}
			}
		}

		class SectionClickListener implements MyOnClick.OnClickCategoryListener {
			private int section;

			public SectionClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", ((CategoryView) view).getText().toString());
				bundle.putString("BankuaiType", bankuaiCode[section]);
				KActivityMgr.switchWindow((ISubTabView) HqBanKuaiViewLoader.this.activity, HqBanKuaiActivity.class,
						bundle, -1, false);
			}

			@Override
			public void onClickLeft(View view) {
				currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if( hideSectionFlag.get(section) ){
					expandStatus.put(section, false);
					mBanKuaiAdapter.setCountForSection(section, 0);
				}else{
					expandStatus.put(section, true);

					if( bkData[section].length <= 0 ){
						PopupManager.showMessage(mActivity,"暂无数据");
					}
					mBanKuaiAdapter.setCountForSection(section, bkData[section].length);
				}
				mBanKuaiAdapter.notifyDataSetChanged();
			}

		}

		private class BanKuaiItemHolder {
			KdsGritLayout gridView;
			View vDivider;
			ViewGroup bankuaiLayout;
			TextView bankuaiNameView;
			TextView bankuaiZdfView;
			TextView lingZhangNameView;
			TextView lingZhangZdfView;
			
		}

		
		private class SectionHeaderHolder {
			CategoryView categoryView;
			ViewGroup mDividerLayout;
		}
	}

	private LanguageUtils languageUtils;

	/**
	 * True until section 2 has applied data once; while it is true, applied data expands its
	 * section fully.
	 */
	private boolean isFirst = true;

	/**
	 * Collapsed flag for each section, read and written by section index.
	 */
	private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();

	/**
	 * Expand choice for each section, from header taps; sections never tapped are absent from the
	 * map.
	 */
	private Map<Integer, Boolean> expandStatus;

	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}
	
	@Override
	public void onLanguageChange() {		
		bankuaiName  = Res.getStringArray(R.array.kds_hq_bankuai_titles);
		if (mBanKuaiAdapter != null) {
			mBanKuaiAdapter.notifyDataSetChanged();
		}
		if (mPullRefreshListView != null) {
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).refreshFloatView();
			mPullRefreshListView.updateTitle();
		}
	}

}
