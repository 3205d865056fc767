/*
 * Shows a five-tab stock information panel whose tab widget calls onClickSwitchStock. A tab either
 * opens a separate F10 web activity, loads a bundled fund-flow page into an H5BoxWebView, or
 * requests a news list through NewsListProtocol that NewsListAdapter draws into ll_zixun. The web
 * view and ll_zixun take turns as the child of uicenter, which also shows the loading, empty and
 * error states. setStockInfo has to come before tab use, because it sets mStockInfo, rewrites
 * funTypes and type for the stock's kind, and then selects a tab. onResume and onDestroy register
 * and release the EventBus subscription that marks news rows read.
 */
package com.fennovik.hq.geguzixun2_0;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.utils.gson.GsonHelper;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.android.phone.utils.WebViewUtil;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.commons.log.KLog;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.h5box.view.H5BoxWebView;

import custom.szkingdom2014.android.phone.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGeGuNewsF10LayoutNew extends FrameLayout implements
        KdsItemSwitchWidget.SwitchStockListener {

    private LayoutInflater inflator;
    private H5BoxWebView webView;
    private UICenterProgressLayout uicenter;

    // 资金，新闻，公告，研报,F10,
    private String[]    funTypes          = { "ZJ", "S1", "S2", "S3", "F10" };
    // 当第一次点击某个funtype之后，以后再点，就不进行网络请求，而直接加载缓存
    private boolean[] hasCacheNetLoad = { true, true, true, true, true };
    /**
     * Titles indexed like funTypes. updateFunTypes never changes them, so the load-more screen's
     * title follows the tab position, not the code stored in funTypes.
     */
    private String[]    funNames          = { "资金", "新闻", "公告", "研报", "F10" };

    /* 股票信息 */
    private StockCacheInfo                 mStockInfo;
    /**
     * Created on the first loadNews and reused afterwards. Each successful response replaces it
     * with the protocol object that response carries.
     */
    private NewsListProtocol               mNewsListProtocol;
    private NewsListAdapter                newsXWGGYBAdapter;
    private LinearLayout ll_zixun;
    // 之前点的哪个item，点击刷新时需要
    private int                            oldIndex = -1;

    public KdsGeGuNewsF10LayoutNew(Context context) {
        this(context, null);
    }

    private KdsItemSwitchWidget mKdsItemSwitchWidget;
    /** 0:有资金，新闻，公告，研报;1:港股；2：期权；3：债券 */
    private int                 type     = 0;
    private  View view;
    private View divider;
    private TextView txt_zijin;
    private TextView txt_news;
    private TextView txt_notice;
    private TextView txt_yanbao;
    private TextView txt_F10;
    private Context mContext;
    /**
     * Inflates the layout into this frame, applies skin colors, and wires the tab widget and the
     * news row clicks. The web view is built in code, so it becomes visible only when switchView
     * adds it to uicenter.
     */
    @SuppressLint("InlinedApi")
    public KdsGeGuNewsF10LayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext =context;

        inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflator.inflate(
                R.layout.kds_hq_gegu_newsf10_2_0_layout, this, true);
        divider = findViewById(R.id.divider);
        divider.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
        uicenter = (UICenterProgressLayout) findViewById(R.id.uicenter);

        txt_zijin = (TextView) view.findViewById(R.id.txt_zijin);
        txt_news = (TextView) view.findViewById(R.id.txt_news);
        txt_notice = (TextView) view.findViewById(R.id.txt_notice);
        txt_yanbao = (TextView) view.findViewById(R.id.txt_yanbao);
        txt_F10 = (TextView) view.findViewById(R.id.txt_F10);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_zixun.setBackgroundColor(SkinManager.getColor("cardBackgroundColor", Color.BLACK));

        webView = new H5BoxWebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);

        setupWebView(webView);

        //普通资讯列表
        newsXWGGYBAdapter = new NewsListAdapter(this.mContext, ll_zixun);
        newsXWGGYBAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // NewsListAdapter gives view type 1 to the last row, which is the load-more row,
                // and 0 to every news row above it.
                switch (newsXWGGYBAdapter.getItemViewType(position)) {
                    case 0: //新闻
                        // Registering here as well as in onResume lets the read-flag event for the
                        // opened article reach onNewsReadFlagEventMainThread. The check avoids a
                        // second registration.
                        if (!EventBus.getDefault().isRegistered(KdsGeGuNewsF10LayoutNew.this)) {
                            EventBus.getDefault().register(KdsGeGuNewsF10LayoutNew.this);
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(mContext.getPackageName(),
                                    "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity"));
                            Item_newsListItemData data = (Item_newsListItemData) newsXWGGYBAdapter
                                    .getItem(position);
                            // oldIndex is the tab whose list is on screen, since F10 taps leave it
                            // unchanged.
                            intent.putExtra("funType", funTypes[oldIndex]);
                            intent.putExtra("newsId", data.newsId);
                            intent.putExtra("readFlag", data.readFlag);
                            mContext.startActivity(intent);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        break;
                    case 1: //加载更多
                        Intent intent2 = new Intent();
                        intent2.setClassName(mContext.getPackageName(),
                                "com.fennovik.stocknews.activity.YT_NewsCommonActivity");
                        intent2.putExtra("activityType", 2);
                        // Both title and code use the adapter's index, which comes from the
                        // response that filled the list.
                        intent2.putExtra("title", funNames[newsXWGGYBAdapter.getCurrentIndex()]);
                        intent2.putExtra("funType", funTypes[newsXWGGYBAdapter.getCurrentIndex()]);
                        intent2.putExtra("stockCodeMarket", buildStockKey(mStockInfo, type));
                        intent2.putExtra("isVisibility", false);
                        mContext.startActivity(intent2);
                        break;
                }
            }
        });

        mKdsItemSwitchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_zixun_title);

        mKdsItemSwitchWidget.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
        mKdsItemSwitchWidget.setColors(SkinManager.getColor("SelectedLandTextColor"),
                SkinManager.getColor("UnSelectedLandTextColor"),
                SkinManager.getColor("SelectedLandBgColor"),
                SkinManager.getColor("UnSelectedLandBgColor"));
        mKdsItemSwitchWidget.setOnSwitchStockListener(KdsGeGuNewsF10LayoutNew.this);

        // 默认是不点下面的的
        mKdsItemSwitchWidget.setSelectedDisableIndex(new int[] { funTypes.length-1 });
    }

    /**
     * The context is cast to Activity, so this layout must be created with an Activity context
     * before any page is loaded.
     */
    private void loadHtml(String url) {
        webView.bindActivity((Activity) mContext).loadUrl(url);
    }

    public void onResume() {
        // Guarded because EventBus throws when a subscriber is registered twice, and the news
        // click handler may already have registered it.
        if (EventBus.getDefault().isRegistered(this) == false)
            EventBus.getDefault().register(this);
    }

    /**
     * Returns the address of default server entry 205, which is passed to the F10 page inside its
     * init data.
     */
    private String getZiXunService() {
        ServerInfo serverInfo = ServerInfoMgr.getInstance()
                .getDefaultServerInfo(205);
        return serverInfo.getAddress();
    }

    /**
     * Returns the address of default server entry 202, which sendServiceInfo pushes into the
     * fund-flow page.
     */
    private String getHangQingService() {
        ServerInfo serverInfo = ServerInfoMgr.getInstance()
                .getDefaultServerInfo(202);
        KLog.d("行情资金服务器地址", "IP:"+serverInfo.getAddress());
        return serverInfo.getAddress();
    }

    /**
     * Last tab index reported by the widget, F10 included. oldIndex, by contrast, tracks only tabs
     * whose content is shown inside this layout.
     */
    private int currentIndex;

    @Override
    public void onClickSwitchStock(int index, View itemView, View lastItemView, boolean enabled,
                                   boolean clicked) {
        currentIndex = index;
        // F10 opens its own activity and leaves oldIndex and the shown content untouched, so the
        // previous tab's list or page is still there afterwards. mStockInfo must already be set at
        // this point.
        if (funTypes[currentIndex].equals("F10")) {
            String serviceUrl = getZiXunService();
            GeguInfo geguInfo = new GeguInfo();
            geguInfo.url = serviceUrl;
            geguInfo.code = mStockInfo.stockCode;
            geguInfo.name = mStockInfo.stockName;
            // marketId is cast to int before concatenation, so a market id of 1 becomes "1".
            geguInfo.market = "" + (int) mStockInfo.marketId;
            String initDatas = GsonHelper.objectToJson(geguInfo);
            Intent intent = new Intent();

            // 设置新建一个栈，也就是单独一个跟资讯界面无关的任务栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            intent.putExtra("key_h5url",
                    "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/home.html");
            intent.putExtra("key_titleVisibility", View.VISIBLE);
            intent.putExtra("webViewBackgroundColor",
                    Color.BLACK);
            intent.putExtra("initDatas", initDatas);
            intent.putExtra("stockType", mStockInfo.stockType);
            intent.putExtra("marketId", mStockInfo.marketId);
            intent.setClass(mContext, F10WebActivity.class);
            mContext.startActivity(intent);
        } else if (oldIndex != currentIndex) {
            oldIndex = currentIndex;
            // The fund-flow page is used only when type is 0. Index 0 for other kinds falls
            // through to loadNews, which maps it to index 1.
            if (funTypes[currentIndex].equals("ZJ") && type == 0) {
                // The page-finished callback set up in setupWebView clears this loading state.
                uicenter.showLoading();
                loadHtml("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/zjlx/zjlx.html");
                switchView(ll_zixun, webView);
            } else {
                switchView(webView, ll_zixun);
                loadNews(currentIndex);
            }
        }

    }

    /**
     * Empties the list, shows loading and requests items for one tab. The reply lands in a
     * NewsReceiveListener bound to the index actually requested.
     */
    private void loadNews(int currentIndex) {
        int index = currentIndex ;
        // 非普通股票没有资金项，改为加载新闻
        if (currentIndex == 0 && type != 0) {
            // For example, a bond (type 3) asked for index 0 requests funTypes[1], which is "B1".
            index = 1;
        }

        if (mNewsListProtocol == null) {
            mNewsListProtocol = new NewsListProtocol("zixun2_0_S");
        }
        uicenter.showLoading();
        // A null list counts as zero rows, so emptying the adapter removes every row, load-more
        // included. This keeps the last tab's or last stock's items off screen while loading.
        mNewsListProtocol.reset();
        newsXWGGYBAdapter.setDatas(null);
        newsXWGGYBAdapter.notifyDataSetChanged();

        // Each index gets true on its first request only. The array is never reset, so every later
        // request for that index passes false, even for another stock.
        mNewsListProtocol.isHasCacheNetLoadEnable = hasCacheNetLoad[index];
        hasCacheNetLoad[index] = false;

        String stockCodeMarket = buildStockKey(mStockInfo, type);

        mNewsListProtocol.requestNewsList(funTypes[index], "", "", stockCodeMarket, 10, 0, true, new NewsReceiveListener(index));
    }

    /**
     * Joins the code and the market id; for example, code "000001" with marketId 1 gives
     * "000001_1".
     */
    private String buildStockKey(StockCacheInfo info,int type){
        return info.stockCode + "_" + (int) info.marketId;
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    private void switchView(View oldView, View newView) {
        if (oldView != null) {
            uicenter.removeView(oldView);
        }
        try
        {
            uicenter.addView(newView);
        }catch (Exception ex){
        }
    }

    /**
     * Hooks page-load events on the given web view and exposes the native API provider to page
     * scripts under the name KDS_Native.
     */
    @SuppressLint("NewApi")
    protected void setupWebView(H5BoxWebView webView) {
        webView.setYtBridgeWebViewClient(new H5BoxWebView.YtBridgeWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The skin is reapplied after every page load. Only after that is the stock data
                // pushed and the loading state cleared.
                refreshSkin();

                // RxUtil gets no background work and no scheduler here; its onAcceptUiThread
                // callback carries the view updates.
                RxUtil.subscribe2(new EventProcessor() {
                    @Override
                    public String onSubscribe(ObservableEmitter<Object> emitter) {
                        return null;
                    }

                    @Override
                    public Scheduler onSubscribeThreadType() {
                        return null;
                    }

                    @Override
                    public void onAcceptUiThread(String eventName) {
                        sendServiceInfo();
                        uicenter.showContent();
                    }

                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });
        ApiManager apiMgr = new ApiManager("CommonApiProvider");
        ApiProvider apiProvider = apiMgr.getApiProvider();
        apiProvider.getSettings().setEnableWebView(webView);
        if (apiProvider != null) {
            webView.addJavascriptInterface(apiProvider, "KDS_Native");
        }
    }

    /**
     * Pushes the 202 server address and the current stock into the loaded page by calling its
     * setServiceInfo function, for example setServiceInfo('{"code":"000001","market":"1",...}').
     * Nothing is sent until setStockInfo has supplied a stock.
     */
    private void sendServiceInfo() {
        String serviceUrl = getHangQingService();
        GeguInfo geguInfo = new GeguInfo();
        geguInfo.url = serviceUrl;

        if (mStockInfo == null) {
            return;
        }
        geguInfo.code = mStockInfo.stockCode;
        geguInfo.name = mStockInfo.stockName;
        geguInfo.market = "" + (int) mStockInfo.marketId;
        String initDatas = GsonHelper.objectToJson(geguInfo);

        if (!TextUtils.isEmpty(initDatas)) {
            webView.loadUrl("javascript:setServiceInfo('" + initDatas
                    + "')");
        }
    }

    /**
     * Kept so shrinking tools leave its field names alone. Gson turns those names into the JSON
     * keys code, market, name and url.
     */
    @Keep
    class GeguInfo {
        public String code;
        public String market;
        public String name;
        public String url;
    }

    /**
     * Carries the tab index the request was made for, so a late reply still tags the adapter with
     * the tab it belongs to.
     */
    private class NewsReceiveListener extends YTNetReceiveListener {
        int index;

        public NewsReceiveListener(int index) {
            this.index = index;
        }

        @Override
        protected synchronized void onSuccess2(int resultCode, NetMsg netMsg,
                                               AProtocol aProtocol) {
            super.onSuccess2(resultCode, netMsg, aProtocol);
            KdsGeGuNewsF10LayoutNew.this.mNewsListProtocol = (NewsListProtocol) aProtocol;
            switch (resultCode) {
                case 1:
                    newsXWGGYBAdapter.setCurrentIndex(index);
                    // A clone is handed over because setDatas clears the list it replaces. Passing
                    // the protocol's own list would let the next loadNews empty resp_newsDataList.
                    newsXWGGYBAdapter.setDatas((ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList.clone());
                    newsXWGGYBAdapter.notifyDataSetChanged();
                    uicenter.showContent();
                    break;
            }
        }

        /**
         * Status 0 with error code 0 shows the empty message. Status 1 with error code 0 shows an
         * error whose tap reloads oldIndex, the tab now shown, rather than this listener's index.
         */
        @Override
        protected void onNetAndDataStatus(int statusType, int netOrDataError,
                                          NetMsg netMsg, AProtocol aProtocol) {
            super.onNetAndDataStatus(statusType, netOrDataError, netMsg,
                    aProtocol);
            String emptyMsg = "暂无数据";
            String errorMsg = "网络不给力";
            switch (statusType) {
                case 0:
                    if (netOrDataError == 0) {
                        uicenter.showEmpty(emptyMsg, "");
                    }
                    break;
                case 1:
                    if (netOrDataError == 0) {
                        uicenter.showError(errorMsg, "点击屏幕重新加载", "",
                                new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        uicenter.showContent();
                                        loadNews(oldIndex);
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Releases the EventBus subscription made in onResume or by a news click.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /* 当前界面无刷新控件，那不用管它 */
    public void refresh() {}

    /**
     * Reloads whatever this layout shows and ignores F10. For example, with currentIndex 4 and
     * oldIndex 2 it reloads tab 2's list. Index 0 only resends data to the fund-flow page. A shown
     * index of -1, possible when F10 was tapped before any other tab, does nothing.
     */
    public void clickOrPullRefresh() {
        KLog.d("TAG","-----------clickOrPullRefresh");
        int shownIndex = funTypes[currentIndex].equals("F10") ? oldIndex : currentIndex;
        if (shownIndex == 0){
                sendServiceInfo();
        }else if (shownIndex > 0)
            loadNews(shownIndex);

    }

    /**
     * Picks a tab for the new stock. Index 0 is kept only for type 0, an F10 selection falls back
     * to oldIndex, and other kinds at index 0 move to 1. For example, a first call with a bond has
     * currentIndex 0 and type 3, so tab 1 is selected.
     */
    public void setStockInfo(StockCacheInfo stockInfo){
        mStockInfo = stockInfo;

        // Must run before the branch below, which reads the type it sets.
        updateFunTypes();

        if (type == 0 && currentIndex == 0) {
            setCurrIndex(0);
        } else if (currentIndex != 0) {
            if (currentIndex == 4) {
                setCurrIndex(oldIndex);
            } else {
                setCurrIndex(currentIndex);
            }
        } else {
            setCurrIndex(1);
        }
    }
    /**
     * Chooses the five tab codes and the type from stockType, and from marketId when no stockType
     * case matches. Every kind except type 0 hides the fund-flow, announcement and report tabs.
     * Index 0 stays "ZJ" and index 4 stays "F10" in every set, which onClickSwitchStock relies on.
     */
    private void updateFunTypes(){
        			switch (mStockInfo.stockType) {
            case 1028:// 期权
            case 1029:// 期权
            case 4:// 股转
                funTypes = new String[]{"ZJ", "J1", "S2", "S3", "F10"};
                txt_zijin.setVisibility(View.GONE);
                txt_notice.setVisibility(View.GONE);
                txt_yanbao.setVisibility(View.GONE);
                txt_news.setVisibility(View.VISIBLE);
                txt_F10.setVisibility(View.VISIBLE);

                type = 2;
                break;
            case 257: // 沪港通
            case 517: // 港股
            case 529: // 深港通
                funTypes = new String[]{"ZJ", "H1", "S2", "S3", "F10"};
                txt_zijin.setVisibility(View.GONE);
                txt_notice.setVisibility(View.GONE);
                txt_yanbao.setVisibility(View.GONE);
                txt_news.setVisibility(View.VISIBLE);
                txt_F10.setVisibility(View.VISIBLE);
                type = 1;
                break;
            case 513:
            case 514:
            case 515:
            case 516:
            case 526:
            case 527:
            case 528:
                // 债券 只能够看新闻
                funTypes = new String[]{"ZJ", "B1", "B2", "S3", "F10"};
                txt_zijin.setVisibility(View.GONE);
                txt_notice.setVisibility(View.GONE);
                txt_yanbao.setVisibility(View.GONE);
                txt_news.setVisibility(View.VISIBLE);
                txt_F10.setVisibility(View.VISIBLE);
                type = 3;
                break;
            default:
                if (mStockInfo.marketId == 5) { //新三板
                    funTypes = new String[]{"ZJ", "H1", "S2", "S3", "F10"};
                    txt_zijin.setVisibility(View.GONE);
                    txt_notice.setVisibility(View.GONE);
                    txt_yanbao.setVisibility(View.GONE);
                    txt_news.setVisibility(View.VISIBLE);
                    txt_F10.setVisibility(View.VISIBLE);
                    type = 1;
                } else {
                    funTypes = new String[]{"ZJ", "S1", "S2", "S3", "F10"};
                    txt_zijin.setVisibility(View.VISIBLE);
                    txt_notice.setVisibility(View.VISIBLE);
                    txt_yanbao.setVisibility(View.VISIBLE);
                    txt_news.setVisibility(View.VISIBLE);
                    txt_F10.setVisibility(View.VISIBLE);

                    type = 0;
                }

                break;
        }
    }

    public void setCurrIndex(int i) {
        mKdsItemSwitchWidget.setItemSelected(i);
    }

    /**
     * Sticky and on the main thread, so a read-flag event posted before registration is still
     * delivered. The list is then rebuilt with that article shown as read.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    @SuppressLint("UseSparseArrays")
    @Keep
    public void onNewsReadFlagEventMainThread(CommonEvent.NewsReadFlagEvent event) {
        newsXWGGYBAdapter.markNewsRead(event.newsId);
        newsXWGGYBAdapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    /**
     * 刷新皮肤
     */
    public void refreshSkin() {
        // Applies the current skin to the web view's page; it runs after each page finishes
        // loading.
        WebViewUtil.refreshSkin(webView);
    }
}
