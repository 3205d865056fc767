/*
 * Shows a scrollable table of single-stock option quotes and opens a detail page for a tapped row.
 * onViewCreated builds a sortable title row and a list adapter that share one CHScrollManager, so
 * every column scrolls sideways together. Each request goes through req(), whose HqReqListener
 * rebuilds hqData, colors, ExpireDate and SurplusDays from the response and pushes them to the
 * adapter through updateAdapter. Requests are sent on resume, on pull-to-refresh, on auto refresh,
 * and when a scroll stops far enough from the last one. onResumeInit sets the action bar title or
 * tab from a tab manager or from page config.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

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

public class GgQqTSherlockFragmentNew extends BaseHangQingFragment implements
		AdapterView.OnItemClickListener
{

	/**
	 * Quote table with one row per option underlying and dataLen columns, rebuilt on each
	 * non-empty response; onItemClick reads column 0 as the name, 1 as the code, 2 as the price, 3
	 * as the change and 13 as the market id.
	 */
	private String[][] hqData;// 数据
	/**
	 * Text colors with the same shape as hqData, filled alongside it by HQViewControl.hqData.
	 */
	private int[][] colors;// 颜色

	private CHScrollManager mCHScrollManager;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private ImageView svg_right_arrows;
	private CHScrollAdapter chScrollAdapter;
	private SortableTitleRow headerAdapter;
	/**
	 * Per-row arrays of expiry dates taken straight from the response, where row i belongs to
	 * hqData row i; the length of a row is passed to the detail page as "index".
	 */
	private String[][] ExpireDate;
	/**
	 * Per-row companion to ExpireDate from the same response, forwarded unchanged to the detail
	 * page.
	 */
	private String[][] SurplusDays;

	/** 每条数据的列数 */
	private int dataLen = 19;

	/** 设置数据从第几条开始请求 */
	private int beginIndex = 0;

	/** 设置请求数据条数 */
	private int pageCount = 99;

	/** 设置排序类型 */
	private final int[] sectionSortTypeArr = { 5, 8, 21 };

	/** 当前排序类型 */
	private int sectionSortType = sectionSortTypeArr[2];

	/** 当前选择排序类型下标 */
	private int currentSortTypeIndex = 2;

	/** 设置排序方式 */
	private final int[] sectionSortModeArr = { 1, 0, -1 };

	/** 设置排序方式 */
	private int sectionSortMode = sectionSortModeArr[2];

	/** 当前选择排序方式下标 */
	private int currentSortModeIndex = 2;

	/** 是否首次请求数据 */
	private boolean isFirstRequest = true;
	/** cache中数据已经改变 */
	private boolean isCacheChanged = true;

	private String[] titles;

	/**
	 * First visible row at the last request made when scrolling stopped; compared with the new
	 * first row so that small scrolls send no request.
	 */
	private int oldFirstVisiblePosition = 0;

	public GgQqTSherlockFragmentNew()
	{
		// Column titles are loaded once here, and onViewCreated also uses them to set the
		// adapter's column count.
		titles = Res.getStringArray(R.array.hq_ggqqt_titles);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(
				R.layout.kds_hq_geguqiquan_t_new_new_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

		Logger2.d("tag", "GgQqTSherlockFragmentNew 进来了");

		svg_right_arrows = (ImageView) view
				.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setImageResource(R.drawable.kds_hq_right_arrows_white);
		svg_right_arrows.setVisibility(View.VISIBLE);
		mCHScrollManager = new CHScrollManager();
		// deltaX is the shared horizontal offset. Below 50 (e.g. 30) the right-arrow hint is
		// shown; at 50 or more (e.g. 80) it is hidden, and visibility is only set when it actually
		// changes.
		mCHScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener()
		{

			@Override
			public void onScrollChanged(int deltaX, int dataY)
			{
				if (deltaX < 50)
				{
					if (svg_right_arrows.getVisibility() != View.VISIBLE)
					{
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (svg_right_arrows.getVisibility() != View.GONE)
					{
						svg_right_arrows.setVisibility(View.GONE);
					}
				}

			}
		});

		FrameLayout titleParent = (FrameLayout) view
				.findViewById(R.id.fl_titleParent);
		// The header row uses the same mCHScrollManager as the list rows, so dragging either one
		// scrolls all the columns together.
		headerAdapter = new SortableTitleRow(mActivity);
		headerAdapter.setScrollManagerAndTitles(mCHScrollManager, titles);
		headerAdapter.setDataType(9);
		// 制定标题类型
		headerAdapter.setIsHangQingType(2);

		titleParent.addView(headerAdapter.getView());

		// The list adapter joins the same scroll manager. On a fresh instance hqData and colors
		// are still null here, so real rows arrive later through HqReqListener.onSuccess.
		chScrollAdapter = new CHScrollAdapter(mActivity);
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.setColumnCount(titles.length);

		chScrollAdapter
				.setLongClickListener(new CHScrollAdapter.OnItemLongClickListener()
				{
					@Override
					public void onItemLongClick(int position)
					{
					}

				});

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
				.findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setDivider(DrawableUtils.getShapeDrawable(
						SkinManager.getColor("hqDividerColor"), 0));
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setDividerHeight(1);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setVerticalScrollBarEnabled(false);

		mPullRefreshListView.setAdapter(chScrollAdapter);
		mPullRefreshListView
				.setOnScrollListener(new AbsListView.OnScrollListener()
				{

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState)
					{
						switch (scrollState)
						{
						// view停止滚动，处于闲置状态
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// When scrolling stops, a request is sent only if the first visible
							// row moved more than 10 rows since the last such request. For
							// example, going from 0 to 15 sends a request and records 15, but a
							// later stop at 20 (a distance of 5) does not.
							beginIndex = ((PinnedHeaderListView) mPullRefreshListView
									.getRefreshableView())
									.getFirstVisiblePosition();
							if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10)
							{
								oldFirstVisiblePosition = beginIndex;
								req(true);
							}
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount)
					{
					}
				});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>()
				{
					@Override
					public void onRefresh(
							PullToRefreshBase<PinnedHeaderListView> refreshView)
					{
						// Pull-to-refresh sends the same request again, and
						// HqReqListener.onShowStatus ends the refresh spinner.
						req(true);
					}

				});

		updateAdapter(hqData, colors, beginIndex);
	}

	/**
	 * Passes the expiry arrays to the adapter once a response has supplied them, then sets the
	 * quote rows and their colors and asks the adapter to redraw.
	 */
	protected void updateAdapter(String[][] datas, int[][] colors,
			int defaultSelection)
	{
		if (ExpireDate != null)
		{
			chScrollAdapter.setExpireDate(ExpireDate);
			chScrollAdapter.setSurplusDays(SurplusDays);
		}
		chScrollAdapter.setHangQingType(2);
		chScrollAdapter.setDatas(datas);
		chScrollAdapter.setColors(colors);
		chScrollAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onResumeInit()
	{
		super.onResumeInit();
		// 设置返回按钮,点击跳转
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(R.drawable.abs__navigation_back_black, R.drawable.abs__navigation_back_white));
		// 屏蔽搜索按钮
		mActionBar.hideSearchButton();
		// 设置tab标题
		ActionBarTabSwitchMangger actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_TXing");
		// When the KDS_TXing tab manager exists, the tab opened is the InputContentKey intent
		// extra if it is non-empty, otherwise the current tab's index. The bottom bar is then
		// synced to that tab's group.
		if (null != actionBarTabSwitchMangger)
		{
			if (getIntent() != null)
			{
				String InputcontentKey = getIntent().getStringExtra(
						"InputContentKey");
				if (!StringUtils.isEmpty(InputcontentKey))
				{
					actionBarTabSwitchMangger.initTab(InputcontentKey);
				}
				else
				{
					actionBarTabSwitchMangger
							.initTab(actionBarTabSwitchMangger
									.getCurrentActionBarTabConInfo().index);
				}
			}
			else
			{
				actionBarTabSwitchMangger
						.initTab(actionBarTabSwitchMangger
								.getCurrentActionBarTabConInfo().index);
			}
			KdsAgentMgr.onEvent(mActivity, "mode_hangqing_KDS_TXing");
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentActionBarTabConInfo().groupFunKey));

		}
		else
		{
			// Without that tab manager, the title comes from the KDS_Common_Tabbar config: the
			// KDS_HangQing entry's traditional or simplified name, chosen by the current language.
			// If no entry matches, or the list is null or empty, the fixed fallback title is used.
			String jsonString = OtherPageConfigsManager.getInstance()
					.getConfig();
			String jsonKey = "KDS_Common_Tabbar";
			String[] keys =
			{ "functionCode", "simpleName", "traditionalName", "iconUrlNor",
					"iconUrlSel" };
			List<Map<String, String>> bottomConfigList = JsonConfigsParser
					.getJsonConfigInfo(jsonString, jsonKey, keys);
			if (bottomConfigList != null && bottomConfigList.size() > 0)
			{
				for (Map<String, String> dataMap : bottomConfigList)
				{
					String functionCode = dataMap.get("functionCode");
					if ("KDS_HangQing".equals(functionCode))
					{
						mActionBar.resetTitleToDefault();
						mActionBar
								.setTitle(LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? dataMap
										.get("traditionalName") : dataMap
										.get("simpleName"));
						break;
					}
					else
					{
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			}
			else
			{
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}
	}

	/**
	 * 网络请求
	 */
	protected void req(boolean isRefresh)
	{
		// Shows progress, then requests the option quote list. The same request is sent whatever
		// isRefresh is.
		showNetReqProgress();
		HQReq.reqGgQq("hq_Gqqq_T", new HqReqListener(mActivity));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume reloads the list through refresh().
		refresh();

	}

	@Override
	public void refresh()
	{
		super.refresh();
		req(false);
	}

	@Override
	public void autoRefresh()
	{
		super.autoRefresh();
		req(true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps are ignored until a response has filled both arrays. position indexes hqData,
		// ExpireDate and SurplusDays alike.
		if (ExpireDate == null || hqData == null)
		{
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("STOCKCODE", hqData[position][1]);
		bundle.putString("STOCKNAME", hqData[position][0]);
		bundle.putString("STOCKPRICE", hqData[position][2]);
		bundle.putString("STOCKZDF", hqData[position][3]);
		// Column 13 must hold an integer string, otherwise parseInt throws.
		bundle.putInt("marketID", Integer.parseInt(hqData[position][13]));
		bundle.putStringArray("ExpireDate", ExpireDate[position]);
		bundle.putStringArray("SurplusDays", SurplusDays[position]);
		bundle.putInt("index", ExpireDate[position].length);

		KActivityMgr.switchWindow((ISubTabView) mActivity,
				KdsGgqqDetailsActivity.class, bundle, -1, false);

	}

	/**
	 * Callback for req(). On success it rebuilds the fragment's tables; on a status update it
	 * hides the progress indicator and ends pull-to-refresh.
	 */
	private class HqReqListener extends UINetReceiveListener
	{

		public HqReqListener(Activity activity)
		{
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol response)
		{
			super.onSuccess(msg, response);
			HQGgqqProtocol mProtocol = (HQGgqqProtocol) response;
			// A zero count leaves the previous hqData, colors and expiry arrays on screen.
			// Otherwise new arrays of resp_wCount × dataLen are allocated, HQViewControl.hqData
			// fills them from the protocol, and then the adapter is updated.
			if (mProtocol.resp_wCount != 0)
			{
				hqData = new String[mProtocol.resp_wCount][dataLen];
				colors = new int[mProtocol.resp_wCount][dataLen];
				ExpireDate = mProtocol.resp_date;
				SurplusDays = mProtocol.resp_days;

				HQViewControl.hqData(mProtocol, hqData, colors, -1, -1);
				updateAdapter(hqData, colors, beginIndex);
			}
		}

		@Override
		protected void onShowStatus(int status, NetMsg msg)
		{
			super.onShowStatus(status, msg);
			hideNetReqProgress();
			// Guards against a status arriving while the list view has not been set up.
			if (mPullRefreshListView != null)
			{
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

}
