/*
 * Shows a sortable, horizontally scrollable quote list for one of several market categories,
 * chosen by the launch data type, and grows it page by page when the user pulls up. onCreate reads
 * the launch extras into market, sub-type, sector code and sort settings, then wires the title
 * row, adapter and pull-to-refresh list; onResume sends the first request. Refreshes go through
 * req() from a scroll-derived startReqIndex, while pull-up goes through req(boolean) at beginIndex
 * plus 100, and both hand replies to ReceiveListener. The listener rebuilds or splices rows into
 * the shared hqData and colors arrays, rebinds the adapter and refreshes the stock cache. The
 * flags isLoadMore, isClickRefresh, isLoading and isWritingData keep a pull-up from overlapping a
 * refresh, a sort change or a row copy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PopupManager;
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.SortableTitleRow;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 行情列表，支持上拉加载更多
 */
public class HqShiChangLoadMoreActivity extends HqListBaseActivityNew
		implements AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener,
		SkinManager.OnSkinChangeListener {

	/** 加载数据布局 */
	private LoadingLayout mLoadingLayout;
	/** 初始化和刷新数据的key */
	public int dataType = 0;
	/** 上拉加载刷新列表 */
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	/** 滑动管理器 */
	private CHScrollManager mCHScrollManager;
	/** 标题栏 */
	private SortableTitleRow headerAdapter;
	/** 列表适配器 */
	private CHScrollAdapter chScrollAdapter;
	/** 当前第一个可见的position */
	private int currentPosition;
	/** 上一次请求时第一个可见的position */
	private int oldFirstVisiblePosition = 0;
	/** 刷新请求的起始位置 */
	private int startReqIndex;
	/** 排序类型 */
	private int mPXField;
	/** 左右滑动的箭头 */
	protected SVGView svg_right_arrows;
	/** 是否是第一次请求处理 */
	private boolean isFirst = true;
	/** 是否正在上拉加载 */
	private boolean isLoadMore;
	/**
	 * Launch extras, kept because bindAdapterData reads the sort type from them again on every
	 * bind.
	 */
	private Bundle mBundle;
	/** 点击刷新 */
	private boolean isClickRefresh;
	/** 开始写数据 */
	private boolean isWritingData;
	/** 存储上一次方向标志的old */
	private int oldDirect;
	/** 存储上一次排序类型的old */
	private int oldPxField;
	/** loadmore起始的wcount */
	private int wFrom;
	/** 避免多次请求-加载loading */
	private boolean isLoading;

	private int reqNum;
	/** 市场编号 */
	private int wMarketId ;
	/** 子类型 */
	private int wType ;

	/**板块代码*/
	private String pszBKCode;




	/**
	 * Reads the launch extras and builds the views; the intent is expected to carry extras, since
	 * they are read straight away. Each dataType branch fills only the fields its own requests
	 * use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_load_more_layout);
		root = (RelativeLayout) findViewById(R.id.root);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.ll_progress_loading);
		// The loading overlay stays up until a reply or status hides it; while it is visible,
		// pull-up is refused.
		mLoadingLayout.showLoading();
		mLoadingLayout.setBackgroundResource(R.color.translate);
		setAutoRefresh24HFlag(false);
		svg_right_arrows = (SVGView) findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager
				.getSVGParserRenderer(this, "kds_hq_svg_right_arrows"), null);
		svg_right_arrows.setVisibility(View.VISIBLE);
		mBundle = getIntent().getExtras();
		// dataType picks the title source, the extras read, and later which request req() and
		// req(boolean) send; a missing key reads as 0.
		dataType = mBundle.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);
		if (dataType == 0) {
			mActionBar.setTitle(mBundle.getString("Title"));
			/** 市场类型 */
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			/** 子类型 */
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			// Market 0 with sub-type 0x10 defaults to sort field 0 and mode -1; every other market
			// defaults to field 8 and mode 1. Mode -1 later makes req() send field 0.
			if(wMarketId==0&&wType==0x10){
				/** 排序类型 */
				mPXField = mBundle.getInt("sectionSortType", 0);
				/** 涨跌 */
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", -1);
			}else{
				/** 排序类型 */
				mPXField = mBundle.getInt("sectionSortType", 8);
				/** 涨跌 */
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
			}

			// Only dataType 0 copies the sort field into pxField here; the other types keep
			// pxField's inherited value for titles and requests and use mPXField only for parsing
			// and binding.
			pxField = mPXField;
		} else if (dataType == 1) {
			mActionBar.setTitle(mBundle.getString("HQ_STOCKNAME"));
			wMarketId = mBundle.getInt("HQ_BK_MARKET");
			// The sector branch sets no sort defaults; its requests go out only when this code is
			// non-empty.
			pszBKCode = mBundle.getString("HQ_BK_CODE");
		}else if (dataType == 5||dataType == 3) {
			mActionBar.setTitle(mBundle.getString("Title"));
			/** 子类型*/
			wType = mBundle.getInt("HQ_GANGGU_TYPE");
			/** 排序类型 */
			mPXField = mBundle.getInt("sectionSortType", 8);
			/** 涨跌 */
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}else if (dataType == 2) {
			// dataType 2 and 6 set only the title; req() has a branch for 2 but none for 6, which
			// falls through to the no-data message.
			mActionBar.setTitle(mBundle.getString("Title"));
		}else if (dataType == 6) {
			mActionBar.setTitle(mBundle.getString("Title"));
		}else if (dataType == 7) {
			mActionBar.setTitle(mBundle.getString("Title"));
			/** 市场类型 */
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			/** 子类型 */
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			/** 排序类型 */
			mPXField = mBundle.getInt("sectionSortType", 8);
			/** 涨跌 */

			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}else if (dataType == 10) {
			mActionBar.setTitle(mBundle.getString("Title"));
			/** 市场类型 */
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			/** 子类型 */
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			/** 排序类型 */
			mPXField = mBundle.getInt("sectionSortType", 8);
			/** 涨跌 */

			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}else if (dataType == 11) {
			mActionBar.setTitle(mBundle.getString("Title"));
			/** 市场类型 */
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			/** 子类型 */
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			/** 排序类型 */
			mPXField = mBundle.getInt("sectionSortType", 8);
			/** 涨跌 */

			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}
		// Keeps the right-arrow hint in step with horizontal scrolling: shown while the scroll
		// offset is under 50, hidden beyond it. Visibility is compared first so an unchanged state
		// sets nothing.
		mCHScrollManager = new CHScrollManager();
		mCHScrollManager
				.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(int scrollX, int scrollY) {
						if (scrollX < 50) {// 尚未向右滑动
							if (svg_right_arrows.getVisibility() != View.VISIBLE) {
								svg_right_arrows.setVisibility(View.VISIBLE);
							}
						} else {// 已经向右滑动一定距离
							if (svg_right_arrows.getVisibility() != View.GONE) {
								svg_right_arrows.setVisibility(View.GONE);
							}
						}
					}
				});

		FrameLayout layout = (FrameLayout) findViewById(R.id.fl_titleParent);
		headerAdapter = new SortableTitleRow(HqShiChangLoadMoreActivity.this);
		// The header titles and the adapter's column count both come from getHQTitles(dataType,
		// pxField), so they match only while those inputs agree.
		headerAdapter.setScrollManagerTitlesAndIds(mCHScrollManager,
				HQViewControl.getHQTitles(dataType, pxField),
				HQViewControl.getHQTitlesIndex(0, pxField));
		headerAdapter.setDataType(dataType);
		headerAdapter.setIsHangQingType(1);
		layout.addView(headerAdapter.getView());
		// A sort change is ignored while a pull-up is loading. Otherwise it jumps to the top,
		// empties the data with resetData so the next reply reallocates, and requests again from
		// index 0.
		headerAdapter
				.setOnPxChangedListener(new SortableTitleRow.OnPxChangedListener() {
					@Override
					public void onPxChanged(int pxField_, int sortMode) {
						if (!isLoading) {
							pxField = pxField_;
							mTitleCurrentClickIndexStatus = sortMode;// 重新排序
							((PinnedHeaderListView) mPullRefreshListView
									.getRefreshableView()).setSelection(0);
							resetData();
							refresh();
						}
					}
				});

		// The adapter receives the shared hqData and colors arrays; replies replace those arrays,
		// so bindAdapterData must push the new references afterwards.
		chScrollAdapter = new CHScrollAdapter(this);
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager,
				hqData);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType,
				pxField).length);
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView) mPullRefreshListView
				.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView) mPullRefreshListView
				.getRefreshableView()).setDivider(null);
		((PinnedHeaderListView) mPullRefreshListView
				.getRefreshableView())
				.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter);
		// BOTH enables pull-down for refresh and pull-up for load more.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						// On coming to rest, auto refresh is allowed again; if the first visible
						// row moved more than 10 rows since the last such request, a refresh is
						// posted 200 ms later with the startReqIndex set in onScroll. Example: old
						// 0 and now 15 gives 15, so it refreshes and records 15; now 8 would not.
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							setCanAutoRefresh(true);
							currentPosition = ((PinnedHeaderListView) mPullRefreshListView
									.getRefreshableView()).getFirstVisiblePosition();
							// 滑动超过10行后重新请求可见区域数据
							if (Math.abs(oldFirstVisiblePosition - currentPosition) > 10) {
								oldFirstVisiblePosition = currentPosition;
								if (mPullRefreshListView != null) {
									mPullRefreshListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											refresh();
										}
									}, 200);
								}
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							break;
						}
					}

					// Pauses auto refresh while scrolling and starts the refresh window 40 rows
					// above the first visible row. Example with 200 rows held: first visible 60
					// gives 20, since 120 < 200; first visible 30 gives -10, clamped to 0; first
					// visible 150 gives 110, whose window would pass the end, so beginIndex is
					// used, as it also is when hqData is null.
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						setCanAutoRefresh(false);
						int tempBeginIndex = firstVisibleItem - 40;
						if (tempBeginIndex >= 0
								&& hqData != null
								&& tempBeginIndex + 100 < hqData.length) {
							startReqIndex = tempBeginIndex;
						} else if (tempBeginIndex < 0) {
							startReqIndex = 0;
						} else {
							startReqIndex = beginIndex;
						}
					}
				});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {

			// 下拉
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<PinnedHeaderListView> refreshView) {
				refresh();
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<PinnedHeaderListView> refreshView) {

				// Pull-up is accepted only when no load-more, refresh or row copy is running and
				// the loading overlay is hidden; a refused pull still goes through finishLoadMore
				// so the indicator is released.
				if (!isLoadMore
						&& mLoadingLayout.getVisibility() != View.VISIBLE
						&& !isClickRefresh && !isWritingData) {
					mLoadingLayout.showLoading();
					isLoadMore = true;
					// isLoading blocks sort changes until onShowStatus clears it.
					isLoading = true;
					req(false);
					Logger2.d("TAG","==========上拉了=beginIndex="+beginIndex);
				} else {
					finishLoadMore(null);
				}
			}
		});
	}

	/**
	 * Returns to the first-page state: indexes back to 0, isFirst set so the refresh branch of
	 * onSuccess sizes the arrays to the next reply, and empty arrays that keep the row widths
	 * dataLen and showDataLen.
	 */
	private void resetData() {
		startReqIndex = 0;
		beginIndex = 0;
		isFirst = true;
		hqData = new String[0][dataLen];
		colors = new int[0][showDataLen];
	}

	/**
	 * After one second, clears isLoadMore and hides both the progress and the loading overlay;
	 * nothing is scheduled while the list view is unset.
	 */
	private void finishLoadMore(String promptStr) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					isLoadMore = false;
					hideNetReqProgress();
					if (mLoadingLayout != null) {
						mLoadingLayout.hide();
					}

				}
			}, 1000L);
		}
	}

	/**
	 * Opens the detail screen for the tapped row, except for dataType 2. position indexes hqData
	 * directly; columns 0, 1, 16, 17 and 18 feed name, code, market id, stock type and the stock
	 * type string, with the ids parsed as int and cut to short. HQ_POSITION is stored relative to
	 * beginIndex.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		if (dataType != 2) {
			String stockCode = hqData[position][1];// 股票代码
			short marketId = (short) StringChecker.toInt(hqData[position][16]);// 市场id
			short stockType = (short) StringChecker.toInt(hqData[position][17]);// 股票类型
			ViewParams.bundle.putString("HQ_STOCKNAME",
					hqData[position][0]);// 股票名称
			ViewParams.bundle.putString("HQ_STOCKCODE",
					stockCode);
			ViewParams.bundle.putShort("HQ_MARKETID",
					marketId);
			ViewParams.bundle.putShort("HQ_STOCKTYPE",
					stockType);
			ViewParams.bundle.putInt("HQ_FROM",
					1);
			ViewParams.bundle.putInt("HQ_POSITION",
					position - beginIndex);
			ViewParams.bundle.putString("StockType",
					hqData[position][18]);
			if (null != ViewParams.bundle) {
				// The cache is replaced, not appended, with the same four columns plus beginIndex
				// and pageCount before the screen switch.
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(
						hqData, new int[] { 0, 1, 16, 17 },
						new int[] { beginIndex,
									pageCount });
				KActivityMgr.switchWindow(
						HqShiChangLoadMoreActivity.this,
						Res.getString(R.string.hq_stock_data_info_fragment_activity),
						ViewParams.bundle, false);
			}
		}
	}

	/**
	 * Restarts auto refresh on the list, restores the header's sort markers from the current state
	 * and fetches fresh data; this sends the first request after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		postAutoRefresh(mPullRefreshListView);
		headerAdapter.setSortState(dataType, pxField,
				mTitleCurrentClickIndexStatus);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null stops the auto refresh posted in onResume.
		postAutoRefresh(null);
	}

	/**
	 * Skipped while a pull-up is in flight so the two reply paths cannot mix. isClickRefresh
	 * routes the reply into the refresh branch of onSuccess and blocks pull-up until onShowStatus
	 * clears it.
	 */
	@Override
	public void refresh() {
		if (isLoadMore) {
			return;
		}
		super.refresh();
		isLoadMore = false;
		isClickRefresh = true;
		req();
		Logger2.d("TAG","==========刷新了=beginIndex="+beginIndex);
	}

	/**
	 * 自动刷新
	 */
	@Override
	public void autoRefresh() {
		// Auto refresh goes through refresh only while isrefresh is set, so its guards apply too.
		if (isrefresh)
			refresh();
	}

	/**
	 * Sends a refresh for the current dataType from startReqIndex with pageCount rows; the string
	 * argument varies by market, e.g. market 1 with sub-type 2 gives "hq_shichang:1:2". Foreign
	 * exchange always asks for 21 rows and global valuation for 0 to 999, ignoring scroll
	 * position.
	 */
	private void req() {
		// Mode -1 forces field 0 into pxField itself, so later requests keep it too.
		if (mTitleCurrentClickIndexStatus == -1) {
			pxField = 0;
		}
		showNetReqProgress();
		/** 刷新，上拉，自动刷新请求处理 */
		if (dataType == 0||dataType == 11) {
			HQReq.reqShiChang(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, startReqIndex,
					pageCount,new ReceiveListener(this),String.format("%s:%s:%s", "hq_shichang",wMarketId,wType),true);
		} else if(dataType == 1){
			// Sector requests go out only with a non-empty code and always use sub-type 0xFFFF.
			if (!StringUtils.isEmpty(pszBKCode)) {
				wType = 0xFFFF;//板块
				HQReq.reqBanKuai(wMarketId, wType,pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount,pszBKCode,new ReceiveListener(this),"hq_bankuai"+":"+pszBKCode,true);
			}
		}else if (dataType == 2) {// 外汇
			HQReq.reqWaihui(pxField,mTitleCurrentClickIndexStatus,startReqIndex,
					21,new ReceiveListener(this),"hq_waihui",true);
		}else if (dataType == 5) {// 港股通
			HQReq.reqHGT(wType,pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount,new ReceiveListener(this),String.format("%s:%s", "hq_ganggutong", wType),true);
			} else if (dataType == 3) {// 港股
			HQReq.reqGanggu(wType,pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount,new ReceiveListener(this),String.format("%s:%s", "hq_ganggutong", wType),true);
		} else if (dataType == 4) {// 全球估值
			HQReq.reqQuanQiuGuZhi(pxField, mTitleCurrentClickIndexStatus, 0,999, new ReceiveListener(this),"hq_quanqiuguzhi", true);

		// 新三板
		} else if (dataType == 7) {
			HQReq.reqGuZhuan(wMarketId,wType,pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount,new ReceiveListener(this),String.format("%s:%s:%s", "hq_Guzhuan",wMarketId,wType),true);
		} else if (dataType == 10) {
			// Refresh requests the scroll-derived window from startReqIndex.
			HQReq.reqGangGuFL(wMarketId,wType,pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount,new ReceiveListener(this),String.format("%s:%s:%s", "hq_Guzhuan",wMarketId,wType),true);
		} else  {
			// Types with no branch above, such as 6, end with the no-data message.
			hideNetReqProgress();
			PopupManager.showMessage(HqShiChangLoadMoreActivity.this,Res.getString(R.string.kds_hq_list_without_data));
		}
	}

	/**
	 * Loads the next page: beginIndex is raised by 100 only for this call, so the request starts
	 * 100 rows past the current page, then restored; onSuccess adds the 100 for good when the
	 * reply arrives. Example: beginIndex 0 sends offset 100, returns to 0, and the reply sets it
	 * to 100. flag is the last request argument except for dataType 10.
	 */
	private void req(boolean flag) {
		beginIndex += 100;
		if (mTitleCurrentClickIndexStatus == -1) {
			pxField = 0;
		}
		showNetReqProgress();
		if (dataType == 0||dataType == 11) {
			HQReq.reqShiChang(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex,pageCount,new ReceiveListener(this),
					String.format("%s:%s:%s", "hq_shichang",wMarketId,wType),flag);
		} else if(dataType == 1){
			if (!StringUtils.isEmpty(pszBKCode)) {//板块
				wType = 0xFFFF;//板块
				HQReq.reqBanKuai(wMarketId, wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,pszBKCode,new ReceiveListener(this),"hq_bankuai"+":"+pszBKCode,flag);
			}else{
				return;
			}
		}else if (dataType == 2) {// 外汇
			HQReq.reqWaihui(pxField,mTitleCurrentClickIndexStatus,beginIndex,
					21,new ReceiveListener(this),"hq_waihui",flag);
		} else if (dataType == 5) {// 港股通
			HQReq.reqHGT(wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount, new ReceiveListener(this),String.format("%s:%s", "hq_ganggutong", wType),flag);
		}else if (dataType == 3) {// 港股
			HQReq.reqGanggu(wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,new ReceiveListener(this),String.format("%s:%s", "hq_ganggutong", wType),flag);
		}else if (dataType == 4) {// 全球估值
			HQReq.reqQuanQiuGuZhi(pxField, mTitleCurrentClickIndexStatus, 0,999, new ReceiveListener(this),"hq_quanqiuguzhi", flag);
		// 新三板
		} else if (dataType == 7) {
			HQReq.reqGuZhuan(wMarketId,wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,new ReceiveListener(this),String.format("%s:%s:%s", "hq_Guzhuan",
					wMarketId,wType),flag);
		} else if (dataType == 10) {
			HQReq.reqGangGuFL(wMarketId,wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,new ReceiveListener(this),String.format("%s:%s:%s", "hq_GangGu",
					wMarketId,wType),true);
		} else {
			hideNetReqProgress();
			PopupManager.showMessage(HqShiChangLoadMoreActivity.this,Res.getString(R.string.kds_hq_list_without_data));
		}
		// Restoring here keeps refresh windows and tap positions on the old page until the reply
		// is applied.
		beginIndex -= 100;
		Logger2.d("TAG","==========上拉请求的beginIndex="+beginIndex);
	}


	/**
	 * Handles replies for both request paths, keeping the activity for toasts.
	 */
	private class ReceiveListener extends UINetReceiveListener{
		private Activity mActivity;
		public ReceiveListener(Activity activity) {
			super(activity);
			mActivity = activity;
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			HQPXProtocol hpxProtocol = (HQPXProtocol)protocol;
			// An empty reply shows the no-data view when nothing is held yet and otherwise a
			// no-more-data toast; arrays, cache and auto refresh state stay as they were.
			if (hpxProtocol.resp_wCount == 0) {
				if (hqData.length <= 0) {
					mLoadingLayout.showNoData();
					hideNetReqProgress();
				} else {
					KdsToast.showMessage(mActivity,Res.getString(R.string.no_more_data));
					mLoadingLayout.hide();
                }
            } else {
                // Rows are rebuilt on every refresh reply, and otherwise only when the held array's
                // length differs from resp_wTotalCount
                // or the sort direction or field changed since the last reply. Otherwise only the
                // cache and progress state below are updated.
                if (isClickRefresh || hqData == null
						|| hqData.length != hpxProtocol.resp_wTotalCount
						|| oldDirect != hpxProtocol.req_bDirect
						|| oldPxField != hpxProtocol.req_bSort) {
					// Kept so the next reply can tell whether direction or sort changed.
					oldDirect = hpxProtocol.req_bDirect;
					oldPxField = hpxProtocol.req_bSort;
					// Appends a page: beginIndex advances 100, new arrays sized beginIndex plus
					// the reply count take the old rows by reference, then the reply rows from
					// beginIndex on. Example: 100 rows held, beginIndex 0, 100 returned gives 200
					// rows, 100 to 199 new. The old arrays must not be longer than the new ones,
					// or arraycopy throws.
					if (isLoadMore) {
						beginIndex += 100;
						String[][] lastHqData = hqData;
						int[][] lastColors = colors;
						wFrom = beginIndex;
						hqData = new String[wFrom
								+ hpxProtocol.resp_wCount][dataLen];
						colors = new int[wFrom
								+ hpxProtocol.resp_wCount][showDataLen];
						Logger2.d("TAG","==========实例化后hqData的长度="+hqData.length);
						Logger2.d("TAG","==========success的wFrom="+wFrom);
						System.arraycopy(lastHqData, 0, hqData, 0,
								lastHqData.length);
						System.arraycopy(lastColors, 0, colors, 0,
								lastColors.length);
						String[][] hqCurrData = new String[hpxProtocol.resp_wCount][dataLen];
						int[][] hqCurrColors = new int[hpxProtocol.resp_wCount][showDataLen];
						// Rows are parsed with mPXField, the launch sort field, not the current
						// pxField.
						HQViewControl.hqData(hpxProtocol, hqCurrData,
								hqCurrColors, mPXField, dataType);
						// While set, onPullUpToRefresh refuses a new pull during the copy.
						isWritingData = true;
						Logger2.d("TAG","==========上拉循环长度="+wFrom+hpxProtocol.resp_wCount);
						Logger2.d("TAG","==========上拉循环hqData长度="+hqData.length);
						Logger2.d("TAG","==========上拉循环beginIndex长度="+beginIndex);
						for (int i = wFrom; i < wFrom
								+ hpxProtocol.resp_wCount; i++) {
							hqData[i] = hqCurrData[i - wFrom];
							colors[i] = hqCurrColors[i - wFrom];
						}
						isWritingData = false;
						bindAdapterData(hqData, colors, wFrom);
					} else if (isClickRefresh) {
						String[][] hqCurrentData = new String[hpxProtocol.resp_wCount][dataLen];
						int[][] hqCurrentColors = new int[hpxProtocol.resp_wCount][showDataLen];
						HQViewControl.hqData(hpxProtocol,
								hqCurrentData, hqCurrentColors,
								mPXField, dataType);
						if (startReqIndex == 0 && isFirst) {
							isFirst = false;
							hqData = new String[hpxProtocol.
									resp_wCount][dataLen];
							colors = new int[hpxProtocol.resp_wCount][showDataLen];
						}
						Logger2.d("TAG","==========刷新循环长度="+hpxProtocol.resp_wCount + startReqIndex);
						Logger2.d("TAG","==========刷新循环hqData长度="+hqData.length);
						// With no rows allocated it stops here, skipping the cache save and auto
						// refresh update below.
						if (hqData.length == 0) {
							hideNetReqProgress();
							mLoadingLayout.hide();
							return;
						}
						for (int i = startReqIndex; i < hpxProtocol.resp_wCount
								+ startReqIndex; i++) {
							hqData[i] = hqCurrentData[i - startReqIndex];
							colors[i] = hqCurrentColors[i
									- startReqIndex];
						}
						// Rebinding hands the adapter the arrays, which may have been replaced.
						bindAdapterData(hqData, colors, beginIndex);
					}
				}
				// The stock cache is rebuilt after every non-empty reply, even when rows were not
				// rebuilt, from columns 0, 1, 16 and 17.
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(hqData, new int[] {0, 1,
								16,
								17 });
				hideNetReqProgress();
				// After a successful reply auto refresh follows isrefresh; the scroll listener
				// also toggles it while scrolling.
				if (isrefresh) {
					setCanAutoRefresh(true);
				} else {
					setCanAutoRefresh(false);
				}
				hideNetReqProgress();
				mLoadingLayout.hide();
			}
		}

		/**
		 * Ends the running request by clearing isLoadMore, isClickRefresh and isLoading, which
		 * re-enables pull-up and sort changes; a non-zero status replaces the list with the
		 * load-error view.
		 */
		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			Logger2.d("TAG","==========onShowStatus的beginIndex="+beginIndex);
			Logger2.d("TAG","==========onShowStatus的status="+status);
			isLoadMore = false;
			isClickRefresh = false;
			isLoading = false;
			super.onShowStatus(status, netMsg);
			if(status != 0){
				mLoadingLayout.showLoadError();
			}
			if(mActivity != null){
				hideNetReqProgress();
			}
		}
	}

	/**
	 * Closes the activity after the base back handling.
	 */
	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	/**
	 * Pushes the current array references into the adapter and redraws; the sort type comes from
	 * the launch extras, falling back to mPXField when the key is absent.
	 */
	protected void bindAdapterData(String[][] datas, int[][] colorValue, int begin) {
		chScrollAdapter.setHangQingType(1);
		chScrollAdapter.setSectionSortType(mBundle.getInt("sectionSortType", mPXField));
		chScrollAdapter.setDatas(datas);
		chScrollAdapter.setColors(colorValue);
		chScrollAdapter.notifyDataSetChanged();
	}


	/**
	 * Only the header row re-applies the skin here.
	 */
	@Override
	public void onSkinChanged(String skinName) {
		if (headerAdapter != null) {
			headerAdapter.applySkin();
		}
	}

	@Override
	public void onLanguageChange() {

	}

	/**
	 * Also ends the pull-to-refresh indicator, so each path that hides progress releases a pending
	 * pull; the null check covers calls before the list is assigned in onCreate.
	 */
	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		if(mPullRefreshListView != null){
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
