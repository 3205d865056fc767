/*
 * Shows a four-tab information panel for one stock. Tabs 0 and 1 fetch paged news lists through
 * NewsListProtocol into an adapter that fills a LinearLayout. Tabs 2 and 3 load bundled HTML pages
 * into a WebView and then pass the server address and stock identity to the page's script. The
 * host forwards scroll offsets to onScroll, which shows or hides a floating copy of the tab bar
 * and triggers load-more near the list's bottom. The host must call the stock setters,
 * setScrollView, setFloatView and setTabTop before scrolling or switching tabs.
 */
package com.fennovik.stocknews.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kdslibs.card.CardManager;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.utils.gson.GsonHelper;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.commons.logger.Logger2;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity;
import com.fennovik.stocknews.adapter.F10GeGuAdapter;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;

/**
 * Both the inline tab bar and the floating tab bar report taps to onClickSwitchStock through the
 * SwitchStockListener interface.
 */
public class KdsStockF10Layout extends LinearLayout implements View.OnClickListener, KdsItemSwitchWidget.SwitchStockListener{

    /**
     * Scroll offset at which the floating bar appears. A tab switch also scrolls back to it while
     * the floating bar is shown.
     */
    private int tabTop;
    private PullToRefreshScrollView scrollView;
    private int mScrollY;
    private WebView webView;
    /**
     * Selected tab, 0 to 3. It also indexes funTypes when a web page finishes loading.
     */
    private int currentIndex;

    /**
     * Widget 1 is the inline bar. Widget 2 is the floating copy, inflated lazily by showFloatView,
     * so it stays null until the first show.
     */
    private KdsItemSwitchWidget kdsItemSwitchWidget1, kdsItemSwitchWidget2;// 2.悬浮View
    private UICenterProgressLayout uicenter;
    private LinearLayout ll_zixun;
    private F10GeGuAdapter newsXWGGYBAdapter;
    private NewsListProtocol mNewsListProtocol;
    private int mainType;
    /**
     * Either 0 or 1. It picks the funTypes entry sent with a news request.
     */
    private int currentType=0;
    /**
     * Request code per tab. Only the first two are sent in news requests; "F10" and "CW" are
     * matched in onPageFinished to decide which payload to push. setType replaces the array.
     */
    private String[] funTypes = new String[] { "I1", "I2", "F10", "CW" };
    /**
     * True only for the first news request this view makes; requestNewsList clears it after
     * copying it to the protocol.
     */
    private boolean hasCacheNetLoad = true;
	/**
	 * Paging window, reset to 0..19 on tab switch and advanced by 20 per load-more. The request
	 * itself pages by last news id, not by these indexes.
	 */
	private int startIndex;
	private int endIndex;
    private Context context;
    int actionBarHeight = 0;
    private TextView tv;
	private FrameLayout floatView;
	private boolean isShowWindow = false;
	private String marketId;
	private String stockName;
	private String stockCode;
	/**
	 * Keeps onScroll from queuing more than one delayed load-more. It is cleared by a load-more
	 * response, an error, a status callback or a tab switch.
	 */
	private boolean isLoading = false;
	/**
	 * Starts at -1 so the first tap on any tab, even tab 0, counts as a change.
	 */
	private int oldIndex = -1;
	boolean isReLoad = false;
	private ServerInfo serverInfo;
    private View f10_line;
    private View blank_line;
    private View gonggao_line;
    private View caiwu_line;
    private View xinwen_line;
	private View float_f10_line;
    private View float_gonggao_line;
    private View float_caiwu_line;
    private View float_xinwen_line;
    private WindowManager windowManager;
    /**
     * tabHeight and newsMaginTop are captured once by the pre-draw listener. newsBottom is
     * recomputed every frame.
     */
    private int tabHeight;
    private int newsBottom;
    private int newsTop;
    private int newsMaginTop;
    private StockCacheInfo mStockInfo;
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
	public KdsStockF10Layout(Context context) {
		this(context, null);
	}

