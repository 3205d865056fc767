/*
 * Watchlist page: reads the local watchlist, requests quotes for it in the chosen sort order, and
 * fills a table whose header row and data rows scroll sideways together through one
 * CHScrollManager. An optional index strip above is filled from cache first, then from its own
 * request. Requests start on each resume, on pull-down, on timed refresh, on a sort change, and on
 * the refresh broadcast, which is registered only between onResume and onPause. Results land in
 * hqData and colors, which the listener and the adapter share.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.SortableTitleRow;
import kds.szkingdom.android.phone.view.DaPanHorizontalScrollView;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 自选股（行情“自选 | 行情”中的自选，R.string.hqUserStockFragment）：上方大盘指数条，下面本地自选股
 * （最新加入的在前）及其行情，可按列排序、左右滑动看更多列。点一只股票进个股行情，标题栏右侧“编辑”
 * 进入自选股编辑，没有自选股时可直接添加。自选股有变化（广播 action.hq.zxg.refresh）时重新取。
 */
public class UserStockSherlockFragment extends BaseHangQingFragment implements SkinManager.OnSkinChangeListener {

	private RelativeLayout root;
	private DaPanHorizontalScrollView mDaPanView;
	private ImageView svg_right_arrows;
	private View mEmptyView;
	private TextView mEmptyTextView;

	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	private SortableTitleRow headerAdapter;
	private CHScrollAdapter chScrollAdapter;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;

	/**
	 * Filled by UserStockHQListener and handed to chScrollAdapter; null when the watchlist is
	 * empty.
	 */
	private String[][] hqData;
	private int[][] colors;
	/**
	 * Width of each data row handed to UserStockViewControl.userStockData; showDataLen is the
	 * width of each colour row.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	/** 排序字段（0 不排序，按自选股的顺序）与方向（-1 不排序，0 升序，1 降序） */
	protected int pxField = 0;
	protected int mTitleCurrentClickIndexStatus = -1;

	private SkinManager mSkinManager;

