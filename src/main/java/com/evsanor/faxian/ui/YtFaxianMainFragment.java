/*
 * Shows discovery cards in a vertical pull-to-refresh list filled from server JSON. onFindViewById
 * styles the toolbar and finds the refresh and empty-state views. onEventProcessor then builds the
 * adapter, registers the FaxianCard type, starts the first load after 500 ms and routes pull
 * gestures to requestConfig. requestConfig reads the card and icon base URLs, calls FxConfigApi
 * through CardNet and parses the fxItems array in an RxUtil step that replaces the adapter data;
 * the UI callback then stops the refresh and updates the empty view. isShowNorView and
 * isFirstRequestConfig carry state between these callbacks.
 */
package com.evsanor.faxian.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.evsanor.cardbox.CardBox;
import com.evsanor.cardbox.adapter.CardRecyclerAdapter;
import com.evsanor.cardbox.config.ConfigParseUtil;
import com.evsanor.cardbox.model.CardBaseBean;
import com.evsanor.cardbox.net.CardNet;
import com.evsanor.common.cache.ResponseCallback;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.FileUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.common.util.TimerUtil;
import com.evsanor.faxian.R;
import com.evsanor.faxian.net.FxConfigApi;
import com.evsanor.uimain.base.YtBaseFragment;
import com.evsanor.uimain.widget.refresh.YtSmileyPtrFrameLayout;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 发现模块
 */

public class YtFaxianMainFragment extends YtBaseFragment {

    private RecyclerView mRecyclerView;
    private CardRecyclerAdapter ytFaxianAdapter;

    private YtSmileyPtrFrameLayout mRefreshLayout;
    private LinearLayout mNorParent;
    /**
     * Set by the parse and failure paths but applied only when showNorView runs; true makes the
     * empty-state layout visible.
     */
    private boolean isShowNorView = false;
    /**
     * Stays true until a response parses into a non-empty list; while it is true, cached responses
     * are processed as well as network ones.
     */
    boolean isFirstRequestConfig = true;

    @Override
    public boolean isRemovedToolbar() {
        return false;
    }


    @Override
    public int getLayoutResId() {
        // This layout has to contain rl_norParent, refreshLayout and recycle_descover_parents,
        // which the setup methods look up.
        return R.layout.yt_faixian_main_fragment_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();

        // The custom title, colors and divider are applied after the reset, so they replace its
        // defaults.
        getToolbar().resetToDefault();
        setToolbarTitle("发现");
        setToolbarBackgroundColor(Color.WHITE);
        setToolbarTitleColor(0xff333333);
        setToolbarDividerShow(true);

        mNorParent = (LinearLayout) findViewById(R.id.rl_norParent);
        mRefreshLayout = (YtSmileyPtrFrameLayout) findViewById(R.id.refreshLayout);

    }


    private void addCard() {
        // Registers the card by class-name strings, so moving or renaming DescoverCard or
        // DescoverBean won't update these names. The key has to equal
        // DescoverCard.CARD_TYPE_FAXIAN and the type passed to parseJsonConfig.
        CardBox.with()
                .add("FaxianCard",
                        "com.evsanor.faxian.card.DescoverCard",
                        "com.evsanor.faxian.model.DescoverBean");


    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_descover_parents);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ytFaxianAdapter = new CardRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(ytFaxianAdapter);


        // Registration happens before any request, so parsed FaxianCard items find their card.
        addCard();

        // After 500 ms the refresh header is shown and the first load starts; this uses
        // mRefreshLayout, which onFindViewById must already have set.
        TimerUtil.timer(500L, new TimerUtil.TimeTickListener() {
            @Override
            public void doNext(long t) {
                mRefreshLayout.autoRefresh();
                requestConfig();
            }
        });
        mRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                // A pull starts a refresh only when mRecyclerView can't scroll further up; the
                // list is checked rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(mRefreshLayout,
                        mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestConfig();
            }
        });

    }


    private void showNorView() {
        // Only reads isShowNorView, so the flag has to be set before this is called.
        if (isShowNorView) {
            mNorParent.setVisibility(View.VISIBLE);
        }else{
            mNorParent.setVisibility(View.GONE);
        }
    }


    private void getAssetsConfig() {
        // Fills the list from the bundled asset faxianConfig/faxianConfig, using the same keys as
        // the server path. It does not touch the refresh header.
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> emitter) {
                ArrayList<CardBaseBean> list =
                        ConfigParseUtil.parseJsonConfig(
                                FileUtil.readAssetFile(getContext(), "faxianConfig/faxianConfig"),
                                "fxItems",
                                "FaxianCard");
                ytFaxianAdapter.setDatas(list);
                if (list == null || list.size() == 0) {
                    isShowNorView = true;
                } else {
                    isShowNorView = false;
                }

                return null;
            }

            @Override
            public Scheduler onSubscribeThreadType() {
                return null;
            }

            @Override
            public void onAcceptUiThread(String accept) {

                showNorView();
                ytFaxianAdapter.notifyDataSetChanged();
            }
        });
    }


    private void requestConfig() {
        // Both addresses come from the same route, 204 with /api/home/card, and differ only in the
        // boolean: the true one becomes the card base URL and the false one the icon base URL.
        ServerInfo serverInfo = ConnInfo.newConnectionInfoSockePost(204, "/api/home/card", true).getServerInfo();
        ServerInfo serverInfoLogo = ConnInfo.newConnectionInfoSockePost(204, "/api/home/card", false).getServerInfo();
        CardNet.with()
                .setCardBaseUrl(serverInfo.getAddress())
                .setIconBaseUrl(serverInfoLogo.getAddress())
                .setCallApi(CardNet.createApi(FxConfigApi.class).getCardConfig())
                .call(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onResponse(boolean isCache, Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                        try {
                            // The callback reports whether a response came from cache. Network
                            // responses are always handled; cached ones are handled only until a
                            // non-empty list has loaded. Example: on first open, a cached response
                            // with 3 items is shown and clears the flag, then the network response
                            // replaces it; on a later pull, the cached copy is skipped.
                            if (isFirstRequestConfig || !isCache) {
                                // A missing body stops the refresh and leaves the list and the
                                // empty view as they were.
                                if (response.body() == null) {
                                    mRefreshLayout.refreshComplete();
                                    return;
                                }
                                // Reading the body can throw IOException, which the catch below
                                // turns into a stopped refresh.
                                final String jsonResult = response.body().string();
                                RxUtil.subscribe2(new EventProcessor() {
                                    @Override
                                    public String onSubscribe(ObservableEmitter<Object> emitter) {

                                        ArrayList<CardBaseBean> list = ConfigParseUtil.parseJsonConfig(jsonResult,
                                                "fxItems", "FaxianCard");
                                        ytFaxianAdapter.setDatas(list);

                                        if (list == null || list.size() == 0) {
                                            isShowNorView = true;
                                        } else {
                                            isShowNorView = false;
                                            // Only a non-empty list clears the flag, so after an
                                            // empty result cached responses keep being processed.
                                            isFirstRequestConfig = false;
                                        }

                                        return null;
                                    }

                                    @Override
                                    public Scheduler onSubscribeThreadType() {
                                        return null;
                                    }

                                    @Override
                                    public void onAcceptUiThread(String accept) {
                                        mRefreshLayout.refreshComplete();
                                        showNorView();
                                        ytFaxianAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            mRefreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mRefreshLayout.refreshComplete();
                        // If no non-empty list has loaded yet, a failure shows the empty view.
                        // Otherwise it hides the empty view and the earlier items remain.
                        isShowNorView = isFirstRequestConfig;
                        showNorView();
                    }
                });

    }


}