	/**
	 * The context is cast to SherlockFragmentActivity, so any other context throws
	 * ClassCastException. The layout is inflated into this view before init so that init's
	 * findViewById calls find their views.
	 */
	public KdsStockF10Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kds_zx_f10_layout, this,true);
		this.context=context;
        init();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ActionBar mActionBar = ((SherlockFragmentActivity) context).getSupportActionBar();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();  
        // Runs before every frame. While tabHeight is still 0, it captures the tab, action bar and
        // list positions. Then it sets the load-more threshold: a 1920 display with uicenter at
        // top 600 gives newsMaginTop 1320, so a measured height of 3000 gives newsBottom 1680.
        onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {  
			@Override  
			public boolean onPreDraw() {  
				// If the bar still measures 0, this block runs again on the next frame.
				if(tabHeight==0){
					tabHeight = kdsItemSwitchWidget1.getMeasuredHeight();  
					if(mActionBar!=null){
						actionBarHeight = mActionBar.getHeight();
					}
					newsTop = uicenter.getTop();
					newsMaginTop = windowManager.getDefaultDisplay().getHeight() - newsTop;
				}
				newsBottom = uicenter.getMeasuredHeight() -newsMaginTop;
                // Returning true lets the frame draw.
                return true;
            }  
        };  
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener); 
	}

	/**
	 * Sets the first page window, wires the inline bar and news adapter, and builds the WebView
	 * that later shows tabs 2 and 3.
	 */
	private void init() {
		startIndex=0;
		endIndex=19;
        uicenter=(UICenterProgressLayout) findViewById(R.id.uicenter);
        kdsItemSwitchWidget1 = (KdsItemSwitchWidget) findViewById(R.id.f10_tab_switch_title);
        kdsItemSwitchWidget1.setColors(0xFFF57373, 0xFFBEBEBE, 0xFFFFFFFF,0xFFFFFFFF);
        kdsItemSwitchWidget1.setOnSwitchStockListener(this);
        ll_zixun=(LinearLayout) findViewById(R.id.ll_zixun);
        xinwen_line=findViewById(R.id.xinwen_line);
        gonggao_line=findViewById(R.id.gonggao_line);
        f10_line=findViewById(R.id.f10_line);
        caiwu_line=findViewById(R.id.caiwu_line);
        blank_line=findViewById(R.id.blank_line);
        // Starts with the tab 0 underline, matching the initial selection.
        setLineVisibility(0);
        newsXWGGYBAdapter = new F10GeGuAdapter(context,ll_zixun);
        // Item view type 0 opens the news detail activity by class name. Type 2 switches to
        // ZXDetailSherlockFragmentActivity through KActivityMgr, which needs a context that
        // implements ISubTabView. Other types are ignored.
        newsXWGGYBAdapter.setItemClickCallback(new F10GeGuAdapter.ItemClickCallback() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {
				switch (newsXWGGYBAdapter
						.getItemViewType(position)) {
				case 0:
					// Registers before leaving so that the sticky read-flag event reaches
					// onNewsReadFlagEventMainThread. onDetachedFromWindow unregisters.
					if(!EventBus.getDefault().isRegistered(KdsStockF10Layout.this)){
						EventBus.getDefault().register(KdsStockF10Layout.this);
					}
					try {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(
								context.getPackageName(),
								"com.fennovik.stocknews.activity.KDS_NewsDetailsActivity"));
						Item_newsListItemData data = (Item_newsListItemData) newsXWGGYBAdapter
								.getItem(position);
						// oldIndex holds the tab last switched to, so the detail screen receives
						// that tab's request code.
						intent.putExtra("funType", funTypes[oldIndex]);
						intent.putExtra("newsId", data.newsId);
						intent.putExtra("readFlag", data.readFlag);

						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 2:
					Bundle bd = new Bundle();
					Item_newsListItemData data1 = (Item_newsListItemData) newsXWGGYBAdapter
							.getItem(position);
					bd.putString("KDS_ZX_TITLE_ID",
							data1.newsId);
					KActivityMgr.switchWindow((ISubTabView) context,
							ZXDetailSherlockFragmentActivity.class, bd, false);
					break;
				default:
					break;
				}
			
			}
		});
		// The card manager supplies the WebView. A transparent background lets this layout's
		// background show through.
		webView = (WebView) new CardManager("NewsCardProvider").card(500)
				.inView(null);

		webView.setBackgroundColor(0x00000000);
		setupWebView(webView);
    }
	public void setTabTop(int tabTop) {
		this.tabTop=tabTop;
	}

	/**
	 * Only the first two request codes depend on the type. Any type other than 0, 7 or 9 gets the
	 * H pair. For example, setType(7) makes tab 0 request "B1". Call it before news loads, because
	 * each request reads funTypes when it is sent.
	 */
	public void setType(int type) {
		this.mainType=type;
		if (0==type) {
			funTypes = new String[] { "I1", "I2", "F10", "CW" };
		}else if (7==type) {
			funTypes = new String[] { "B1", "B2", "F10", "CW" };
		}else if (9==type) {
			funTypes = new String[] { "J1", "J2", "F10", "CW" };
		}else{
			funTypes = new String[] { "H1", "H2", "F10", "CW" };
		}
	}
	

	/**
	 * Float bar rule: scrollY at or past tabTop shows it, and anything less hides it. On a news
	 * tab with no load-more pending, reaching newsBottom (for example 1680) schedules the next
	 * page.
	 */
	public void onScroll(int scrollY) {
		if(scrollY>=tabTop){
			if(!isShowWindow){
				showFloatView();
			}
		}else{
			if(isShowWindow){
				hideFloatView();
			}
		}
		mScrollY=scrollY;
		if((currentIndex==0||currentIndex==1)&&!isLoading&&(scrollY>=newsBottom)){
			// Set before posting, so scroll events during the one-second delay do not schedule
			// duplicates.
			isLoading=true;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// After the first page, 0..19 becomes 20..39.
					startIndex = endIndex + 1;
					endIndex += 20;
					// The adapter's last news id is the cursor for the next page.
					requestNewsList(true,newsXWGGYBAdapter.getLastNewsId());
				}
			},1000);
		}
		
	}
	public void setFloatView(FrameLayout floatView) {
		this.floatView=floatView;
	}
	/**
	 * INVISIBLE keeps the float container's space in the host layout.
	 */
	private void hideFloatView() {
		if(isShowWindow){
			floatView.setVisibility(View.INVISIBLE);
		}
		isShowWindow=false;
	}
	/**
	 * On the first show, inflates the floating bar, sizes it to the measured tabHeight and mirrors
	 * the current tab and underline. Later shows only make the container visible. setFloatView
	 * must have been called first.
	 */
	private void showFloatView() {
		if(kdsItemSwitchWidget2==null){
			View view =LayoutInflater.from(context).inflate(R.layout.kds_zx_f10_tab_float, null);
			kdsItemSwitchWidget2=(KdsItemSwitchWidget)view.findViewById(R.id.f10_tab_switch_title);
			ll_zixun=(LinearLayout) findViewById(R.id.ll_zixun);
	        float_xinwen_line=view.findViewById(R.id.float_xinwen_line);
	        float_gonggao_line=view.findViewById(R.id.float_gonggao_line);
	        float_f10_line=view.findViewById(R.id.float_f10_line);
	        float_caiwu_line=view.findViewById(R.id.float_caiwu_line);
	        kdsItemSwitchWidget2.setColors(0xFFF57373, 0xFFBEBEBE, 0xFFFFFFFF,0xFFFFFFFF);
	        kdsItemSwitchWidget2.setOnSwitchStockListener(this);
	        kdsItemSwitchWidget2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,tabHeight));
	        kdsItemSwitchWidget2.setItemSelected(currentIndex);
	        setFloatLineVisibility(currentIndex);
			// The container is cleared so it holds only this bar.
			floatView.removeAllViews();
			floatView.addView(view);
		}
		floatView.setVisibility(View.VISIBLE);
		isShowWindow=true;
	}

	/**
	 * Looks up the default server info for id 205 on the first call and reuses it afterwards.
	 */
	private String getZiXunService() {
		if(serverInfo==null){
			serverInfo=ServerInfoMgr.getInstance().getDefaultServerInfo(205);
		}
		return serverInfo.getAddress();
	}
	/**
	 * Called by either bar. Nothing reloads when the tapped tab equals the last one. Otherwise the
	 * paging window resets, both bars are reselected and the tab's content is loaded.
	 */
	@Override
	public void onClickSwitchStock(int index, View view, View linearLayout,
			boolean isSelected, boolean isTrigleTab) {
		// Cleared on every tap, so a pending load-more no longer blocks scrolling from triggering
		// another.
		isLoading=false;
		currentIndex = index;
		if(oldIndex!=index){
			oldIndex=index;
			startIndex=0;
			endIndex=19;
			setCurrIndex(index);
			setLineVisibility(index);
			switch (index) {
			case 0:
				showInContent(ll_zixun);
				currentType=0;
				loadNewsList(false);
				break;
			case 1:
				showInContent(ll_zixun);
				currentType=1;
				loadNewsList(false);
				break;
			case 2:
				showHomeWebPage();
				break;
			case 3:
				showCwbbWebPage();
				break;
			default:
				break;
			}
			syncTabSelection();
			// With the floating bar visible, the scroll returns to tabTop so the new content
			// starts just under the bar. This needs setScrollView.
			if(isShowWindow){
				scrollView.getScrollView().scrollTo(0,tabTop);
			}
		}
	}
	
	private void syncTabSelection() {
		if (isShowWindow) {
			kdsItemSwitchWidget1.setItemSelected(currentIndex);
		} else {
			if (kdsItemSwitchWidget2 != null) {
				kdsItemSwitchWidget2.setItemSelected(currentIndex);
				setFloatLineVisibility(currentIndex);
			}
		}
	}

	public void setCurrIndex(int index) {
		if (kdsItemSwitchWidget1 != null) {
			kdsItemSwitchWidget1.setItemSelected(index);
		}
		if (kdsItemSwitchWidget2 != null) {
			kdsItemSwitchWidget2.setItemSelected(index);
			this.setFloatLineVisibility(index);
		}

	}
	/**
	 * Logs the inline bar's position before returning its laid-out height, which is 0 before
	 * layout.
	 */
	public int getkdsItemSwitchWidget1Height(){
		Logger2.d("", "============kdsItemSwitchWidget1.getTop="+kdsItemSwitchWidget1.getTop());
		Logger2.d("", "============kdsItemSwitchWidget1.getY="+kdsItemSwitchWidget1.getY());
		Logger2.d("", "============kdsItemSwitchWidget1.getBottom="+kdsItemSwitchWidget1.getBottom());
		return kdsItemSwitchWidget1.getHeight();
		
	}
	/**
	 * A load-more is sent only when the adapter holds at least 20 items. For example, a first page
	 * of 12 means no further request. Only the first load shows the spinner. One protocol object
	 * is reused and reset before each send, always asking for 20 items.
	 */
	private void requestNewsList(boolean isLoadMore,String newsId) {
		if(!isLoadMore||newsXWGGYBAdapter.getCount()>=20){
			if (mNewsListProtocol == null) {
				mNewsListProtocol = new NewsListProtocol("zixunf10");
			}
			if(!isLoadMore){
				uicenter.showLoading();
			}
			mNewsListProtocol.reset();
			mNewsListProtocol.isHasCacheNetLoadEnable = hasCacheNetLoad;// 设置缓存首先,下次不在显示缓存
			hasCacheNetLoad=false;
			Logger2.d("", "====================請求數據");
			// The stock key is the code and market id joined by an underscore. The news cursor
			// goes in as newsId.
			mNewsListProtocol.sendRequest(funTypes[currentType], "",newsId,stockCode+"_"+marketId,20,0, false,new NewsListReceiveListener(isLoadMore) );
		}
	}
	/**
	 * The "0" cursor asks for the list from its start.
	 */
	private void loadNewsList(boolean isLoadMore){
		requestNewsList(isLoadMore,"0");
	}
	
	/**
	 * Shows the spinner until onPageFinished calls showContent.
	 */
	private void showHomeWebPage() {
		uicenter.showLoading();
		webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/xghome.html");
		showInContent(webView);
	}

	private void showCwbbWebPage() {
		uicenter.showLoading();
		webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/xg/cwbb.html");
		showInContent(webView);
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void showInContent(View view) {
		if (uicenter != null) {
			uicenter.removeAllViews();
			try {
				uicenter.addView(view);
			} catch (Exception e) {
			}
		}

	}

	@SuppressLint("NewApi")
	protected void setupWebView(final WebView webView) {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following links, so the loaded page stays.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The push is posted through a Handler on the current thread's looper, so it runs
				// after this callback returns.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						
						// Index 2 maps to "F10" and index 3 to "CW" in every funTypes array
						// setType builds. The news tabs match neither, but the content is still
						// shown.
						if(funTypes[currentIndex].equals("F10")){
							pushServiceInfoToF10Page();
						}
						if(funTypes[currentIndex].equals("CW")){
							pushServiceInfoToCwPage();
						}
							uicenter.showContent();
						isReLoad=false;
					}
				});
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				Log.e("", "--------------------newProgress" + newProgress);

			}
		});
		ApiProvider apiProvider = new ApiManager(
				"CommonApiProvider").getApiProvider();
		apiProvider.getSettings().setEnableWebView(webView);
		if (apiProvider != null) {
			webView.addJavascriptInterface(apiProvider, "KDS_Native");
			// Below API 17 it removes three interface names the platform WebView registers by
			// itself.
			if (Build.VERSION.SDK_INT < 17) {
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			// From API 16, pages loaded from file URLs may load other file URLs and URLs of any
			// origin.
			if (Build.VERSION.SDK_INT >= 16) {
				webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
				webView.getSettings().setAllowFileAccessFromFileURLs(true);
			}
		}
	}

				/**
				 * One listener is made per request. It carries isLoadMore so that a response
				 * either appends to or replaces the list.
				 */
				private class NewsListReceiveListener extends YTNetReceiveListener {
					boolean isLoadMore = false;	
					
					public NewsListReceiveListener(boolean isLoadMore) {
						this.isLoadMore = isLoadMore;
					}

					@Override
					protected synchronized void onSuccess2(int netId, NetMsg res,
							AProtocol protocol) {
						super.onSuccess2(netId, res, protocol);
						if (protocol instanceof NewsListProtocol) {
							// 新闻列表
							mNewsListProtocol = (NewsListProtocol) protocol;
							if (isLoadMore) {
								newsXWGGYBAdapter.appendDatas((ArrayList) mNewsListProtocol.resp_newsDataList.clone());
							} else {
								newsXWGGYBAdapter.setDatas((ArrayList) mNewsListProtocol.resp_newsDataList.clone());
							}
							
							newsXWGGYBAdapter.notifyDataSetChanged();
							// A load-more reply frees the next load-more. A first-page reply swaps
							// the spinner for the list.
							if(isLoadMore){
								isLoading=false;
							}
							else{
								uicenter.showContent();
							}
						}
					}

					@Override
					protected void onNetAndDataStatus(int state,
							int dataStatus, NetMsg res, AProtocol protocol) {
						super.onNetAndDataStatus(state, dataStatus, res, protocol);
						switch (state) {
						case 0:
							if (dataStatus == 0) {
								if (protocol instanceof NewsListProtocol) {
									NewsListProtocol p = (NewsListProtocol) protocol;// 新闻列表
									if (isLoadMore
											&& p != null
											&& p.resp_newsDataList.size() == 0) {
										newsXWGGYBAdapter.appendDatas(null);
									} else {
										if ((p != null)
												&& p.resp_newsDataList.size() == 0) {
											newsXWGGYBAdapter.setDatas(null);
											newsXWGGYBAdapter.notifyDataSetChanged();
										}
									}
									if(isLoadMore){
										isLoading=false;
									}
									else{
										uicenter.showContent();
									}

								}
							}

							break;
						case 1:
							if (dataStatus == 0) {
								uicenter.showError("网络不给力", "点击屏幕重新加载", "",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The retry handler first empties or appends null
												// the same way, shows content again, then reloads
												// from the "0" cursor.
												if (isLoadMore) {
													newsXWGGYBAdapter.appendDatas(null);
												} else {
													newsXWGGYBAdapter.setDatas(null);
												}
												newsXWGGYBAdapter.notifyDataSetChanged();
												uicenter.showContent();
												loadNewsList(isLoadMore);
											}
										});
							}
							break;
						default:
							break;
						}
					}

				

					@Override
					protected void onNetError(NetMsg res) {
						super.onNetError(res);
						isLoading=false;
					}

					@Override
					protected void onShowStatus(int status, NetMsg res) {
						super.onShowStatus(status, res);
						isLoading=false;
					}
				}
				/**
				 * Gson turns these fields into JSON keys url, code, name and market for the page's
				 * setServiceInfo call.
				 */
				@Keep
				class GeguInfo{
					public String url;
					public String code;
					public String name;
					public String market;
				}
				/**
				 * Builds the payload from the news server address and the stock setters' values.
				 * It calls the page's setServiceInfo with the JSON placed inside single quotes,
				 * and skips the call if Gson returns an empty string.
				 */
				private void pushServiceInfoToF10Page() {
					String url = getZiXunService();
					GeguInfo selfSelectedPage = new GeguInfo();
					selfSelectedPage.url = url;
					selfSelectedPage.code=getStockCode();
					selfSelectedPage.name=getStockName();
					selfSelectedPage.market=getMarketId();
					String json = GsonHelper.objectToJson(selfSelectedPage);
					if (!TextUtils.isEmpty(json)) {
						webView.loadUrl("javascript:setServiceInfo('" + json + "')");
					}
				}
				/**
				 * Sends the same payload as the F10 page, for the CW page.
				 */
				private void pushServiceInfoToCwPage() {
					String url = getZiXunService();
					GeguInfo selfSelectedPage = new GeguInfo();
					selfSelectedPage.url = url;
					selfSelectedPage.code=getStockCode();
					selfSelectedPage.name=getStockName();
					selfSelectedPage.market=getMarketId();
					String json = GsonHelper.objectToJson(selfSelectedPage);
					if (!TextUtils.isEmpty(json)) {
						webView.loadUrl("javascript:setServiceInfo('" + json + "')");
					}
					
				}
				@Override
				public void onClick(View v) {
				}
				@Override
				protected void onDetachedFromWindow() {
					super.onDetachedFromWindow();
					if(EventBus.getDefault().isRegistered(this)){
						EventBus.getDefault().unregister(this);
					}
				}
		        public void setView(TextView view){
		        	this.tv = view;
		        }
		        
		        public String getStockName() {
					return stockName;
				}
				public void setStockName(String stockName) {
					this.stockName=stockName;
				}
				public String getStockCode() {
					return stockCode;
				}
				public void setStockCode(String stockCode) {
					this.stockCode=stockCode;
				}
				public String getMarketId() {
					return marketId;
				}
				public void setMarketId(String marketId){
					this.marketId=marketId;
				}
				public void setScrollView(PullToRefreshScrollView scrollView) {
					this.scrollView=scrollView;
				}
		        /**
		         * Sticky delivery also hands over the last posted read-flag event at registration.
		         * The adapter records the id as read and redraws.
		         */
		        @Subscribe(
		            	threadMode = ThreadMode.MainThread, sticky = true
		            	) 
		            @SuppressLint("UseSparseArrays")
					@Keep
		            public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent data) {
		            	newsXWGGYBAdapter.addReadNewsId(data.newsId);	
		            	newsXWGGYBAdapter.notifyDataSetChanged();
		            }
		       
		        /**
		         * Shows only the selected tab's underline on the inline bar. blank_line stays for
		         * the news tabs and is GONE for the web tabs. Any index outside 0..3 leaves every
		         * line as it is.
		         */
		        private void setLineVisibility(int currentIndex) {
		        		switch (currentIndex) {
		        		case 0:
		        			xinwen_line.setVisibility(View.VISIBLE);
		        			gonggao_line.setVisibility(View.INVISIBLE);
		        			f10_line.setVisibility(View.INVISIBLE);
		        			caiwu_line.setVisibility(View.INVISIBLE);
		        			blank_line.setVisibility(View.VISIBLE);
		        			break;
		        		case 1:
		        			xinwen_line.setVisibility(View.INVISIBLE);
		        			gonggao_line.setVisibility(View.VISIBLE);
		        			f10_line.setVisibility(View.INVISIBLE);
		        			caiwu_line.setVisibility(View.INVISIBLE);
		        			blank_line.setVisibility(View.VISIBLE);
		        			break;
		        		case 2:
		        			xinwen_line.setVisibility(View.INVISIBLE);
		        			gonggao_line.setVisibility(View.INVISIBLE);
		        			f10_line.setVisibility(View.VISIBLE);
		        			caiwu_line.setVisibility(View.INVISIBLE);
		        			blank_line.setVisibility(View.GONE);
		        			break;
		        		case 3:
		        			xinwen_line.setVisibility(View.INVISIBLE);
		        			gonggao_line.setVisibility(View.INVISIBLE);
		        			f10_line.setVisibility(View.INVISIBLE);
		        			caiwu_line.setVisibility(View.VISIBLE);
		        			blank_line.setVisibility(View.GONE);
		        			break;

		        		default:
		        			break;
		        		}
					
				}
		        /**
		         * Same underline rule for the floating bar, without blank_line. The float lines
		         * exist only after showFloatView inflates them, which is why callers check that
		         * kdsItemSwitchWidget2 is not null.
		         */
		        private void setFloatLineVisibility(int currentIndex) {
	        		switch (currentIndex) {
	        		case 0:
	        			float_xinwen_line.setVisibility(View.VISIBLE);
	        			float_gonggao_line.setVisibility(View.INVISIBLE);
	        			float_f10_line.setVisibility(View.INVISIBLE);
	        			float_caiwu_line.setVisibility(View.INVISIBLE);
	        			break;
	        		case 1:
	        			float_xinwen_line.setVisibility(View.INVISIBLE);
	        			float_gonggao_line.setVisibility(View.VISIBLE);
	        			float_f10_line.setVisibility(View.INVISIBLE);
	        			float_caiwu_line.setVisibility(View.INVISIBLE);
	        			break;
	        		case 2:
	        			float_xinwen_line.setVisibility(View.INVISIBLE);
	        			float_gonggao_line.setVisibility(View.INVISIBLE);
	        			float_f10_line.setVisibility(View.VISIBLE);
	        			float_caiwu_line.setVisibility(View.INVISIBLE);
	        			break;
	        		case 3:
	        			float_xinwen_line.setVisibility(View.INVISIBLE);
	        			float_gonggao_line.setVisibility(View.INVISIBLE);
	        			float_f10_line.setVisibility(View.INVISIBLE);
	        			float_caiwu_line.setVisibility(View.VISIBLE);
	        			break;

	        		default:
	        			break;
	        		}
				
		        
		        }

}
