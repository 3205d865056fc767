/*
 * Shows the user's stored stock footprints as a sortable quote table that scrolls sideways,
 * filling it with fresh market data from the network. KdsMyfootprintSQLMgr supplies the footprint
 * rows, and requestUserStockData joins their codes and names into comma lists for UserStockReq.
 * UserStockHQListener turns the HQZXProtocol reply into hqData and colors and pushes them through
 * showStockData into CHScrollAdapter. Requests run on resume, pull-to-refresh, header sort taps,
 * refresh(), and idle scrolls past a threshold. The header row and the list adapter get the same
 * CHScrollManager, whose scroll callback toggles the right-arrow hint.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.SortableTitleRow;
import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.StockListUtil;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsMyFootPrintSherlockFragmentNew extends BaseHangQingFragment
		implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener,
		LanguageUtils.LanguageChangeListener, SkinManager.OnSkinChangeListener {
	private RelativeLayout root;
	private int oldFirstVisiblePosition = 0;

	private ImageView svg_right_arrows;
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	private SortableTitleRow headerAdapter;
	private CHScrollAdapter chScrollAdapter;
	private String[][] hqData;
	private int[][] colors;
	/**
	 * Column count of each data row allocated per response row; showDataLen sizes the colour rows
	 * handed to UserStockViewControl.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	
	/**
	 * Set on idle scroll to the first visible row minus 15, clamped to 0, and passed along to
	 * showStockData.
	 */
	protected int beginIndex = 0;
	protected boolean forceScrollFirst = false;
	protected int lastBeginIndex = 0;
	private int dataType;
	/**
	 * Sent as a byte in each request and replaced whenever a header column is tapped.
	 */
	protected int pxField = 0;//排序字段
	private LoadingLayout mLoadingLayout;
	
	private String[][] result;
	
	/**
	 * Header column last tapped for sorting, -1 until the first tap; sent with pxField and
	 * restored into the header on resume.
	 */
	protected int mTitleCurrentClickIndexStatus = -1;

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	
	protected int oldHeaderClickIndex;
	protected int currentHeaderClickIndex;
	
	private UserStockHQListener mUserStockHQListener;

	public KdsMyFootPrintSherlockFragmentNew() {
		this.mActivity = (SherlockFragmentActivity) this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						R.layout.kds_hq_new_my_foot_print_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.initView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Reads the footprint table once only to choose the pull-to-refresh mode; hqData and colors
	 * are still null here, so the list starts empty until the first reply arrives.
	 */
	private void initView(View view) {
		result = KdsMyfootprintSQLMgr.queryAll(mActivity);
		mUserStockHQListener = new UserStockHQListener(mActivity);
		root = (RelativeLayout) view.findViewById(R.id.root);
		mLoadingLayout = (LoadingLayout) view.findViewById(R.id.ll_progress_loading);
		mLoadingLayout.setVisibility(View.GONE);
		
		svg_right_arrows = (ImageView)view.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_hq_right_arrows_black, R.drawable.kds_hq_right_arrows_white));
		svg_right_arrows.setVisibility(View.VISIBLE);
		
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int l, int t) {
				// Horizontal offsets under 50 show the arrow hint and larger ones hide it; the
				// visibility checks avoid repeated setVisibility calls during a scroll.
				if(l<50){
					if(svg_right_arrows.getVisibility()!=View.VISIBLE){
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}else{
					if(svg_right_arrows.getVisibility()!=View.GONE){
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});
		
		FrameLayout titleLayout = (FrameLayout) view.findViewById(R.id.fl_titleParent);
		
		headerAdapter = new SortableTitleRow(mActivity);
		// dataType keeps its default of 0 in this class, so the titles depend only on the current
		// sort field.
		headerAdapter.setScrollManagerAndTitles(mCHScrollManager, HQViewControl.getHQTitles(dataType, pxField));
		headerAdapter.setDataType(dataType);
		headerAdapter.setIsHangQingType(0);
		titleLayout.addView(headerAdapter.getView());
		
		headerAdapter.setOnPxChangedListener(new SortableTitleRow.OnPxChangedListener() {
			
			@Override
			public void onPxChanged(int px,int whichRow) {
				// Stores the new sort field and column, then asks again so the server returns the
				// rows in the new order.
				pxField = px;
				mTitleCurrentClickIndexStatus = whichRow;
				requestUserStockData();
			}
		});

		chScrollAdapter = new CHScrollAdapter(mActivity);
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setColors(colors);
		// Column count comes from the same titles array as the header so that cells line up with
		// the titles.
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType, pxField).length);
		
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);

		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter);
		//设置分割线的颜色
		ColorDrawable divider = new ColorDrawable(SkinManager.getColor("hqDividerColor"));
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(divider);
		//设置分割线的高度
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(1);
		
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Example: first visible row 40 gives beginIndex 25; with the old value 0 the
					// gap is 25 > 10, so a request runs and 25 is stored; a later stop at row 30
					// gives 15, a gap of exactly 10, so nothing is sent.
					beginIndex = ((PinnedHeaderListView) mPullRefreshListView
							.getRefreshableView()).getFirstVisiblePosition() - 15;
					if (beginIndex <= 0) {
						beginIndex = 0;
					}
					if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {
						oldFirstVisiblePosition = beginIndex;
						requestUserStockData();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<PinnedHeaderListView> refreshView) {
						requestUserStockData();
					}
				});
		// The mode is chosen only here: with no footprints pull gestures are off, otherwise
		// pulling in either direction calls requestUserStockData.
		if (result == null || result.length == 0) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		
		chScrollAdapter.setHangQingType(0);
	}

	/**
	 * Re-reads the table on every call. Column 0 of each row is the code and column 2 the name;
	 * rows A and B give "A,B", and the row count goes as the stock count. An empty table shows a
	 * message and empties the list with null arrays, and no request is sent. The progress
	 * indicator shown here is hidden by the listener on success or on a non-zero status.
	 */
	private void requestUserStockData() {
		String stockCode = "";
		String stockName = "";
		String[][] queryAll = KdsMyfootprintSQLMgr.queryAll(mActivity);
		if(queryAll == null || queryAll.length == 0){
			PopupManager.showMessage(mActivity, "没有足迹");
			showStockData((String[][]) null, (int[][]) null, 0);
			return;
		}
		for (int i = 0; i < queryAll.length; i++) {
			if (StringUtils.isEmpty(stockCode)) {
				stockCode = queryAll[i][0];
				stockName = queryAll[i][2];
			} else {
				stockCode += "," + queryAll[i][0];
				stockName += "," + queryAll[i][2];
			}
		}
		showNetReqProgress();
		UserStockReq.req(stockCode, queryAll.length, (byte) pxField,mTitleCurrentClickIndexStatus, 0, stockName,
				ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);
	}

	/**
	 * Swaps the adapter's rows and colours and redraws; null arrays leave the list empty.
	 */
	protected void showStockData(String[][] datas, int[][] colors,
			int beginIndex) {
		chScrollAdapter.setHangQingType(0);
		
		chScrollAdapter.setDatas(datas);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void refresh() {
		requestUserStockData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Skin colours and icons are applied on every resume, so a skin change takes effect when
		// the screen comes back.
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black, R.drawable.abs__navigation_back_white));
		mActionBar.setTitleColor(SkinManager.getColor("actionbar_defaultText_top_fontColor"));
		mActionBar.setTitle(Res.getString(R.string.kds_hq_my_footprint));
		// Restores the header's sort indicator from the stored field and column before fresh data
		// is asked for.
		headerAdapter.setSortState(dataType, pxField,mTitleCurrentClickIndexStatus);
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));	
		requestUserStockData();
	}
	

	@Override
	public void onSkinChanged(String skinName) {
		// The header can be null if the skin changes before the view has been built.
		if(headerAdapter != null){
			headerAdapter.applySkin();
		}
	}

	@Override
	public void onLanguageChange() {
	}
	
	/**
	 * The tapped position goes in the bundle. The window switches only when ViewParams.bundle is
	 * set, after the cache is refilled from columns 0, 1, 15 and 16 of the current hqData.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("HQ_POSITION", position);
		if (ViewParams.bundle != null) {
			StockCacheInfo.clearCacheList();
			StockCacheInfo.saveListToCache(hqData, new int[] { 0, 1, 15, 16 });
			KActivityMgr.switchWindow(
					(ISubTabView) mActivity,
					Res.getString(R.string.hq_stock_data_info_fragment_activity),
					bundle, false);
		}
	}
	
	@Override
	public void hideNetReqProgress() {
		// Also ends any pull-to-refresh animation; the null check covers calls made before the
		// view exists.
		super.hideNetReqProgress();
		
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * 更多菜单参数
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The hosting activity must be a BaseSherlockFragmentActivity, or the cast fails.
		if (itemId == R.id.search) {
			hideNetReqDialog();
			((BaseSherlockFragmentActivity) mActivity).showAddUserStockDialog();

		}else if(itemId == R.id.delete){
			// Asks for confirmation first. Cancel does nothing; confirm deletes every footprint
			// and re-runs onResume, which then finds the table empty and clears the list.
			final KdsDialog dialog = DialogFactory.getKdsDialog(mActivity, Res.getString(R.string.kds_tips_title), Res.getString(R.string.kds_hq_clear_my_footprint_confirm), null,null);
			dialog.show();

			dialog.setOnClickLeftButtonListener(Res.getString(R.string.kds_hq_clear_my_footpring_cancel), new  KdsDialog.OnClickButtonListener() {
				@Override
				public void onClickButton(View button) {
				}
			});
			dialog.setOnClickRightButtonListener(Res.getString(R.string.kds_hq_clear_my_footprint_ok), new  KdsDialog.OnClickButtonListener() {
				@Override
				public void onClickButton(View button) {
					KdsMyfootprintSQLMgr.deleteAll(mActivity);
					onResume();
				}
			});
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		mActivity.getSupportMenuInflater().inflate(R.menu.kds_myfootprint_menu, menu);
		menu.findItem(R.id.search).setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__nav_right_search_black, R.drawable.abs__nav_right_search_white));
		menu.findItem(R.id.delete).setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__nav_right_delete_black, R.drawable.abs__nav_right_delete_white));
	}
	
	
	/**
	 * Receives the network results for requestUserStockData; the progress and auto-refresh state
	 * it sets is shared with the fragment.
	 */
	private class UserStockHQListener extends
			UINetReceiveListener {
		private StockListUtil mStockListUtil;

		public UserStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			if (aProtocol instanceof HQZXProtocol) {

				HQZXProtocol protocol = (HQZXProtocol) aProtocol;
				// Rows are sized by the reply's count and filled by userStockData, then copied by
				// reference into new hqData and colors arrays, so each colour row keeps length
				// showDataLen.
				String[][] datas = new String[protocol.resp_wCount][dataLen];
				int[][] dataColors = new int[protocol.resp_wCount][showDataLen];
				UserStockViewControl.userStockData(protocol, datas, dataColors);

				hqData = new String[protocol.resp_wCount][dataLen];

				colors = new int[protocol.resp_wCount][dataLen];

				System.arraycopy(datas, 0, hqData, 0, protocol.resp_wCount);
				System.arraycopy(dataColors, 0, colors, 0, protocol.resp_wCount);
				showStockData(hqData, colors, beginIndex);
				hideNetReqProgress();
				// 只在请求成功的时候使自动刷新计时器可用
				setCanAutoRefresh(true);
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// Any non-zero status ends the progress indicator and turns auto refresh off until the
			// next successful reply.
			if (status != 0) {
				hideNetReqProgress();
				setCanAutoRefresh(false);
			}
		}
	}
}
