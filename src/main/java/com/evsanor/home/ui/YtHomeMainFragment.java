/*
 * Home page fragment that fetches the home card config, shows it in a pull-to-refresh list and
 * opens cards that the user taps. Shortly after the view is created it starts a refresh, and each
 * pull also calls requestConfig. A reply can come from cache or from the network; a cached reply
 * is shown only until the first network reply has been handled. showConfig parses into the shared
 * HomePageConfig, feeds the shortcut group and then refreshes the adapter.
 */
package com.evsanor.home.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.cardbox.config.HomePageConfig;
import com.evsanor.cardbox.inter.ICardClickListener;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.net.CardNet;
import com.evsanor.cardbox.ui.YtHomeShortcut;
import com.evsanor.common.cache.ResponseCallback;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.common.util.TimerUtil;
import com.evsanor.h5box.error.BundleHolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 首页：卡片列表由首页配置(api/home/card)生成，头部轮播卡片里嵌着用户的快捷入口分组。
 * 主界面底部栏 KDS_HomePage 按 R.string.homePageFragment 创建本页面。
 */
public class YtHomeMainFragment extends YtTransTitleFragment {

    /** 头部轮播卡片的类型，快捷入口视图按它缓存，由头部卡片取出放进自己的布局 */
    private static final String HEADER_CARD_TYPE = "HeaderRollMedia";

    private HomeCardAdapter mCardAdapter;
    /**
     * Shared with mHomeShortcut and refilled in place by every parsed reply.
     */
    private HomePageConfig mHomePageConfig = new HomePageConfig();
    private YtHomeShortcut mHomeShortcut;
    /**
     * While true, a cached config is shown until the network answers.
     */
    boolean isFirstRequestConfig = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the page, so edits of the user's group made in the
        // shortcut editor reach the home page.
        mHomeShortcut = new YtHomeShortcut(getActivity(), mHomePageConfig);
        mHomeShortcut.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Mirrors the onCreate call, so the shortcut helper's lifetime ends with the page.
        mHomeShortcut.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // The page draws its own fading title bar.
        mActionBar.hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCardAdapter = new HomeCardAdapter(getActivity(), new ICardClickListener() {
            @Override
            public void onCardClick(CardBaseBean bean, Message message) {
                // A click can carry a nested item in message.obj, such as one entry inside a card;
                // otherwise the card bean itself is opened.
                openCardItem(message == null || message.obj == null ? bean : message.obj);
            }
        });
        mRecyclerView.setAdapter(mCardAdapter);

        mRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestConfig();
            }
        });

        // Runs once on the main thread 300 ms after the view is created, showing the refresh
        // header and starting the first request.
        TimerUtil.timer(300L, new TimerUtil.TimeTickListener() {
            @Override
            public void doNext(long t) {
                mRefreshLayout.autoRefresh();
                requestConfig();
            }
        });
    }

    /**
     * 首页配置：卡片和图片地址都取认证服务器(204)的地址
     */
    private void requestConfig() {
        // The two ServerInfo objects differ only in the boolean argument; the first supplies the
        // card base url and the second the icon base url.
        ServerInfo serverInfo = ConnInfo.newConnectionInfoSockePost(204, "/api/home/card", true).getServerInfo();
        ServerInfo serverInfoLogo = ConnInfo.newConnectionInfoSockePost(204, "/api/home/card", false).getServerInfo();
        CardNet.with()
                .setCardBaseUrl(serverInfo.getAddress())
                .setIconBaseUrl(serverInfoLogo.getAddress())
                .call(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onResponse(boolean isCache, Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        try {
                            // The first cached reply is shown. A network reply with a body is
                            // shown and clears isFirstRequestConfig, so later cached replies are
                            // skipped. A skipped cached reply leaves the header spinning, and the
                            // network reply ends it.
                            if ((isFirstRequestConfig || !isCache) && response.body() != null) {
                                if (!isCache) {
                                    isFirstRequestConfig = false;
                                }
                                final String jsonResult = response.body().string();
                                if (!TextUtils.isEmpty(jsonResult)) {
                                    showConfig(jsonResult);
                                } else {
                                    mRefreshLayout.refreshComplete();
                                }
                            } else if (!isCache) {
                                mRefreshLayout.refreshComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRefreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mRefreshLayout.refreshComplete();
                    }
                });
    }

    /**
     * Parses on the UI thread, then shows the user's shortcut group and the cards. The replies of
     * the requests made together share one config, so they are parsed one after another there.
     */
    private void showConfig(final String jsonResult) {
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> emitter) {
                mHomePageConfig.parseConfigJson(jsonResult);
                mHomeShortcut.initDatas(HEADER_CARD_TYPE, mHomePageConfig.getItemGroupBean());
                // Returns null because the UI step reads its results from mHomePageConfig rather
                // than from the emitted value.
                return null;
            }

            @Override
            public Scheduler onSubscribeThreadType() {
                return AndroidSchedulers.mainThread();
            }

            @Override
            public void onAcceptUiThread(String accept) {
                mRefreshLayout.refreshComplete();
                // The shortcut view is cached before the cards reach the list, so the header card
                // takes this one from the cache when it is bound.
                mHomeShortcut.updateView();
                mCardAdapter.setDatas(mHomePageConfig.getCardList());
                mCardAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 卡片条目：有功能id的按功能打开，有网址的打开网页
     */
    private void openCardItem(Object item) {
        // Turning the item into a JSON tree lets any bean be read by field name; for example, a
        // DescoverBean with a srcUrl and no uniqueId opens the browser.
        JsonObject fields = new Gson().toJsonTree(item).getAsJsonObject();
        String uniqueId = getString(fields, "uniqueId");
        String srcUrl = getString(fields, "srcUrl");
        // uniqueId takes priority: an item that has both a function id and a url fires the
        // function and ignores the url.
        if (!TextUtils.isEmpty(uniqueId)) {
            FunctionEventUtil.getInstance().fireEvent(uniqueId);
        } else if (!TextUtils.isEmpty(srcUrl)) {
            JsonElement hasNativeTitle = fields.get("hasNativeTitle");
            BundleHolder.with(getActivity()).setTitle(getString(fields, "title"))
                    .setHasNativeTitle(hasNativeTitle != null && hasNativeTitle.getAsBoolean())
                    .setUrl(srcUrl);
        }
    }

    private static String getString(JsonObject fields, String key) {
        JsonElement value = fields.get(key);
        // Missing fields and JSON null fields become empty strings.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
