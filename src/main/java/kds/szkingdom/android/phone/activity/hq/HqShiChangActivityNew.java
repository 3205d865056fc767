/*
 * Shows a paged, sortable quote list for one market, sector, forex, Hong Kong or other board,
 * chosen by the dataType extra read in onCreate. onCreate reads the market, type and sort
 * parameters, builds a title row and a list adapter that share one CHScrollManager, and wires
 * sort, scroll, pull and auto-refresh events into req. req picks one HQReq call per dataType, and
 * ShiChangDataListener copies each returned page into the inherited hqData/colors grid at its
 * start offset before updateHqData hands the grid to the adapter. Skin changes re-run loadSkin and
 * redraw the title row and rows.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.SortableTitleRow;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.KdsBKZhangDiePingView;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HqShiChangActivityNew extends HqListBaseActivityNew implements AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener, SkinManager.OnSkinChangeListener {
    private Bundle mBundle;
    private CHScrollAdapter chScrollAdapter;

	/**
	 * Market id sent with most requests; for dataType 5 it also picks the call, 32 giving reqSGT
	 * and 33 giving reqHGT.
	 */
	private int wMarketId;
	private int wType;
	/**
	 * Sort field read from the extras; it is the field passed to HQViewControl.hqData when
	 * parsing, while requests use the inherited pxField that sort clicks update.
	 */
	private int mPXField;
	/**
	 * Sector code for dataType 1; req sends no sector request while it is empty.
	 */
	private String pszBKCode;
	private LoadingLayout mLoadingLayout;
	
	protected ImageView svg_right_arrows;
	
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	
	/**
	 * True only for dataType 1; decides whether the right arrow comes back when the list is
	 * scrolled back to its left edge.
	 */
	private boolean isBk;
	
	private SortableTitleRow headerAdapter;
	
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private KdsBKZhangDiePingView hq_bk_zdp_view;
	/**
	 * Page start of the last scroll-triggered request; a new one is sent only when the computed
	 * start moves more than 10 rows from it.
	 */
	private int oldFirstVisiblePosition = 0; 
	/**
	 * Selects titles, request call and response protocol: 0 and 11 market, 1 sector, 2 forex, 3
	 * and 5 Hong Kong, 4 global indices, 7 and 10 further lists; 6 and unknown values get a
	 * no-data message.
	 */
	public int dataType = 0;
	
	private ImageView skinSwitchButton;
	private ImageView searchButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSkinManager = SkinManager.getInstance(this);
		//添加监听器,皮肤变换时刷新页面
		SkinManager.setOnSkinChangeListener(this);
		
		mLoadingLayout = (LoadingLayout)findViewById(R.id.ll_progress_loading);
		mLoadingLayout.showLoading(); 
		mLoadingLayout.setBackgroundResource(R.color.translate);
		
		hq_bk_zdp_view = (KdsBKZhangDiePingView) findViewById(R.id.hq_bk_zdp_view);
		
		svg_right_arrows = (ImageView) findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setVisibility(View.VISIBLE);
		
		// The intent must carry extras, since the next line reads from them directly.
		mBundle = getIntent().getExtras();
		// Only a starting value: most branches below overwrite it, while dataType 2, 4 and 6 keep
		// it.
		wMarketId = mBundle.getInt("HQ_BK_MARKET");
		
		//初始化数据
		dataType = mBundle.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);
		if(dataType == 0){//市场
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));
			wMarketId =  mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType =  mBundle.getInt("HQ_SHICHANG_TYPE");
			// Market 0 with type 16 defaults to sort field 0 and mode -1, other markets to field 8
			// and mode 1; the sectionSortType and sectionSortMode extras override either default.
			if(wMarketId == 0 && 
					wType==16){
				mPXField=mBundle.getInt("sectionSortType",0);
				mTitleCurrentClickIndexStatus =  mBundle.getInt("sectionSortMode",-1);
			}else{
				mPXField=mBundle.getInt("sectionSortType",8);
				mTitleCurrentClickIndexStatus  =  mBundle.getInt("sectionSortMode",1);
			}
			// Only this branch copies the extra's sort field into pxField; other dataTypes keep
			// pxField's inherited value for titles and requests.
			pxField = mPXField;
		}else if(dataType == 1){//板块
			// Sector lists also show the up/down/flat count view, which onSuccess fills from every
			// response.
			isBk		=	true				;	
			hq_bk_zdp_view.setVisibility(View.VISIBLE);
			mActionBar.setTitle(mBundle.getString("HQ_STOCKNAME"));
			wMarketId   =   mBundle.getInt("HQ_BK_MARKET");
			pszBKCode	=	mBundle.getString("HQ_BK_CODE");
		}else if(dataType == 5 || dataType == 3){ //港股通
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));
			wType =  mBundle.getInt("HQ_GANGGU_TYPE");
			mPXField=mBundle.getInt("sectionSortType",8);
			wMarketId =  mBundle.getInt("HQ_SHICHANG_MARKETID");
			mTitleCurrentClickIndexStatus  =  mBundle.getInt("sectionSortMode",1);
		}else if(dataType == 2){ //外汇
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));
		}else if (dataType == 6){
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));		
		}else if (dataType == 7){
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));		
			wMarketId   =   mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType   =   mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField=mBundle.getInt("sectionSortType",8);
			mTitleCurrentClickIndexStatus  =  mBundle.getInt("sectionSortMode",1);
		}else if (dataType == 10){
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));		
			wMarketId   =   mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType   =   mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField=mBundle.getInt("sectionSortType",8);
			mTitleCurrentClickIndexStatus  =  mBundle.getInt("sectionSortMode",1);
		}else if (dataType == 11){
			isBk	 =	 false	 ;
			mActionBar.setTitle(mBundle.getString("Title"));		
			wMarketId   =   mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType   =   mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField=mBundle.getInt("sectionSortType",8);
			mTitleCurrentClickIndexStatus  =  mBundle.getInt("sectionSortMode",1);
		}
		// This one manager goes to both the title row and the list adapter, and its listener
		// drives the right-arrow hint.
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int nScrollX, int nScrollY) {
				// Example: horizontal offset 30 on a sector list shows the arrow, offset 80 hides
				// it; for other lists the arrow is only ever hidden here, never shown again.
				if(nScrollX < 50) {
					if(isBk && svg_right_arrows.getVisibility() != View.VISIBLE) {
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				} else {
					if(svg_right_arrows.getVisibility() != View.GONE) {
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});
		
		FrameLayout fl_titleParent = (FrameLayout) findViewById(R.id.fl_titleParent);
		
		headerAdapter = new SortableTitleRow(this);
		// Titles depend on dataType and pxField, while the title index set is always looked up
		// with 0 as its first argument.
		headerAdapter.setScrollManagerTitlesAndIds(mCHScrollManager, HQViewControl.getHQTitles(dataType, pxField),HQViewControl.getHQTitlesIndex(0, pxField));
		headerAdapter.setDataType(dataType);
		headerAdapter.setIsHangQingType(1);//市场列表
		fl_titleParent.addView(headerAdapter.getView());
		// A header tap stores the new field and order, then refetches from the server rather than
		// the cache.
		headerAdapter.setOnPxChangedListener(new SortableTitleRow.OnPxChangedListener() {
			@Override
			public void onPxChanged(int pxField, int sectionOrder){
				HqShiChangActivityNew.this.pxField = pxField;
				mTitleCurrentClickIndexStatus = sectionOrder;
				req(true);
			}
		});
		
		chScrollAdapter = new CHScrollAdapter(this);
		chScrollAdapter.setSectionSortType(pxField);
		
		// The adapter starts with the current grid; each response replaces it through
		// updateHqData.
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setColors(colors);
		// Column count is taken from the same title set as the header so row cells line up with
		// the titles.
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType, pxField).length);
		
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView)findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
    	mPullRefreshListView.setAdapter(chScrollAdapter);
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
	    	public void onScrollStateChanged(AbsListView view, int scrollState) {
			    switch (scrollState) {   
			        //当不滚动时   
			        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:   
			            // On stop, the page start is 15 rows above the first visible row, floored
			            // at 0. Example: first visible 40 gives 25; from old 0 the gap 25 exceeds
			            // 10, so it requests and stores 25. Then first visible 30 gives 15, gap
			            // 10, so no request, although beginIndex already holds 15.
			            beginIndex = 	((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition() - 15;
			            
			            if (beginIndex <=0) beginIndex = 0;
			            if(Math.abs(oldFirstVisiblePosition-beginIndex)>10){
			            	oldFirstVisiblePosition = beginIndex;
			            	req(true);
			            }
	
			            break;   
	
		        }   
	
		    }   
	
		    /**  
		     * firstVisibleItem：当前能看见的第一个列表项ID（从0开始）  
		     * visibleItemCount：当前能看见的列表项个数（小半个也算）  
		     * totalItemCount：列表项共数  
		     */  
			@Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		    }
		});
        
		// Pull-to-refresh always bypasses the cache; hideNetReqProgress ends the pull animation
		// when the reply or error arrives.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
    		@Override
    		public void onRefresh(
					PullToRefreshBase<PinnedHeaderListView> refreshView) {
    			req(true);	
    		}
		});
		
		// Run last so every view touched by the skin code has been found.
		loadSkin();
	}

	
	@Override
	protected void onDestroy() {
		// Unregistering stops SkinManager from calling back into this finished activity.
		super.onDestroy();
		//移除监听器
		SkinManager.removeOnSkinChangeListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forex rows (dataType 2) open nothing; other rows read name from column 0, code from 1,
		// market from 16 and stock type from 17.
		if(dataType!=2)
		{
			String stockCode = hqData[position][1];
			short mMarketId = (short) StringChecker.toInt(hqData[position][16]);
			short wStockType = (short) StringChecker.toInt(hqData[position][17]);
			ViewParams.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
			ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);			
			ViewParams.bundle.putShort("HQ_MARKETID", mMarketId);
			ViewParams.bundle.putString("HQ_STOCKTYPE", wStockType+"");
			ViewParams.bundle.putInt("HQ_FROM", 1);			
			// Stored relative to the current page start, so it indexes within the cached page.
			ViewParams.bundle.putInt("HQ_POSITION", position-beginIndex);
			ViewParams.bundle.putString("StockType", wStockType+"");
			
			
			if (ViewParams.bundle != null) {
				StockCacheInfo.clearCacheList();					
		        // Caches the name, code, market and type columns with page start and page size
		        // before the detail screen opens.
		        int[] icolumnSrc = new int[] {0,1,16,17};
				int[] iPos = new int[] {beginIndex, pageCount};		
				StockCacheInfo.saveListToCache(hqData,icolumnSrc, iPos);	
				
				KActivityMgr.switchWindow(this, Res.getString(R.string.hq_stock_data_info_fragment_activity), ViewParams.bundle, false);	
			}
		}
	} 
	

	@Override
	protected void onResume() {
		super.onResume();		
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black,
														R.drawable.abs__navigation_back_white));
		// Registers the list for auto-refresh while visible; onPause passes null to stop it.
		postAutoRefresh(mPullRefreshListView);
		// Restores the sort arrow on the title row to the current field and order.
		headerAdapter.setSortState(dataType,pxField , mTitleCurrentClickIndexStatus);
		refresh();
		// The Hong Kong flag is set only for dataType 3 and 5 while this screen is in front;
		// onPause clears it again.
		if(dataType == 5 || dataType ==3){ //港股通
			//港股通业务
			SysConfigs.isHkStock = true;
		}else {
			SysConfigs.isHkStock = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();	
		postAutoRefresh(null);
		SysConfigs.isHkStock = false;
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Passing false lets req accept a cached response on resume.
		req(false);
	}
	/** 自动刷新 */
	@Override
	public void autoRefresh() {
		// Auto-refresh only refetches while isrefresh is set, and then always skips the cache.
		if(isrefresh) {
			super.autoRefresh();
			req(true);
		}
	}
	
	/**
	 * Each branch tags its request with a cache key, e.g. market 1 type 2 gives "hq_shichang:1:2";
	 * notCache decides whether that cached reply may be used.
	 */
	private   void  req(boolean notCache){
		showNetReqProgress();
		if(dataType==0||dataType==11){//市场
			HQReq.reqShiChang(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,beginIndex, pageCount, 
					new ShiChangDataListener(this), 
					String.format("%s:%s:%s", "hq_shichang",wMarketId,wType), notCache);
			
		}
		else if (dataType == 10){
			HQReq.reqGangGuFL(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,beginIndex, pageCount, 
					new ShiChangDataListener(this), 
					String.format("%s:%s:%s", "hq_Guzhuan",wMarketId,wType), notCache);
			
		}
		else if(dataType==1){//板块
			// Sector requests go out with type 65535 and only when a sector code exists.
			if(!StringUtils.isEmpty(pszBKCode)){
				wType = 65535;
				HQReq.reqBanKuai(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,beginIndex, pageCount, pszBKCode, 
						new ShiChangDataListener(this),String.format("%s:%s", "hq_bankuai",pszBKCode), notCache);
			}
		}
		else if(dataType==2){//外汇
			// Forex asks for a fixed 21 rows instead of pageCount.
			HQReq.reqWaihui(pxField, mTitleCurrentClickIndexStatus, beginIndex, 21, 
					new ShiChangDataListener(this), "hq_waihui", notCache);
		  
		}
		
		else if(dataType==5){ //港股通
			// These calls always pass true for notCache, whatever the caller asked.
			if(wMarketId == 32){
				HQReq.reqSGT(wType, pxField, mTitleCurrentClickIndexStatus, 
						beginIndex, pageCount, new ShiChangDataListener(this), 
						String.format("%s:%s", "hq_ganggutong",wType), true);
			}else if(wMarketId == 33){
				HQReq.reqHGT(wType, pxField, mTitleCurrentClickIndexStatus, 
						beginIndex, pageCount, new ShiChangDataListener(this), 
						String.format("%s:%s", "hq_ganggutong",wType), true);
			}
		}else if(dataType==3){ //港股
			HQReq.reqGanggu(wType, 	pxField, mTitleCurrentClickIndexStatus, 
					beginIndex, pageCount, new ShiChangDataListener(this), 
					String.format("%s:%s", "hq_ganggutong",wType), notCache);
		}else if(dataType==4){ //全球股指
			// Global indices request rows 0 to 999 in one page, ignoring beginIndex.
			HQReq.reqQuanQiuGuZhi(pxField, mTitleCurrentClickIndexStatus,
					0, 999,
					new ShiChangDataListener(this), "hq_quanqiuguzhi", notCache);
		}else if (dataType == 7){
			HQReq.reqGuZhuan(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,
					beginIndex, pageCount, new ShiChangDataListener(this),
					String.format("%s:%s:%s", "hq_Guzhuan",wMarketId,wType), notCache);
		}
		else {
			// dataType 6 and unknown values send nothing: the progress is dropped and a no-data
			// message shown.
			hideNetReqProgress();
			PopupManager.showMessage(this,Res.getString(R.string.kds_hq_list_without_data));
		}
	}

	/**
	 * Handles every request from req: merges the page into the full grid, caches key columns, ends
	 * progress and sets auto-refresh.
	 */
	private class ShiChangDataListener extends UINetReceiveListener {
		private Activity mActivity;
		public ShiChangDataListener(Activity activity) {
			super(activity);
			this.mActivity = activity;
		}
		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			// Forex replies use HQPXProtocolOld, whose start and total come from req_wFrom and
			// resp_totalCount; others use HQPXProtocol's resp_wFrom and resp_wTotalCount.
			if(dataType == 2) {
				HQPXProtocolOld protocolhq = (HQPXProtocolOld)protocol;
				// An empty page shows the no-data overlay and puts beginIndex back to
				// lastBeginIndex, so the next request repeats the last good page.
				if(protocolhq.resp_wCount == 0){  //当没有数据返回的时候，则显示提示
					mLoadingLayout.showNoData();
					beginIndex = lastBeginIndex;
					hideNetReqProgress();
					return;
				}
				beginIndex = protocolhq.req_wFrom;
				totalCount = protocolhq.resp_totalCount;
				// The grid is rebuilt only when the total row count changes, filled with "--" and
				// the default color so rows not yet fetched still draw.
				if(hqData == null || hqData.length != protocolhq.resp_totalCount){
					hqData=new String[protocolhq.resp_totalCount][dataLen];
					colors = new int[protocolhq.resp_totalCount][showDataLen];
					int defColor = SkinManager.getColor("geguDetail_topDataText_defaultColor");
					for(int i=0;i<protocolhq.resp_totalCount;i++){
						for(int j=0;j<dataLen;j++){
							hqData[i][j]="--";
							colors[i][j] = defColor;
						}
					}			
				}
				String data[][] = new String[protocolhq.resp_wCount][dataLen];
				int colorsTemp[][] = new int[protocolhq.resp_wCount][showDataLen];
				
				HQViewControl.whData(protocolhq,data,colorsTemp);
				
				int beginLoadDataIndex = beginIndex;
				// Example: total 100, start 20, count 20 replaces rows 20 to 39; other rows keep
				// earlier data or "--".
				for(int i=beginLoadDataIndex ; i< beginLoadDataIndex + protocolhq.resp_wCount; i++){
					hqData[i] = data[i-beginLoadDataIndex];
					colors[i] = colorsTemp[i-beginLoadDataIndex];
				}
				updateHqData(hqData, colors,beginIndex);
			} else {
				HQPXProtocol protocolhq = (HQPXProtocol)protocol;
				if(protocolhq.resp_wCount == 0){  //当没有数据返回的时候，则显示提示
					mLoadingLayout.showNoData();
					beginIndex = lastBeginIndex;
					hideNetReqProgress();
					return;
				}
				beginIndex = protocolhq.resp_wFrom;
				totalCount = protocolhq.resp_wTotalCount;
				Logger2.d("HqShiChangActivity", "======>>>>>req beginIndex:" + beginIndex + " resp_wCount:" + protocolhq.resp_wCount + "resp_wTotalCount:" + protocolhq.resp_wTotalCount);
				// Filled for every non-forex reply, though the view is only visible for sectors.
				hq_bk_zdp_view.setValues(protocolhq.resp_block_index,"","",protocolhq.resp_block_upnum ,protocolhq.resp_block_downnum ,protocolhq.resp_block_zeronum);
				if(hqData == null || hqData.length != protocolhq.resp_wTotalCount){
					hqData = new String[protocolhq.resp_wTotalCount][dataLen];				
					colors = new int[protocolhq.resp_wTotalCount][showDataLen];
					for(int i=0;i < protocolhq.resp_wTotalCount;i++){
						for(int j = 0;j<dataLen;j++){
							hqData[i][j] = "--";
							colors[i][j] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
						}
					}			
				}
				
				String data[][] = new String[protocolhq.resp_wCount][dataLen];
				int colorsTemp[][] = new int[protocolhq.resp_wCount][showDataLen];
				
				// Parsing gets mPXField, the sort field from the extras, not pxField from later
				// header taps.
				HQViewControl.hqData(protocolhq,data,colorsTemp, mPXField,dataType);
				int beginLoadDataIndex = beginIndex;
				for(int i=beginLoadDataIndex ; i< beginLoadDataIndex + protocolhq.resp_wCount; i++){
					hqData[i] = data[i-beginLoadDataIndex];	
					colors[i] = colorsTemp[i-beginLoadDataIndex];
				}	
				
				updateHqData(hqData, colors, beginIndex);
			}
			
			// This cache write stores the columns without the page range that onItemClick adds.
			StockCacheInfo.clearCacheList();					
	        int[] icolumnSrc = new int[] {0,1,16,17};
			StockCacheInfo.saveListToCache(hqData,icolumnSrc);	
			
			hideNetReqProgress();
			
			//添加自动刷新
			if(isrefresh)
			{
				setCanAutoRefresh(true);
			}
			else
			{
				setCanAutoRefresh(false);
			}
			hideNetReqProgress();
			// The loading overlay is hidden only after a non-empty page has been merged.
			mLoadingLayout.hide();
		}
		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// Any non-zero status shows the error overlay; progress and the pull animation are
			// ended either way.
			if(status!=0)
				mLoadingLayout.showLoadError();
			if(mActivity!=null)
			{
				hideNetReqProgress();
			}
		}
	}
	
	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		// The base back handling runs first, then the screen closes.
		this.finish();
	}
	
	/**
	 * Swaps the whole grid and its colors into the adapter and redraws; type 1 matches the title
	 * row's setIsHangQingType(1).
	 */
	protected void updateHqData(String[][] hqDatas, int[][] ColorTemps, int beginIndex) {
		chScrollAdapter.setHangQingType(1);
		chScrollAdapter.setDatas(hqDatas);
		chScrollAdapter.setColors(ColorTemps);
		chScrollAdapter.notifyDataSetChanged();
	}
	
	
	/**===================皮肤处理=========================**/
	//皮肤切换的对象

	private SkinManager mSkinManager;
	
	
	
	/**
	 * 皮肤切换时,刷新页面
	 */
	@Override
	public void onSkinChanged(String newSkin) {
		// Null checks cover a skin callback arriving before onCreate has built the adapters.
		if(headerAdapter != null){
			headerAdapter.applySkin();
		}
		
		if(chScrollAdapter != null){
			// Redrawing the rows lets them pick up the new skin's colors.
			chScrollAdapter.notifyDataSetChanged();
		}

		loadSkin();
	}
	
	@Override
	public void onLanguageChange() {
		
	}
	
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		// Also ends the pull-to-refresh animation; the null check covers calls made before
		// onCreate has found the list view.
		if(mPullRefreshListView!=null)
			mPullRefreshListView.onRefreshComplete();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The right-bar layout comes from an integer resource; setupActionBarMenu then wires its
		// buttons.
		ActionBarEventMgr.getInitialize().setOptionsMenu(this, Res.getInteger(R.integer.kds_hq_shichang_right_bar));
		setupActionBarMenu();
		return true;
	}
	public void setupActionBarMenu() {
		// The search and skin button fields stay null until this layout is built, which is why the
		// icon code checks them for null.
		mActionBar.setMenuLayout(R.layout.kds_common_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View complateLayoutView) {
				hideRefreshButton(complateLayoutView);
				initSearchButton(complateLayoutView);
				initSkinSwitchButton(complateLayoutView);
			}
			
		});
	}
	
	private void hideRefreshButton(View complateLayoutView){
		complateLayoutView.findViewById(R.id.rl_refresh).setVisibility(View.GONE);
	}
	private void initSearchButton(View complateLayoutView){
		searchButton = (ImageView) complateLayoutView.findViewById(R.id.sb_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.abs__nav_right_search_black, R.drawable.abs__nav_right_search_white));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuItemAction(v);
			}
		});
	}
	private void initSkinSwitchButton(View complateLayoutView){
		skinSwitchButton = (ImageView) complateLayoutView.findViewById(R.id.sb_skin_switch);
		// The skin button shows only when the multi-skin bool resource is true.
		skinSwitchButton.setVisibility(Res.getBoolean(R.bool.kconfigs_isSupportMultipleSkin)?View.VISIBLE:View.GONE);
		skinSwitchButton.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_skin_black, R.drawable.kds_skin_white));
		skinSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuItemAction(v);
			}
		});
	}
	@Override
	public void onMenuItemAction(View v) {
		int viewId = v.getId();
		if(viewId == R.id.sb_search){
			showAddUserStockDialog();
		}else if(viewId == R.id.sb_skin_switch){
			toggleSkin();
		}
	}
	
	/**
	 * 皮肤切换
	 */
	private void toggleSkin(){
		// Black switches to white; any other current value switches to black, then updateCurSkin
		// applies it.
		String mCurSkinType = "BLACK_SKIN".equals(SkinManager.getCurSkinType())?"WHITE_SKIN":"BLACK_SKIN";
		mSkinManager.setCurSkinType(mCurSkinType);
		mSkinManager.updateCurSkin();
	}
	
	
	/**
	 * 初始化皮肤切换
	 */
	private void loadSkin(){	
		loadColorSkin();
		loadImageSkin();
	}
	
	/**
	 * Colors are read from SkinManager by key each time, so this reflects whichever skin is
	 * current.
	 */
	private void loadColorSkin(){
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		//根据主题设置更新获取颜色
		hq_bk_zdp_view.refreshSkin();
		
		// The height is set after setDivider, since ListView takes the divider height from the
		// drawable's intrinsic height, which a ColorDrawable does not supply.
		ColorDrawable divider = new ColorDrawable(SkinManager.getColor("hqDividerColor"));
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDivider(divider);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(1);
	}
	
	/**
	 * 加载皮肤切换的对象
	 */
	private void loadImageSkin(){
		// Only "BLACK_SKIN" selects black icons; every other skin value uses the white set.
		if("BLACK_SKIN".equals(SkinManager.getCurSkinType())){
			loadImageBlackSkin();
		}else{
			loadImageWhiteSkin();
		}
	}
	/**
	 * Buttons that are still null because the menu is not built yet are skipped; initSearchButton
	 * and initSkinSwitchButton set their icons when the menu is built.
	 */
	private void loadImageBlackSkin(){
		mActionBar.setIcon(R.drawable.abs__navigation_back_black);
		if(skinSwitchButton != null){
			skinSwitchButton.setImageResource(R.drawable.kds_skin_black);
		}
		if(searchButton != null){
			searchButton.setImageResource(R.drawable.abs__nav_right_search_black);
		}
		if (svg_right_arrows!=null){
			svg_right_arrows.setImageResource(R.drawable.kds_hq_right_arrows_black);
		}
		if(skinSwitchButton!= null){
			skinSwitchButton.setImageResource(R.drawable.kds_skin_black);
		}
	}
	
	private void loadImageWhiteSkin(){
		mActionBar.setIcon(R.drawable.abs__navigation_back_white);
		if(skinSwitchButton != null){
			skinSwitchButton.setImageResource(R.drawable.kds_skin_white);
		}
		if(searchButton != null){
			searchButton.setImageResource(R.drawable.abs__nav_right_search_white);
		}
		if (svg_right_arrows!=null){
			svg_right_arrows.setImageResource(R.drawable.kds_hq_right_arrows_white);
		}
		if(skinSwitchButton!= null){
			skinSwitchButton.setImageResource(R.drawable.kds_skin_white);
		}
	}

}
