/*
 * Shows a per-security tab panel. Tab 0 is a paged news list that NewsListProtocol loads into
 * F10GeGuAdapter. Tabs 1 and 2 load local HTML pages into one shared WebView, and when each page
 * finishes they push a JSON of server address, code, name and market into it. A pre-draw listener
 * set up in the constructor triggers load-more when the content container's bottom comes on
 * screen. The same listener shows a floating copy of the tab bar once the inline bar reaches the
 * action bar. Both bars report taps to onClickSwitchStock, and onResume/onStop attach and detach
 * the listener and the EventBus subscription.
 */
package kds.szkingdom.android.phone.activity.hq.f10;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kdslibs.card.CardManager;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.utils.gson.GsonHelper;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.commons.log.Logger2;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.hq.geguzixun2_0.F10WebActivity;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsStockF10Layout extends LinearLayout implements KdsItemSwitchWidget.SwitchStockListener {

	/**
	 * Supplies code, name, market id and type to every news request and every JSON pushed to a
	 * page; it is used without null checks, so setStockInfo must run before any tab loads.
	 */
	private StockCacheInfo mStockInfo;
	
	/**
	 * Container whose single child is swapped between the news list and the WebView; its loading,
	 * content and error states bracket each load.
	 */
	private UICenterProgressLayout uicenter;
	private KdsItemSwitchWidget kdsItemSwitchWidget1;
	/**
	 * Floating copy of the tab bar, built lazily by showFloatView and null until the inline bar
	 * first scrolls up to the action bar.
	 */
	private KdsItemSwitchWidget kdsItemSwitchWidget2;
	private LinearLayout ll_zixun;
	/**
	 * Created on the first request and reused; the success callback replaces it with the protocol
	 * instance it receives.
	 */
	private NewsListProtocol mNewsListProtocol;
	/**
	 * Index of the shown tab, read by the pre-draw listener, the refresh path and the
	 * page-finished callback to index funTypes.
	 */
	private int currentIndex;
	
	private WebView webView;
	private ServerInfo serverInfo;

	private int mainType ;
	/**
	 * Per-tab codes: element 0 is the category sent with each news request, and the page-finished
	 * callback compares the current tab's entry with "F10" and "CW" to decide what to push; for
	 * type 9 setType leaves only two entries.
	 */
	private String [] funTypes  = new String[]{"H1", "F10", "CW"};
	/**
	 * True only for this layout's first news request; requestNews copies it into the protocol and
	 * then clears it.
	 */
	private boolean hasCacheNetLoad = true;
	/**
	 * Guards showFloatView and hideFloatView so each acts only on a change, and tells
	 * syncTabSelection which bar to update.
	 */
	private boolean isShowWindow = false;
	private FrameLayout floatView;
	private PullToRefreshScrollView scrollView;
	
	// 是否正在读取更多数据中
	private boolean isLoading = false;

	/**
	 * Last tab actually switched to; starting at -1 lets the first tap on tab 0 still load, while
	 * later taps on the same tab return early.
	 */
	private int oldIndex = -1;
	
	/**
	 * Set by clickOrPullRefresh to drop repeated refreshes until a page finishes or the news
	 * reload has been issued.
	 */
	boolean isReLoad = false;
	
	private String stockName;

	private String stockCode;

	private String marketId;
	
	private F10GeGuAdapter newsXWGGYBAdapter;
	/**
	 * Zero means the pre-draw listener has not yet measured the inline tab bar, so it still
	 * performs its one-time setup.
	 */
	private int tabHeight;

	private Context context;
	
	private WindowManager windowManager;

	public KdsStockF10Layout(Context context) {
		this(context, null);
	}

	public KdsStockF10Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kds_hq_f10_layout, this, true);
		this.context = context;
		init();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final ActionBar mActionBar;
		mActionBar = ((SherlockFragmentActivity) context).getSupportActionBar();
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

			// These fields persist across frames, so the action-bar position and window height
			// measured once are reused on every later call.
			int[] location = new int[2];
			int tabPosition = 0;
			int actionBarPosition = 0;
			int actionBarHeight = 0;
			int uicenterPosition = 0;
			int windowsHeight = 0;

			@Override
			public boolean onPreDraw() {
				// Repeats on every frame until the tab bar reports a non-zero height. Example:
				// window 1920, tab 120, action bar 150 gives a minimum container height of 1920 -
				// 120 - 375 = 1425.
				if (tabHeight == 0) {
					tabHeight = kdsItemSwitchWidget1.getMeasuredHeight();
					if (mActionBar != null) {
						actionBarHeight = mActionBar.getHeight();
						View actionView = mActionBar.getActionBarView();
						actionView.getLocationInWindow(location);
						actionBarPosition = actionBarHeight + location[1];
					}
					windowsHeight = windowManager.getDefaultDisplay().getHeight();
					int minHeight = windowsHeight - tabHeight - (int) (2.5 * actionBarHeight);
					uicenter.setMinimumHeight(minHeight);
				}
				if (currentIndex == 0) {
					location = new int[2];
					uicenter.getLocationInWindow(location);
					// Container bottom minus window height; at or below zero the bottom is on
					// screen. Example: top at 600, height 1200, window 1920 gives -120, so
					// load-more is considered.
					uicenterPosition = uicenter.getMeasuredHeight() + location[1] - windowsHeight;
					loadMoreIfNeeded(uicenterPosition);
				}
				location = new int[2];
				kdsItemSwitchWidget1.getLocationInWindow(location);
				// Distance of the inline bar's top below the action bar's bottom; zero or less
				// means it has reached or slid under the action bar.
				tabPosition = location[1] - actionBarPosition;
				updateFloatVisibility(tabPosition);
				// Returning true lets the frame be drawn; the listener only observes.
				return true;
			}
		};
		viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
	}
	
	private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

	private void init() {
		uicenter = (UICenterProgressLayout) findViewById(R.id.uicenter);
		kdsItemSwitchWidget1 = (KdsItemSwitchWidget) findViewById(R.id.f10_tab_switch_title);
        kdsItemSwitchWidget1.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
        kdsItemSwitchWidget1.setColors(SkinManager.getColor("SelectedLandTextColor"),
		        SkinManager.getColor("UnSelectedLandTextColor"), SkinManager.getColor("SelectedLandBgColor"),
		        SkinManager.getColor("UnSelectedLandBgColor"));
		kdsItemSwitchWidget1.setOnSwitchStockListener(this);
		ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
		// The adapter builds its rows directly inside ll_zixun, which is then placed in the
		// container on tab 0.
		newsXWGGYBAdapter = new F10GeGuAdapter(context, ll_zixun);
		newsXWGGYBAdapter.setOnItemClickListener(new F10GeGuAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {
				// Only items of view type 0 open a detail screen; every other type ignores the
				// tap.
				int newsItemViewType = newsXWGGYBAdapter.getItemViewType(position);
				switch (newsItemViewType) {
					case 0:
						// 资讯详情
						if(!EventBus.getDefault().isRegistered(KdsStockF10Layout.this)){
							EventBus.getDefault().register(KdsStockF10Layout.this);
						}
						try{
							Intent intent = new Intent();
							// The detail activity is addressed by class-name string, and any
							// failure to build or start the intent is caught and printed.
							intent.setComponent(new ComponentName(context.getPackageName(), "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity"));
				            Item_newsListItemData item = (Item_newsListItemData) newsXWGGYBAdapter.getItem(position);
							intent.putExtra("funType", funTypes[oldIndex]);
							intent.putExtra("newsId", item.newsId);
				            intent.putExtra("readFlag", item.readFlag);
				            context.startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		});
		// One WebView from the card manager serves both web tabs; its transparent background lets
		// the container's background show through.
		webView = (WebView) new CardManager("NewsCardProvider").card(500).inView(null);
	    webView.setBackgroundColor(Color.TRANSPARENT);
		setupWebView(webView);
	}
	
	/**
	 * Replaces funTypes entirely, so it should run before tabs load; for type 9 it hides the money
	 * label in the inline bar, and showFloatView hides it in the floating copy.
	 */
	public void setType(int type) {
		this.mainType = type;
		if (mainType == 7) {
			funTypes = new String[]{"B1", "F10", "CW"};
		} else if (mainType == 9) {
			funTypes = new String[]{"J1", "F10"};
			findViewById(R.id.txt_money).setVisibility(View.GONE);
		} else {
			funTypes = new String[]{"H1", "F10", "CW"};
		}
	}

	/**
	 * 控制浮层的显示隐藏
	 * 
	 * @param tabPosition
	 */
	private void updateFloatVisibility(int tabPosition) {
		// Example: tabPosition -5 shows the floating bar, 40 hides it; either call happens only
		// when the state would change.
		if (tabPosition <= 0) {
			if (!isShowWindow) {
				showFloatView();
			}
		} else {
			if (isShowWindow) {
				hideFloatView();
			}
		}
	}

	private void loadMoreIfNeeded(int uicenterPosition) {
		// isLoading is set before posting so later frames queue no further requests; it is cleared
		// by a successful load-more or by any tab switch.
		if (currentIndex == 0 && !isLoading && uicenterPosition <= 0) {
			isLoading = true;
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					// Pages from the adapter's last news id, one second after the bottom came into
					// view.
					requestNews(true, newsXWGGYBAdapter.getLastNewsId());
				}
			};
			postDelayed(runnable, 1000);
		}
	}

	public void setFloatView(FrameLayout floatView) {
		this.floatView = floatView;
	}

	private void hideFloatView() {
		if (isShowWindow) {
			// The floating view stays attached and is only made invisible, so the next show reuses
			// the widget already built.
			this.floatView.setVisibility(View.INVISIBLE);
		}
		isShowWindow = false;
	}

	private void showFloatView() {
		// Built once: later calls only toggle visibility; floatView must have been set through
		// setFloatView beforehand.
		if (kdsItemSwitchWidget2 == null) {
			View view = LayoutInflater.from(this.context).inflate(R.layout.kds_hq_f10_tab_float, null);
			if (mainType == 9) {
				view.findViewById(R.id.txt_money).setVisibility(View.GONE);
			}
			kdsItemSwitchWidget2 = (KdsItemSwitchWidget) view.findViewById(R.id.f10_tab_switch_title);
			kdsItemSwitchWidget2.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
			if (ll_zixun == null) {
				ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
			}
			kdsItemSwitchWidget2.setColors(SkinManager.getColor("SelectedLandTextColor"),
					SkinManager.getColor("UnSelectedLandTextColor"), SkinManager.getColor("SelectedLandBgColor"),
					SkinManager.getColor("UnSelectedLandBgColor"));
			kdsItemSwitchWidget2.setOnSwitchStockListener(this);
			kdsItemSwitchWidget2.setItemSelected(currentIndex);
			// Clears whatever the caller put in floatView so it holds only this bar.
			this.floatView.removeAllViews();
			this.floatView.addView(view);
		}
		this.floatView.setVisibility(View.VISIBLE);
		isShowWindow = true;
	}

	public void onResume() {
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		ViewTreeObserver resumeObserver = getViewTreeObserver();
		// Removing before adding keeps repeated onResume calls from stacking the same listener;
		// onStop removes it again.
		resumeObserver.removeOnPreDrawListener(onPreDrawListener);
		resumeObserver.addOnPreDrawListener(onPreDrawListener);
	}
	
	private String getZiXunService() {
		// Looks up the default server for id 205 on first use and caches it for every later JSON.
		if (serverInfo == null) {
			serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(205);
		}
		return serverInfo.getAddress();
	};

	@Override
	public void onClickSwitchStock(int curByValIndex, View curByClickItem, View preByClickItem, boolean isClick,
			boolean isScroll) {
		// For type 9, tab 1 does not switch: both bars are reset to oldIndex and a separate
		// activity opens instead, leaving currentIndex unchanged.
		if (curByValIndex == 1 && mainType == 9) {
			// 基金不执行切页动作，改用H5打开
			setCurrIndex(oldIndex);
			syncTabSelection();
			openF10WebPage();
			return;
		}
		// Clears any load-more block from the previous tab; currentIndex is set even when the tap
		// repeats the current tab, which then returns without reloading.
		isLoading = false;
		currentIndex = curByValIndex;
		if (oldIndex == curByValIndex) {
			return;
		}
		oldIndex = curByValIndex;
		setCurrIndex(curByValIndex);
		switch (curByValIndex) {
		case 0:
			showContentView(ll_zixun);
			reloadNews(false);
			break;
		case 1:
			loadF10Page();
			break;
		case 2:
			loadCwPage();
			break;
		}
		syncTabSelection();
	}

	private void openF10WebPage() {
		String aos_url = "";
		if (mainType == 7) {
			aos_url = "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbzl/sbzl.html";
		} else if (mainType == 9) {
			aos_url = "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/jjhome.html";
		} else {// 个股
			aos_url = "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/ggzl/ggzl.html";
		}
		final String url = getZiXunService();
		// Builds the same JSON that pushServiceInfoF10 sends, but passes it as the "initDatas"
		// extra; NEW_TASK allows starting from a non-activity context.
		GeguInfo vanJson = new GeguInfo();
		vanJson.url = url;
		vanJson.code = mStockInfo.stockCode;
		vanJson.name = mStockInfo.stockName;
		vanJson.market = String.valueOf(mStockInfo.marketId);
		String jsonVals = GsonHelper.objectToJson(vanJson);
		// Intent 启动webViewActivity
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("key_h5url", aos_url);
		intent.putExtra("key_titleVisibility", View.VISIBLE);
		intent.putExtra("webViewBackgroundColor", Color.BLACK);
		intent.putExtra("initDatas", jsonVals);
        intent.putExtra("stockType", mStockInfo.stockType);
        intent.putExtra("marketId", mStockInfo.marketId);
		intent.setClass(context, F10WebActivity.class);
		context.startActivity(intent);
	}

	/**
	 * When the floating bar is visible the inline bar is the hidden one, and vice versa, so the
	 * other bar is brought in line with currentIndex.
	 */
	private void syncTabSelection() {
		if (isShowWindow) {
			kdsItemSwitchWidget1.setItemSelected(currentIndex);
		} else {
			if (kdsItemSwitchWidget2 != null) {
				kdsItemSwitchWidget2.setItemSelected(currentIndex);
			}
		}
	}

	private void requestNews(boolean isLoadMore, String startNewsId) {
		// 加载更多时，列表不够一屏则不请求
		if (isLoadMore && newsXWGGYBAdapter.getCount() < 20) {
			return;
		}
		if (mNewsListProtocol == null) {
			mNewsListProtocol = new NewsListProtocol("zixunf10");
		}
		if (!isLoadMore) {
			uicenter.showLoading();
		}
		// Clears the previous request state, since the same protocol object is reused.
		mNewsListProtocol.resetRequest();
		mNewsListProtocol.isHasCacheNetLoadEnable = hasCacheNetLoad;
		hasCacheNetLoad = false;
		// 查询资讯
		mNewsListProtocol.requestNewsList(funTypes[0], "", startNewsId, mStockInfo.stockCode + "_" + (int) mStockInfo.marketId, 20, 0, true,
				new NewsListListener(isLoadMore));
	}

	private void reloadNews(boolean isLoadMore) {
		// Start id "0" requests the first page.
		requestNews(isLoadMore, "0");
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void showContentView(View view) {
		// Removing all children first keeps exactly one view in the container; an exception from
		// addView is swallowed.
		if (uicenter != null) {
			uicenter.removeAllViews();
			try {
				uicenter.addView(view);
			} catch (Exception e) {

			}
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void setupWebView(WebView targetView) {
		targetView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following links inside a page; loadUrl
				// calls from this class still load.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Posting defers the push until onPageFinished has returned; afterwards the
				// spinner is replaced and isReLoad cleared so the next refresh can run.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (funTypes[currentIndex].equals("F10")) {
							pushServiceInfoF10();
						}
						if (funTypes[currentIndex].equals("CW")) {
							pushServiceInfoCw();
						}
						uicenter.showContent();
						isReLoad = false;
					}
				});
			}
		});
		targetView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("", "--------------------newProgress" + newProgress);

			}
			
		});
		ApiProvider api = null;
		ApiManager apiManager = new ApiManager("CommonApiProvider");
		api = apiManager.getApiProvider();
		api.getSettings().setEnableWebView(targetView);
		if (api != null) {
			// Exposes the API provider to page scripts under the name KDS_Native.
			targetView.addJavascriptInterface(api, "KDS_Native");
			// Below API 17 the three built-in interfaces are removed from the page's script scope.
			if (Build.VERSION.SDK_INT < 17) {
				targetView.removeJavascriptInterface("accessibility");
				targetView.removeJavascriptInterface("accessibilityTraversal");
				targetView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			// Lets pages loaded from file URLs read other file URLs and access any origin.
			if (Build.VERSION.SDK_INT >= 16) {
				targetView.getSettings().setAllowUniversalAccessFromFileURLs(true);
				targetView.getSettings().setAllowFileAccessFromFileURLs(true);
			}
		}
	}

	/**
	 * 加载F10页面
	 */
	private void loadF10Page() {
		// The spinner stays until the page-finished callback calls showContent; the asset chosen
		// depends on mainType.
		uicenter.showLoading();
		if (mainType == 7) {
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbzl/sbzl.html");
		} else if (mainType == 9) {
			// 基金页面
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/jjhome.html");
		} else {// 个股
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/ggzl/ggzl.html");
		}
		showContentView(webView);
	}

	/**
	 * 加载财务页面
	 */

	private void loadCwPage() {
		// Same flow as loadF10Page, with the financial pages for each security type.
		uicenter.showLoading();
		if (mainType == 7) {
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/sb/sbcw/sbcw.html");
		} else if (mainType == 9) {
			// 基金页面
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/jj/jjcw.html");
		} else {// 个股
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/gg/ggcw/ggcw.html");
		}
		showContentView(webView);
	}

	/**
	 * 新闻查询回调
	 */
	private class NewsListListener extends YTNetReceiveListener {
		boolean isLoadMore = false;

		public NewsListListener(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}
		
		@Override
		protected  synchronized void onSuccess2(int showKind, NetMsg netMsg, AProtocol ptl) {
			super.onSuccess2(showKind, netMsg, ptl);
			mNewsListProtocol = (NewsListProtocol) ptl;

			if (showKind == 1) {
				if (isLoadMore) {
					// Only showKind 1 is handled; the response list is cloned so the adapter does
					// not hold the list the reused protocol keeps.
					newsXWGGYBAdapter.appendDatas((ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList
							.clone());
				} else {
					newsXWGGYBAdapter.setDatas((ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList
							.clone());
				}
				newsXWGGYBAdapter.notifyDataSetChanged();
				if (isLoadMore) {
					/**
					 * 数据刷新完成之后才能让标志位false
					 */
					isLoading = false;
				} else {
					uicenter.showContent();
				}
			}
		}

		@Override
		protected void onNetAndDataStatus(int ret, int showKind, NetMsg netMsg, AProtocol ptl) {
			super.onNetAndDataStatus(ret, showKind, netMsg, ptl);
			switch (ret) {
			case 0:
				// Empty result: appends nothing or clears the list; the later isLoading=true
				// blocks further load-more on this tab until a switch resets it.
				if (showKind == 0) {
					if (isLoadMore) {
						newsXWGGYBAdapter.appendDatas(null);
					} else {
						newsXWGGYBAdapter.setDatas(null);
						newsXWGGYBAdapter.notifyDataSetChanged();
					}
					if (isLoadMore) {
						/**
						 * 数据刷新完成之后才能让标志位false
						 */
						isLoading = false;
					} else {
						uicenter.showContent();
					}
					isLoading=true;//加载不到数据，滑到最底部的时候不会触发再次查询
				}
				break;

			case 1:
				if (showKind == 0) {
					// Network failure with showKind 0 shows an error view; tapping it clears or
					// keeps the list, shows content and reissues the request from start id "0".
					uicenter.showError("网络不给力", "点击屏幕重新加载", "", new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isLoadMore) {
								newsXWGGYBAdapter.appendDatas(null);
							} else {
								newsXWGGYBAdapter.setDatas(null);
							}
							newsXWGGYBAdapter.notifyDataSetChanged();
							uicenter.showContent();
							reloadNews(isLoadMore);
						}
					});
				}
				break;
			}

		}
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketType) {
		// "0" maps to "1", anything else, null included, to "2".
		if ("0".equals(marketType)) {
			this.marketId = "1";
		} else {
			this.marketId = "2";
		}
	}

	/**
	 * The JSON is inserted into a single-quoted JavaScript string for setServiceInfo; an empty
	 * serialization skips the call.
	 */
	private void pushServiceInfoF10() {
		final String url = getZiXunService();
		GeguInfo vanJson = new GeguInfo();
		vanJson.url = url;
		vanJson.code = mStockInfo.stockCode;
		vanJson.name = mStockInfo.stockName;
		vanJson.market = String.valueOf(mStockInfo.marketId);
		String jsonVals = GsonHelper.objectToJson(vanJson);

		if (!TextUtils.isEmpty(jsonVals)) {
			webView.loadUrl("javascript:setServiceInfo('" + jsonVals + "')");
		}
	}

	/**
	 * Identical payload to the F10 push; the page-finished callback picks this one when the
	 * current tab code is "CW".
	 */
	private void pushServiceInfoCw() {
		final String url = getZiXunService();
		GeguInfo vanJson = new GeguInfo();
		vanJson.url = url;
		vanJson.code = mStockInfo.stockCode;
		vanJson.name = mStockInfo.stockName;
		vanJson.market = String.valueOf(mStockInfo.marketId);
		String jsonVals = GsonHelper.objectToJson(vanJson);

		if (!TextUtils.isEmpty(jsonVals)) {
			webView.loadUrl("javascript:setServiceInfo('" + jsonVals + "')");
		}
	}

	@Keep
	class GeguInfo {
		public String url;
		public String code;
		public String name;
		public String market;
	}

	public void onStop() {
		// Unregisters from EventBus and detaches the pre-draw listener; onResume restores both.
		onDestroy();
		getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
	}

	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}
	
	public void onPause() {
	}

	public void refresh() {
		
	}

	/**
	 * 重新加载当前tab，加载中时不重复触发
	 */
	public void clickOrPullRefresh() {
		Logger2.d("TAG", "-----------clickOrPullRefresh");
		// isReLoad is cleared by the page-finished callback for web tabs, or right after the
		// reload is issued for the news tab.
		if (!isReLoad) {
			isReLoad = true;
			refreshCurrentTab();
		}
	}

	/**
	 * 刷新当前tab
	 */
	private void refreshCurrentTab() {
		// Any index other than 1 or 2 falls through to the news tab.
		switch (currentIndex) {
		case 1:
			loadF10Page();
			break;
		case 2:
			loadCwPage();
			break;
		default:
			showContentView(ll_zixun);
			reloadNews(false);
			// 标志位
			isLoading = false;
			isReLoad = false;
			break;
		}
	}

	public void setStockInfo(StockCacheInfo mStockInfo) {
		this.mStockInfo = mStockInfo;
		// 点击默认选中上次点击的tab
		setCurrIndex(currentIndex);
	}

	public void setCurrIndex(int currentIndex) {
		// The parameter shadows the field, so only the bars' selection changes, not currentIndex;
		// either bar may still be null.
		if (kdsItemSwitchWidget1 != null) {
			kdsItemSwitchWidget1.setItemSelected(currentIndex);
		}
		if (kdsItemSwitchWidget2 != null) {
			kdsItemSwitchWidget2.setItemSelected(currentIndex);
		}
	}

	
	public void setScrollView(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}


	/**
	 * Sticky delivery on the main thread means a read event posted while unregistered arrives on
	 * the next registration, marking that news item read in the list.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	@Keep
	@SuppressLint("UseSparseArrays")
	public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent event) {
		newsXWGGYBAdapter.addReadNewsId(event.newsId);
		newsXWGGYBAdapter.notifyDataSetChanged();
	}
	
}