	/**
	 * Any watchlist change broadcast rereads the local list and requests quotes again, showing
	 * progress.
	 */
	private BroadcastReceiver mUserStockChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reqUserStock(false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_hq_userstock_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSkinManager = SkinManager.getInstance(mActivity);
		SkinManager.setOnSkinChangeListener(this);
		root = (RelativeLayout) view.findViewById(R.id.root);

		mDaPanView = (DaPanHorizontalScrollView) view.findViewById(R.id.hsv_userstock_dapan);
		if (Res.getBoolean(R.bool.hq_zixuan_is_show_dapan)) {
			mDaPanView.buildDaPanItems();
			// Cached index values show at once, before the first reqDaPan answer.
			mDaPanView.readCachedData();
		} else {
			mDaPanView.setVisibility(View.GONE);
		}

		mEmptyView = view.findViewById(R.id.ll_userstock_empty);
		mEmptyTextView = (TextView) view.findViewById(R.id.tv_userstock_empty);
		view.findViewById(R.id.tv_userstock_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddUserStockDialog();
			}
		});

		svg_right_arrows = (ImageView) view.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setVisibility(View.VISIBLE);
		// One scroll manager, shared by the header row and every data row, keeps their columns
		// aligned while swiping.
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t) {
				// 还能往左滑时显示右箭头
				if (l < 50) {
					if (svg_right_arrows.getVisibility() != View.VISIBLE) {
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				} else {
					if (svg_right_arrows.getVisibility() != View.GONE) {
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});

		String[] titles = Res.getStringArray(R.array.hq_userstock_titles);
		FrameLayout titleLayout = (FrameLayout) view.findViewById(R.id.fl_titleParent);
		headerAdapter = new SortableTitleRow(mActivity);
		headerAdapter.setScrollManagerAndTitles(mCHScrollManager, titles);
		headerAdapter.setIsHangQingType(0);
		titleLayout.addView(headerAdapter.getView());
		headerAdapter.setOnPxChangedListener(new SortableTitleRow.OnPxChangedListener() {
			@Override
			public void onPxChanged(int px, int pxType) {
				// 回到不排序时按自选股原来的顺序
				pxField = pxType == -1 ? 0 : px;
				// Keeping the direction lets onResumeInit restore the header's sort mark after the
				// page comes back.
				mTitleCurrentClickIndexStatus = pxType;
				// The sort is applied by the request, which carries pxField and this direction.
				reqUserStock(false);
			}
		});

		chScrollAdapter = new CHScrollAdapter(mActivity);
		chScrollAdapter.setHangQingType(0);
		// hqData is still null here; rows appear only after the first quote answer.
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.setColumnCount(titles.length);

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter);
		// Only pull-down refreshes; pulling from the end is not enabled.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				reqDaPan(false);
				reqUserStock(false);
			}
		});

		// loadSkin needs root, mEmptyView, mEmptyTextView, svg_right_arrows and the list, so it
		// must stay after they are found.
		loadSkin();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hideIcon();
		mActionBar.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		ActionBarTabSwitchMangger actionBarTabSwitchMangger = null;
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			// A tab manager exists only when the host is a BaseSherlockFragmentActivity that
			// provides one for KDS_ZiXuan; otherwise the page stands alone with its own title.
			actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity).getActionBarTabSwitchMangger("KDS_ZiXuan");
		}
		if (actionBarTabSwitchMangger != null) {
			// 在主界面行情分组里：标题栏显示“自选 | 行情”，下次进入行情先显示自选
			actionBarTabSwitchMangger.initTab("KDS_ZiXuan");
			// Sets the static field currentHQFragmentIndex of the main activity class, whose name
			// comes from a string resource, by reflection.
			android.support.v4.app.ReflectionHelper.setStaticIntField(Res.getString(R.string.Package_Class_UserMainActivity),
					"currentHQFragmentIndex", 0);
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex("KDS_HangQing"));
		} else {
			mActionBar.setTitle(Res.getString(R.string.kds_wo_my_userstock));
		}
		KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_ZiXuan");
		// Puts the saved field and direction back on the header, so its sort mark matches the
		// order requested below.
		headerAdapter.setSortState(0, pxField, mTitleCurrentClickIndexStatus);
		// Both requests run on every resume; false shows the progress view for the watchlist.
		reqDaPan(false);
		reqUserStock(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		mActionBar.setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout,
				new ActionBarView.OnCompleteMenuLayoutListener() {
					@Override
					public void onCompleted(View actionBarMenu) {
						TextView rightText = (TextView) actionBarMenu.findViewById(R.id.tv_right_text);
						rightText.setText(Res.getString(R.string.kds_hq_zixuan_edit));
						rightText.setTextColor(SkinManager.getColor("actionbar_lefttext_color"));
						rightText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Edits are saved by UserStockEditActivity, which broadcasts the
								// refresh this page listens for.
								KActivityMgr.switchWindow((ISubTabView) mActivity, UserStockEditActivity.class);
							}
						});
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so changes made while the page is hidden arrive
		// only through the resume reload.
		mActivity.registerReceiver(mUserStockChangedReceiver, new IntentFilter("action.hq.zxg.refresh"));
		// Passing the view starts timed refresh; onPause passes null to stop it.
		this.postAutoRefresh(getView());
	}

	@Override
	public void onPause() {
		super.onPause();
		this.postAutoRefresh(null);
		mActivity.unregisterReceiver(mUserStockChangedReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with setOnSkinChangeListener in onViewCreated.
		SkinManager.removeOnSkinChangeListener(this);
	}

	@Override
	public void autoRefresh() {
		// true marks both requests as timed, so reqUserStock skips the progress view.
		reqDaPan(true);
		reqUserStock(true);
	}

	/** 大盘指数条的指数行情 */
	private void reqDaPan(boolean isAutoRefresh) {
		// With the strip hidden, no index request is sent.
		if (!Res.getBoolean(R.bool.hq_zixuan_is_show_dapan)) {
			return;
		}
		String[] codes = Res.getStringArray(Res.getBoolean(R.bool.hq_zixuan_is_show_dapan_three_rows)
				? R.array.kds_hq_da_pan_codes_three_rows : R.array.kds_hq_da_pan_codes);
		// The codes are sent comma-joined along with their count. Sort field 0 and direction -1
		// request them unsorted, and no market list is given.
		UserStockReq.req(TextUtils.join(",", codes), codes.length, (byte) 0, -1, 0, "",
				ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)),
				new DaPanListener(mActivity), "zixuan_dapan", isAutoRefresh);
	}

	/** 本地自选股的行情，按当前的排序 */
	private void reqUserStock(boolean isAutoRefresh) {
		// Stops when no activity is attached to query the database with.
		if (mActivity == null) {
			return;
		}
		// Rows come newest first; column 2 holds the code and column 3 the market, both used
		// below.
		String[][] rows = UserStockSQLMgr.queryUserStockDataToListInvert(mActivity);
		if (rows.length == 0) {
			// Clearing hqData and colors empties the table and the empty view offers adding a
			// stock. hideNetReqProgress also ends a running pull-down, since no request follows.
			hqData = null;
			colors = null;
			showStockData(hqData, colors);
			mEmptyView.setVisibility(View.VISIBLE);
			hideNetReqProgress();
			return;
		}
		mEmptyView.setVisibility(View.GONE);
		StringBuilder codes = new StringBuilder();
		StringBuilder markets = new StringBuilder();
		// Example: rows with codes 600000 and 000001 in markets 1 and 2 give codes 600000,000001
		// and markets 1,2, in the same order.
		for (String[] row : rows) {
			if (codes.length() > 0) {
				codes.append(',');
				markets.append(',');
			}
			codes.append(row[2]);
			markets.append(row[3]);
		}
		// Timed refreshes stay silent; only user-started loads show progress.
		if (!isAutoRefresh) {
			showNetReqProgress();
		}
		// The count sent is the number of local rows, and the current sort field and direction go
		// with it, so sorting happens in the answer.
		UserStockReq.req(codes.toString(), rows.length, (byte) pxField, mTitleCurrentClickIndexStatus, 0,
				markets.toString(), ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)),
				new UserStockHQListener(mActivity), "zixuan_list", isAutoRefresh);
	}

	protected void showStockData(String[][] datas, int[][] colors) {
		// Sets type 0 again before the new rows and colours are handed over and redrawn.
		chScrollAdapter.setHangQingType(0);
		chScrollAdapter.setDatas(datas);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.notifyDataSetChanged();
	}

	@Override
	public void hideNetReqProgress() {
		super.hideNetReqProgress();
		// Also ends the pull-down animation, so every path that hides progress completes a pull;
		// the list is null until onViewCreated.
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onSkinChanged(String skinType) {
		if (headerAdapter != null) {
			headerAdapter.applySkin();
		}
		if (chScrollAdapter != null) {
			chScrollAdapter.notifyDataSetChanged();
		}
		loadSkin();
	}

	private void loadSkin() {
		// Reads every colour from SkinManager again, so a skin change repaints the background,
		// empty card, arrow and row dividers.
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		mEmptyView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		mEmptyTextView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
		svg_right_arrows.setImageResource(ImageRenderUtil.getImageViewRender(R.drawable.kds_hq_right_arrows_black,
				R.drawable.kds_hq_right_arrows_white));
		ColorDrawable divider = new ColorDrawable(SkinManager.getColor("hqDividerColor"));
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(divider);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(1);
	}

	private class DaPanListener extends UINetReceiveListener {

		public DaPanListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			HQZXProtocol protocol = (HQZXProtocol) aProtocol;
			// An empty answer leaves the strip and its cache as they were.
			if (protocol.resp_wCount > 0) {
				String[][] dpDatas = new String[protocol.resp_wCount][dataLen];
				int[][] dpColors = new int[protocol.resp_wCount][showDataLen];
				UserStockViewControl.userStockData(protocol, dpDatas, dpColors);
				mDaPanView.updateDaPanData(dpDatas, dpColors);
				// Cached for readCachedData on the next onViewCreated.
				mDaPanView.cacheDaPanData(dpDatas, dpColors);
			}
		}
	}

	private class UserStockHQListener extends UINetReceiveListener {

		public UserStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
			HQZXProtocol protocol = (HQZXProtocol) aProtocol;
			// New arrays are made per answer, sized by the answer's count, and userStockData fills
			// them in place before they are shown.
			hqData = new String[protocol.resp_wCount][dataLen];
			colors = new int[protocol.resp_wCount][showDataLen];
			UserStockViewControl.userStockData(protocol, hqData, colors);
			showStockData(hqData, colors);
			hideNetReqProgress();
			// 取到行情后才开始定时刷新
			setCanAutoRefresh(true);
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// Any non-zero status stops the progress view and the pull animation, which onSuccess
			// would otherwise have done.
			if (status != 0) {
				hideNetReqProgress();
			}
		}
	}
}
