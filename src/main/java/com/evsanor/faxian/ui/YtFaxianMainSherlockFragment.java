/*
 * Shows the same discovery card list as YtFaxianMainFragment, hosted in a BaseSherlockFragment.
 * onResumeInit styles the action bar. onCreateView inflates the layout, sets up the adapter,
 * registers the FaxianCard type, starts the first load after 300 ms and routes pull gestures to
 * requestConfig. requestConfig fetches and parses the fxItems JSON through CardNet and RxUtil,
 * then stops the refresh and updates the empty view in the UI callback. Here an empty body is
 * skipped, isFirstRequestConfig is cleared by any network response, and errors never hide an empty
 * view that is already shown.
 */
package com.evsanor.faxian.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.fennovik.activity.basephone.BaseSherlockFragment;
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
import com.evsanor.common.util.DisplayUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.common.util.TimerUtil;
import com.evsanor.faxian.R;
import com.evsanor.faxian.net.FxConfigApi;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.widget.refresh.YtSmileyPtrFrameLayout;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class YtFaxianMainSherlockFragment extends BaseSherlockFragment {

    private RecyclerView mRecyclerView;
    private CardRecyclerAdapter ytFaxianAdapter;

    private YtSmileyPtrFrameLayout mRefreshLayout;
    private LinearLayout mNorParent;
    private boolean isShowNorView = false;
    /**
     * True until a network response has been read; while it is true, cached responses are
     * processed too.
     */
    boolean isFirstRequestConfig = true;

    @Override
    public void onResumeInit() {
        super.onResumeInit();

        // The title text, size, color and background are applied after the title reset, and the
        // icon, refresh and search buttons are hidden.
        mActionBar.resetTitleToDefault();
        mActionBar.setTitle(AppResources.getString(R.string.yt_faxian_title));
        mActionBar.setTitleTextSize(DisplayUtil.dp2px(7f));
        mActionBar.setTitleColor(AppResources.getColor(R.color.yt_faxian_title_color));
        mActionBar.setBackgroundColor(AppResources.getColor(R.color.abs__white_color));
        mActionBar.hideIcon();
        mActionBar.hideRefreshButton();
        mActionBar.hideSearchButton();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Views are looked up on the inflated mView, since getView() only returns it after
        // onCreateView has returned.
        View mView = inflater.inflate(R.layout.yt_faixian_main_fragment_layout, container, false);

        mNorParent = (LinearLayout) mView.findViewById(R.id.rl_norParent);
        mRefreshLayout = (YtSmileyPtrFrameLayout) mView.findViewById(R.id.refreshLayout);


        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycle_descover_parents);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ytFaxianAdapter = new CardRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(ytFaxianAdapter);


        // Registered before the first request, so parsed FaxianCard items map to DescoverCard.
        addCard();

        // After 300 ms the refresh header is shown and the first load starts.
        TimerUtil.timer(300L, new TimerUtil.TimeTickListener() {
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

        return mView;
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
                            // Network responses are always handled; cached ones are handled only
                            // until a network response has been read. Example: on first open, both
                            // a cached copy and then the network copy are shown; on later pulls,
                            // only the network copy is shown.
                            if (isFirstRequestConfig || !isCache) {

                                // A missing body makes this line throw NullPointerException, and a
                                // failed read throws IOException; both land in the catch below.
                                final String jsonResult = response.body().string();
                                // An empty body only stops the refresh, leaving the list and the
                                // empty view unchanged.
                                if (!TextUtils.isEmpty(jsonResult)) {
                                    RxUtil.subscribe2(new EventProcessor() {
                                        @Override
                                        public String onSubscribe(ObservableEmitter<Object> emitter) {
                                            ArrayList<CardBaseBean> list =
                                                    ConfigParseUtil.parseJsonConfig(jsonResult,
                                                            "fxItems",
                                                            "FaxianCard");

                                            ytFaxianAdapter.setDatas(list);

                                            // Here the list size sets only the empty view; whether
                                            // cached responses are still accepted is decided by
                                            // the isCache check below.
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
                                            mRefreshLayout.refreshComplete();
                                            showNorView();
                                            ytFaxianAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    mRefreshLayout.refreshComplete();
                                }
                                // Cleared right after the parse is scheduled, for any network
                                // response, whatever its list holds; cached responses never clear
                                // it.
                                if (!isCache) {
                                    isFirstRequestConfig = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRefreshLayout.refreshComplete();
                            // Example: if items were already showing, isShowNorView is false and
                            // stays false after the first network read, so the items remain
                            // visible after the error.
                            isShowNorView = isFirstRequestConfig || isShowNorView;
                            showNorView();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mRefreshLayout.refreshComplete();
                        // The empty view is forced on only while isFirstRequestConfig is true;
                        // otherwise its state is kept, so items already shown stay in place.
                        isShowNorView = isFirstRequestConfig || isShowNorView;
                        showNorView();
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


}
