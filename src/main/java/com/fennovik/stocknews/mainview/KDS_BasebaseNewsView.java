/*
 * Shows a sectioned, pull-to-refresh news list for one function type and opens the matching detail
 * screen when an item is tapped. onViewCreated must run before onResume, because it creates the
 * adapter and the preference store that onResume, onPause and the callbacks use. A refresh
 * (requestData) asks for the first page with direction 0 and cache allowed. Paging (onLoadMore)
 * passes the adapter's sinceId with direction 1. Both route by function type to either the
 * user-stock protocol or the list protocol. Every response comes back through NewsListCallback,
 * which swaps the adapter data, while read-flag events mark items read both in the adapter and in
 * the local cache.
 */
package com.fennovik.stocknews.mainview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.iflytek.cloud.SpeechSynthesizer;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.utils.Res;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.BaseNewsCallback;
import com.fennovik.stocknews.adapter.KDS_FragmentNewsAdapter;
import com.fennovik.stocknews.favorites.FavorCacheDao;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.NewsUserStockProtocol;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class KDS_BasebaseNewsView extends KDS_ListBasebaseView {
	private KDS_FragmentNewsAdapter lvCommentAdapter;
	private NewsListProtocol mNewsListProtocol;
	private NewsUserStockProtocol mNewsUserStockProtocol;

	private boolean isShow = true;

	private boolean isLoadFinish;
	private SharedPreferences sp;
	/**
	 * Any key change in the NOR_ICON_MODE store re-reads isNorIcon, where true selects adapter
	 * view type 0 and false selects -1, and then redraws the list. The listener is active only
	 * between onResume and onPause.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences pre, String str) {
			boolean isNorIcon = pre.getBoolean("isNorIcon", false);
			lvCommentAdapter.setViewType(isNorIcon ? 0 : -1);
			lvCommentAdapter.notifyDataSetChanged();
		}
	};
	private NewsListCallback zXListListener;
	/**
	 * Stays empty unless the intent carries a non-empty stockCodeMarket extra, and keeps its
	 * earlier value otherwise; it is sent only with the stock news requests for types other than
	 * S4 that contain no Z.
	 */
	private String stockCodeMarket = "";
	private Context context;
	private FavorCacheDao newsCacheDao;

	public KDS_BasebaseNewsView(Context context, Intent activityData) {
		super(context, activityData);
		this.context = context;
		// Used only to persist read flags in onNewsReadFlagEventMainThread.
		newsCacheDao = new FavorCacheDao(context, "news2_0");
	}

	@Override
	public void onViewCreated(final Context context, View root,
			Bundle savedInstanceState) {
		super.onViewCreated(context, root, savedInstanceState);

		lvCommentAdapter = new KDS_FragmentNewsAdapter(context);
		boolean visibility = getIntent().getBooleanExtra("isVisibility", true);
		lvCommentAdapter.setIsShow(visibility);
		getListView().setAdapter(lvCommentAdapter);
		zXListListener = new NewsListCallback(getUiCenter());
		mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int groupPosition,
					int childPosition, long id) {

				// Any failure, such as a null item or one that is not an Item_newsListItemData, is
				// caught and only printed, so tapping that row does nothing.
				try {
					Item_newsListItemData t = (Item_newsListItemData) lvCommentAdapter
							.getItem(groupPosition, childPosition);

					int newsType = StringUtils.toInt(t.newsType);
					// Items with newsType 2 open YT_NewsCommonActivity, passing their topic as
					// both funType and topic, and skip the view-type checks below.
					if (newsType == 2) {
						Intent intent = new Intent(context,
								YT_NewsCommonActivity.class);
						intent.putExtra("activityType", 0);
						intent.putExtra("funType", t.topic);
						intent.putExtra("newsId", t.newsId);
						intent.putExtra("readFlag", t.readFlag);
						intent.putExtra("topic", t.topic);
						context.startActivity(intent);
						return;
					}

					int itemViewType = lvCommentAdapter.getItemViewType(
							groupPosition, childPosition);
					// 类型6的条目点击不做处理
					if (itemViewType != 6) {

						// View type 7 opens the details screen only when the
						// is_show_standard_edition_zx2_0 flag is true, while every other type
						// except 6 opens it unconditionally; both pass this view's function type
						// rather than the item's.
						if (itemViewType == 7) {
							if (Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)) {
								Intent intent = new Intent(context,
										KDS_NewsDetailsActivity.class);
								intent.putExtra("funType",
										KDS_BasebaseNewsView.this.getFunType());
								intent.putExtra("newsId", t.newsId);
								intent.putExtra("readFlag", t.readFlag);
								context.startActivity(intent);
							}

						} else {
							Intent intent = new Intent(context,
									KDS_NewsDetailsActivity.class);
							intent.putExtra("funType",
									KDS_BasebaseNewsView.this.getFunType());
							intent.putExtra("newsId", t.newsId);
							intent.putExtra("readFlag", t.readFlag);
							context.startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Created here, so onResume and onPause depend on onViewCreated having run first.
		sp = context.getSharedPreferences("NOR_ICON_MODE",
				Context.MODE_PRIVATE);

	}

	@Override
	public void onResume() {
		super.onResume();

		sp.registerOnSharedPreferenceChangeListener(listener);

		String opportunityMarketCode = getIntent().getStringExtra(
				"stockCodeMarket");

		if (!TextUtils.isEmpty(opportunityMarketCode)) {
			stockCodeMarket = opportunityMarketCode;
		}
		// Protocols are created once and then kept; both are keyed by "zixun2_0_" plus the
		// function type, for example "zixun2_0_S4".
		if (mNewsListProtocol == null) {
			mNewsListProtocol = new NewsListProtocol("zixun2_0_"
					+ getFunType());
		}

		if (mNewsUserStockProtocol == null) {
			mNewsUserStockProtocol = new NewsUserStockProtocol("zixun2_0_"
					+ getFunType());
		}

		// Only when nothing is held in memory: "S4" loads at once, and the other types go through
		// mLvComment.setRefreshing().
		if (!mNewsUserStockProtocol.isHasMemory && getFunType().equals("S4")) {
			loadUserStockNews("0", 0, true);
		}

		if (!mNewsListProtocol.isHasMemory && !getFunType().equals("S4")) {
			mLvComment.setRefreshing();
		}
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		sp.unregisterOnSharedPreferenceChangeListener(listener);
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);// 离开新闻页面时停止语音播报
		mTts.stopSpeaking();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void requestData() {
		super.requestData();
		// Going offline shows the error state and the net bar but does not stop the request below;
		// tapping the error view calls setRefreshing on the list.
		if (!isNetworkAvailable(context)) {
			setTopNetBarVisibility(View.VISIBLE);
			getUiCenter().showError(
					"网络不给力",
					"点击屏幕重新加载", "",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mLvComment.setRefreshing();
						}
					});
		} else {
			setTopNetBarVisibility(View.GONE);

		}
		// Routing example: S4 loads user-stock news; a type containing Z, such as Z1, requests the
		// general list and resets the adapter; any other type requests news for stockCodeMarket.
		// Each request asks for 20 items with direction 0 and cache allowed.
		if (getFunType().equals("S4")) {
			loadUserStockNews("0", 0, true);
		} else {
			if (getFunType().contains(
					"Z")) {
				mNewsListProtocol.requestNewsList(getFunType(), "", "", "",
						"", 20, 0, true, zXListListener);
				lvCommentAdapter.reset();
			} else {
				mNewsListProtocol.requestStockNewsList(getFunType(), "", "",
						stockCodeMarket, 20, 0, true, zXListListener);
			}
		}

	}

	@Override
	public void onLoadMore() {
		// When offline this only raises the net bar, and the page request is still sent.
		if (!isNetworkAvailable(context)) {
			setTopNetBarVisibility(View.VISIBLE);
		}

		// Paging follows the same routing as requestData but passes the adapter's sinceId,
		// direction 1 and no cache, and it does not reset the adapter.
		if (getFunType().equals("S4")) {
			loadUserStockNews(lvCommentAdapter.sinceId, 1, false);
		} else {
			if (getFunType().contains(
					"Z")) {
				mNewsListProtocol.requestNewsList(getFunType(), "",
						lvCommentAdapter.sinceId, "", "", 20,
						1, false, zXListListener);
			} else {
				mNewsListProtocol.requestStockNewsList(getFunType(), "",
						lvCommentAdapter.sinceId, stockCodeMarket, 20, 1,
						false, zXListListener);
			}
		}

	}

	/**
	 * Fetches the user's stock list asynchronously and then requests news for those codes; the
	 * result arrives later in zXListListener, not as a return value.
	 */
	private void loadUserStockNews(final String sinceId, final int direction,
			final boolean isReqCache) {
		// 加载自选股新闻
		ApiManager apiManager = new ApiManager("CommonApiProvider");
		apiManager.getApiProvider().getUserStockList(
				new ApiProvider.Callback() {
					@Override
					public void callback(Object obj) {
						String userStockCodes = (String) obj;
						if (TextUtils.isEmpty(userStockCodes)) {
							userStockCodes = "";
							// 自选股为空的时候，判断是不是可以请求数据
							if (!Res.getBoolean(R.bool.kconfigs_isUserStockEmptyQueryData)) {
								// The empty state is posted through mLvComment, so it runs on the
								// UI thread even though the stock-list callback thread is not
								// fixed here.
								mLvComment.post(new Runnable() {
									@Override
									public void run() {
										getUiCenter()
												.showEmpty(
														Res.getString(R.string.req_user_stock_empty),
														Res.getString(R.string.req_stock_news_data_empty));
									}
								});
								return;
							}
						}
						// Reached with userStockCodes as "" when the list is empty but the config
						// flag allows the request.
						mNewsUserStockProtocol.requestUserStockNews(getFunType(), "",
								sinceId, userStockCodes, 20, direction,
								isReqCache, zXListListener);
					}
				});
	}

	/**
	 * Uses sticky delivery on the main thread. Because onPause unregisters this view, a read event
	 * posted while it was paused still arrives when onResume registers it again. The cache write
	 * runs on a new thread so it stays off the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
	@SuppressLint("UseSparseArrays")
	@Keep
	public void onNewsReadFlagEventMainThread(final CommonEvent.NewsReadFlagEvent messageEvent) {
		lvCommentAdapter.markNewsRead(messageEvent.newsId);
		lvCommentAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				newsCacheDao.updateReadFlag(messageEvent.newsId, "true");
			}
		}).start();
	}

	@Override
	public void onSkinChanged(String skin) {
		super.onSkinChanged(skin);
		lvCommentAdapter.onSkinChanged(skin);
	}

	/**
	 * Receives both list and user-stock responses; onSuccess2 tells them apart by protocol class.
	 */
	private class NewsListCallback extends BaseNewsCallback {

		private UICenterProgressLayout UICenter;

		public NewsListCallback(UICenterProgressLayout UICenter) {
			super(UICenter);
			this.UICenter = UICenter;
		}

		@Override
		protected synchronized void onSuccess2(final int resetFlag,
				final NetMsg netMsg, final AProtocol protocol) {
			super.onSuccess2(resetFlag, netMsg, protocol);
			// The returned protocol replaces the stored field, so later isHasMemory checks in
			// onResume read it. Data is swapped only when resetFlag is 1. The toast appears only
			// for direction-0 loads that came from the network, not for cached loads or paging.
			if (protocol instanceof NewsListProtocol) {
				mNewsListProtocol = (NewsListProtocol) protocol;
				if (resetFlag == 1) {
					lvCommentAdapter
							.setFunType(mNewsListProtocol.req_funType);
					lvCommentAdapter
							.setDatas(mNewsListProtocol.resp_NewsGroupList);
					lvCommentAdapter.notifyDataSetChanged();
					// 刷新成功后，提示一下已更新
					if (mNewsListProtocol.direction == 0) {
						if (mNewsListProtocol.isNetLoad) {
							Toast.makeText(context, "更新成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (protocol instanceof NewsUserStockProtocol) {
				mNewsUserStockProtocol = (NewsUserStockProtocol) protocol;
				if (resetFlag == 1) {

					lvCommentAdapter
							.setFunType(mNewsUserStockProtocol.req_funType);
					lvCommentAdapter
							.setDatas(mNewsUserStockProtocol.resp_NewsGroupList);
					lvCommentAdapter.notifyDataSetChanged();
					// 刷新成功后，提示一下已更新
					if (mNewsUserStockProtocol.direction == 0) {
						if (mNewsUserStockProtocol.isNetLoad) {
							Toast.makeText(context, "更新成功",
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			}

		}

		@Override
		protected void onNetAndDataStatus(int netStatus, int dataStatus,
				NetMsg netMsg, AProtocol protocol) {
			super.onNetAndDataStatus(netStatus, dataStatus, netMsg, protocol);

			// Example: netStatus 0 with dataStatus 2 sets footer 3 and marks loading finished, so
			// the footer stays 3. dataStatus 0 or 1, or netStatus 1, leaves isLoadFinish false,
			// and the check after the switch then sets footer 5. Any other netStatus keeps the
			// previous isLoadFinish value.
			switch (netStatus) {
			case 0:
				setTopNetBarVisibility(View.GONE);
				if (dataStatus == 0) {
					setFooterStatus(4);
					// Only S4 replaces the list with an empty-state message when no data came
					// back.
					if (getFunType() != null && getFunType().equals("S4")) {
						UICenter.showEmpty("您暂无自选资讯", "");
					}
					isLoadFinish = false;
				} else if (dataStatus == 2) {
					setFooterStatus(3);
					isLoadFinish = true;
				} else if (dataStatus == 1) {
					isLoadFinish = false;
				}
				break;
			case 1:
				isLoadFinish = false;
				if (!isNetworkAvailable(context)) {
					setTopNetBarVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			if (!isLoadFinish) {
				setFooterStatus(5);
			}

		}

		@Override
		public void onStatusViewClick(View view) {
			super.onStatusViewClick(view);
			// Clearing the status view before refreshing lets the list show again while it
			// reloads.
			UICenter.showContent();
			mLvComment.setRefreshing();
		}

		@Override
		protected void onShowStatus(int dataStatus, NetMsg netMsg) {
			super.onShowStatus(dataStatus, netMsg);
			// The pull-refresh indicator is closed 100 ms after the status is shown.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					getListView().onRefreshCompleteWithTime();
				}
			}, 100);

		}

	}


}
