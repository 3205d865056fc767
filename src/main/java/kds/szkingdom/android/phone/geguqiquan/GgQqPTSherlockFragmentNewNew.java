/*
 * Fragment showing a sortable, paged quote table whose rows scroll horizontally together, refilled
 * by network requests. Every load goes through req, which sends the current sort field and
 * direction, beginIndex and pageCount. HqDataListener then sizes hqData and colors to the server's
 * total count and copies the returned page in at the reported start. It hands the arrays back to
 * the adapter through updateTable. Header sort changes, pull-to-refresh, scroll stops, resume and
 * auto refresh all trigger req. A row click reads name, code, market and type from hqData and
 * opens the detail screen.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.SortableTitleRow;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.szkingdom.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

public class GgQqPTSherlockFragmentNewNew extends BaseHangQingFragment implements OnClickListener,
															                    	  OnCreateContextMenuListener,
															   						  OnScrollListener,
															   						  OnItemClickListener {

	/**
	 * Written by this fragment's own onScroll and compared in its onScrollStateChanged. The list
	 * registers a separate anonymous scroll listener in onViewCreated.
	 */
	private int mFirstVisibleItem, mVisibleItemCount, mOldFirstVisibleItem;

	/**
	 * Number of rows fetched above the first visible row when the fragment's own idle handler
	 * reloads.
	 */
	public static final int ABOVE_PRELOAD = 6; // 用于设置预抓取数量,提前加载

	// 数据数组
	protected int dataLen = 26;// 原始数据大小
	protected int showDataLen = 26;// 展示数据大小
	/**
	 * Starts with zero rows. onSuccess replaces it with a totalCount-sized array whenever the row
	 * count differs, so row indexes equal list positions.
	 */
	private String[][] hqData = new String[0][dataLen]; // 行情数据
	private int[][] colors = new int[0][showDataLen]; // 行情颜色
	
	private boolean isSortable = true; // 开始是可排序 的
	protected int beginIndex = 0; // 实际在总的列表中的开始位置
	protected int totalCount = 0; // 实际总个数
	/**
	 * Holds the requested start of the last successful response; it is assigned only.
	 */
	private int lastPosition = 0;// 停止滚动事件的位置ID
	protected int pageCount = 20; // 每页显示个数
	/**
	 * First visible position at the last scroll-triggered request, used to throttle reloads in the
	 * list's scroll listener.
	 */
	private int oldFirstVisiblePosition = 0;

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private CHScrollAdapter chScrollAdapter;
	
	private SortableTitleRow headerAdapter;
	/**
	 * Its length also sets the adapter's column count, so each data row is laid out against these
	 * titles.
	 */
	private String[] titles = Res.getStringArray(R.array.hq_ggqq_titles); //最简单类型就直接先使用行情的titles吧
	private int[] titlesClickIdxs;
	
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	
	/**
	 * Sort column and direction sent with every request; changed by the header callback and pushed
	 * back into the header on resume.
	 */
	protected int pxField = 8;
	protected int pxType = 1;
	
	private ImageView svg_right_arrows;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_hq_geguqiquan_pt_new_new_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		
		svg_right_arrows = (ImageView) view.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setImageResource(R.drawable.kds_hq_right_arrows_white); 
		svg_right_arrows.setVisibility(View.VISIBLE);
		
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int l, int t) {
				// Shows the arrow only while the horizontal offset is under 50, e.g. l=49 shows it
				// and l=50 hides it. The visibility checks skip redundant setVisibility calls on
				// every scroll step.
				if(l < 50){
					if(svg_right_arrows.getVisibility() != View.VISIBLE){
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}else{
					if(svg_right_arrows.getVisibility() != View.GONE){
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});
		
		FrameLayout fl_titleParent = (FrameLayout)view.findViewById(R.id.fl_titleParent);
		
		// 顶部标题行
		headerAdapter = new SortableTitleRow(mActivity);
		headerAdapter.setScrollManagerAndTitles(mCHScrollManager, titles);
		headerAdapter.setDataType(8);
		headerAdapter.setIsHangQingType(1);
		fl_titleParent.addView(headerAdapter.getView());
		headerAdapter.setOnPxChangedListener(new SortableTitleRow.OnPxChangedListener() {
			
			@Override
			public void onPxChanged(int field, int type) {
				// Stores the new sort before reloading so req sends it; beginIndex is kept, so the
				// same window is reloaded in the new order.
				pxField = field;
				pxType = type;
				req(true);
			}
		});
		
 		chScrollAdapter = new CHScrollAdapter(mActivity);
 		// The adapter receives the current array objects; onSuccess may swap in new arrays, which
 		// is why updateTable sets them again.
 		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.setColumnCount(titles.length);
		chScrollAdapter.setLongClickListener(new CHScrollAdapter.OnItemLongClickListener() {

			@Override
			public void onItemLongClick(int position) {
				
			}
		});
		
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
		mPullRefreshListView.getRefreshableView().setDivider(DrawableUtils.getShapeDrawable(SkinManager.getColor("hqDividerColor"), 0));
		mPullRefreshListView.getRefreshableView().setDividerHeight(1);
		mPullRefreshListView.getRefreshableView()
				.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter); // CHScrollAdapter
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollSstate) {

						switch (scrollSstate) {
							// 当不滚动时
							case OnScrollListener.SCROLL_STATE_IDLE : {
	
								// beginIndex moves on every stop, but a request is sent only after
								// moving more than 10 rows from the last trigger. From 0, stopping
								// at 11 requests rows from 11; stopping at 10 does not, though a
								// later refresh will start at 10.
								beginIndex = mPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
								if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {
									oldFirstVisiblePosition = beginIndex;
									req(true);
								}
								break;
							}
	
							case OnScrollListener.SCROLL_STATE_FLING :
									break;
	
							// 滚动时
							case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : {
									break;
							}
	
						}
						
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
					
				});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				req(true);
			}
		});
		chScrollAdapter.setMainType(8);
		// Shows the initial empty arrays until the first response arrives.
		updateTable(hqData, colors, beginIndex);
	}

	/**
	 * Re-points the adapter at the given arrays before notifying it, so a freshly allocated hqData
	 * or colors is actually displayed; fromPos is not read.
	 */
	protected void updateTable(String[][] hqData, int[][] colors, int fromPos) {
		chScrollAdapter.setHangQingType(1);
		chScrollAdapter.setDatas(hqData);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black, R.drawable.abs__navigation_back_white));
		mActionBar.hideSearchButton();
		
		ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity)mActivity).
				getActionBarTabSwitchMangger("KDS_PT");
		if(actionBarTabSwitchMangger != null){
			String inputContentKey = null;
			// An "InputContentKey" intent extra selects the tab; otherwise the manager's current
			// tab index is reused.
			if(getIntent() != null && !StringUtils.isEmpty((inputContentKey = getIntent().getStringExtra("InputContentKey")))){
				actionBarTabSwitchMangger.initTab(inputContentKey);
			}else{
				actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().index);
			}
			
			KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_PT");
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));
		}else{
			List<Map<String, String>> konfigs = JsonConfigsParser.getJsonConfigInfo(
					OtherPageConfigsManager.getInstance().getConfig(),
					"KDS_Common_Tabbar", 
					new String[]{
						"functionCode",
						"simpleName",
						"traditionalName",
						"iconUrlNor",
						"iconUrlSel"
					}
			);
			if(konfigs != null && konfigs.size() > 0){
				// Each non-matching entry sets the default title, and the "KDS_HangQing" entry
				// overrides it and stops the loop. The config's traditional or simplified name is
				// chosen by the current language.
				for(Map<String,String> map : konfigs){
					if("KDS_HangQing".equals(map.get("functionCode"))){
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle(LanguageUtils.getCurLanguage()==Locale.TRADITIONAL_CHINESE ? map.get("traditionalName") : map.get("simpleName"));
						break;
					}else{
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			}else{
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, which passes null to the same call.
		postAutoRefresh(getView());
		headerAdapter.setSortState(8, pxField, pxType);
		refresh();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Manual refresh passes false and auto refresh passes true as the request's needRefresh
		// flag.
		req(false);
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		req(true);
	}
	
	protected void req(boolean needRefresh) {
		// The progress indicator is hidden in onShowStatus, or in onSuccess when no rows come
		// back.
		showNetReqProgress();
		// Asks for pageCount rows starting at beginIndex, sorted by pxField and pxType;
		// HqDataListener handles the reply.
		HQReq.req(9, 0, pxField, pxType, beginIndex, pageCount, "", new HqDataListener(mActivity), "PTBJ", 2, needRefresh);
	}

	@Override
	public void onPause() {
		super.onPause();
		postAutoRefresh(null);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Reloads after scrolling up more than 6 rows, or down past the rows left in the page
			// minus 6. With pageCount 20 and 10 visible rows, the downward threshold is 4. Moving
			// from 0 to 30 gives beginIndex 24, while stopping at 5 clamps it to 0.
			if (mOldFirstVisibleItem - mFirstVisibleItem > ABOVE_PRELOAD
					|| mFirstVisibleItem - mOldFirstVisibleItem > (pageCount - mVisibleItemCount) - ABOVE_PRELOAD) {
				beginIndex = mFirstVisibleItem > ABOVE_PRELOAD ? mFirstVisibleItem
						- ABOVE_PRELOAD
						: 0;
				refresh();
				mOldFirstVisibleItem = mFirstVisibleItem;
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the full totalCount-sized array. Columns 0, 1, 16 and 17 are read as
		// name, code, market and type, the same columns cached below.
		String stockCode = hqData[position][1];
		String wMarket = hqData[position][16];
		short marketId = (short) StringChecker.toInt(wMarket);
		String szName = hqData[position][0];
		short stockType = (short) StringChecker.toInt(hqData[position][17]);
		/* 跳转到数据详情界面 */
		ViewParams.bundle.putString("HQ_STOCKNAME",  szName);
		ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
		ViewParams.bundle.putShort("HQ_MARKETID", marketId);
		ViewParams.bundle.putShort("HQ_STOCKTYPE", stockType);
		ViewParams.bundle.putInt("HQ_FROM", 1);
		// Offset of the clicked row within the loaded page, matching the beginIndex and pageCount
		// window saved to the cache.
		ViewParams.bundle.putInt("HQ_POSITION", position - beginIndex);
		if (ViewParams.bundle != null) {
			//将列表数据保存到缓存中
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache(hqData, new int[]{0, 1, 16, 17}, new int[]{beginIndex, pageCount});
			KActivityMgr.switchWindow((ISubTabView)mActivity, Res.getString(R.string.hq_stock_data_info_fragment_activity),
					ViewParams.bundle, false);
		}
	}
	
	private class HqDataListener extends UINetReceiveListener {
		public HqDataListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			HQPXProtocol p = (HQPXProtocol) protocol;
			// An empty page only hides the progress indicator and leaves the table and
			// auto-refresh state unchanged.
			if (p.resp_wCount == 0) {
				hideNetReqProgress();
			} else {
				// 重新设置开始位置
				beginIndex = p.resp_wFrom;
				totalCount = p.resp_wTotalCount;
				// Reallocates only when the total changes, filling every cell with "--" and 0 so
				// unloaded rows show placeholders. Otherwise rows loaded earlier are kept. With a
				// total of 150 and a page of 20 from 40, rows 40 to 59 are replaced.
				if (hqData == null
						|| hqData.length != p.resp_wTotalCount) {
					hqData = new String[p.resp_wTotalCount][dataLen];
					colors = new int[p.resp_wTotalCount][showDataLen];
					for (int i = 0; i < p.resp_wTotalCount; i++) {
						for (int j = 0; j < dataLen; j++) {
							hqData[i][j] = "--";
							colors[i][j] = 0;
						}
					}
				}

				String[][] rst = new String[p.resp_wCount][dataLen];
				int[][] color = new int[p.resp_wCount][showDataLen];
				// The page arrays are passed in to be filled, then copied row by row into the full
				// arrays at beginIndex.
				HQViewControl.hqData(p, rst, color, -1, 8);
				lastPosition = p.req_wFrom;

				for (int i = beginIndex; i < beginIndex + p.resp_wCount
						&& i < beginIndex + rst.length; i++) {
					hqData[i] = rst[i - beginIndex];
					colors[i] = color[i - beginIndex];
				}

				updateTable(hqData, colors, beginIndex);

				// The whole list is cached without a window here, unlike the click path, which
				// also stores beginIndex and pageCount.
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(hqData, new int[]{0, 1, 16, 17});
				
				// Auto refresh is enabled only once a non-empty page has been shown.
				setCanAutoRefresh(true);
			}
		}

		@Override
		protected void onShowStatus(int step, NetMsg netMsg) {
			super.onShowStatus(step, netMsg);
			// Runs for status updates as well as success, so pull-to-refresh is always ended and
			// the progress indicator hidden.
			hideNetReqProgress();
			if (mPullRefreshListView != null)
				mPullRefreshListView.onRefreshComplete();
		}
	}
}
