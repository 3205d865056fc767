/*
 * Shows four news sections, each with a header row and five item rows, and fills the rows from
 * four list requests sent one after another. initView builds the rows and wires their clicks.
 * loadNewsList sends the "L341" request, and NewsListCallback.onShowStatus sends "L239", then
 * "L319", then "G3", and ends the pull-to-refresh after the last. onSuccess2 uses the returned
 * funType to choose which section's arrays receive the titles, times and news ids. Tapping a row
 * opens the details screen for the news id stored in its tag. Tapping a header opens the full list
 * for that section's funType.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Logger;
import com.kdslibs.utils.Res;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.android.phone.utils.ZXDataUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PreferenceItemBottomView;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.BaseNewsCallback;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.NewsUserStockProtocol;

import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 资讯-更多
 */
public class KDS_News_More extends KdsBaseBaseView implements View.OnClickListener {

    /**
     * Root view handed to onViewCreated; initView looks up every header, container and the scroll
     * view inside it, so it must be set before initView runs.
     */
    private View mInflate;

    private List<View> mViewList;

    /**
     * Created once in onViewCreated and used for every request in the chain; onSuccess2 replaces
     * it with the protocol object handed back to the callback.
     */
    private NewsListProtocol mNewsListProtocol;

    /**
     * Pulling down restarts the request chain, and the "G3" branch of onShowStatus calls
     * onRefreshComplete on it.
     */
    private PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Header rows, one per section; each is a click target handled by this class's onClick, which
     * tells them apart by view id.
     */
    private PreferenceItemBottomView pibv_news_title_fjjj, pibv_news_title_gzjj, pibv_news_title_hgzt, pibv_news_title_lrnc;

    /**
     * Containers that receive the five inflated item rows of each section, in the order of the
     * loop in initView.
     */
    private LinearLayout ll_zx_list_fjjj, ll_zx_list_gzjj, ll_zx_list_hgzt, ll_zx_list_lrnc;

    /**
     * Item rows of the "L341" section, shown in ll_zx_list_fjjj; each row's tag holds the newsId
     * set by onSuccess2.
     */
    private View[] views0;

    /**
     * Item rows of the "L239" section, shown in ll_zx_list_hgzt.
     */
    private View[] views1;

    /**
     * Item rows of the "L319" section, shown in ll_zx_list_lrnc.
     */
    private View[] views2;

    /**
     * Item rows of the "G3" section, shown in ll_zx_list_gzjj.
     */
    private View[] views3;

    /**
     * Title and time views for the rows; index i of each titles or time array belongs to index i
     * of the views array with the same digit.
     */
    private TextView[] txt_zx_titles0;

    private TextView[] txt_zx_time0;

    private TextView[] txt_zx_titles1;

    private TextView[] txt_zx_time1;

    private TextView[] txt_zx_titles2;

    private TextView[] txt_zx_time2;

    private TextView[] txt_zx_titles3;

    private TextView[] txt_zx_time3;

    private NewsUserStockProtocol mNewsUserStockProtocol;

    /**
     * Passes null for both arguments of the base constructor.
     */
    protected KDS_News_More() {
        super(null, null);
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root gives a view with no parent, so the layout's own root layout
        // parameters are not applied from a container here.
        View view = inflater.inflate(R.layout.kds_news_more, null);
        return view;
    }

    @Override
    public void onViewCreated(Context context, View mInflate, Bundle savedInstanceState) {
        super.onViewCreated(context, mInflate, savedInstanceState);
        this.mInflate = mInflate;
        initView();
        // The chain starts only when no protocol exists yet, so a second onViewCreated on the same
        // instance rebuilds empty rows without requesting again here; onResume can still reload
        // them.
        if (mNewsListProtocol == null) {
            mNewsListProtocol = new NewsListProtocol("zixun2_0_N");
            loadNewsList();
        }
    }

    /**
     * Each of the four sections gets exactly five rows, matching the page size of 5 passed in
     * every request, so onSuccess2 can fill row i from item i of a response.
     */
    private void initView() {
        views0 = new View[5];
        views1 = new View[5];
        views2 = new View[5];
        views3 = new View[5];
        txt_zx_titles0 = new TextView[5];
        txt_zx_time0 = new TextView[5];
        txt_zx_titles1 = new TextView[5];
        txt_zx_time1 = new TextView[5];
        txt_zx_titles2 = new TextView[5];
        txt_zx_time2 = new TextView[5];
        txt_zx_titles3 = new TextView[5];
        txt_zx_time3 = new TextView[5];

        // The pull listener reloads every section; only the pull-down direction is acted on.
        mPullRefreshScrollView = (PullToRefreshScrollView) mInflate.findViewById(R.id.scv_scrollView);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadNewsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // The four header lookups and the four container lookups below are independent, so their
        // order here does not matter.
        pibv_news_title_fjjj = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_fjjj);
        pibv_news_title_gzjj = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_gzjj);
        pibv_news_title_hgzt = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_hgzt);
        pibv_news_title_lrnc = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_lrnc);
        ll_zx_list_fjjj = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_fjjj);
        ll_zx_list_hgzt = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_hgzt);
        ll_zx_list_lrnc = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_lrnc);
        ll_zx_list_gzjj = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_gzjj);

        pibv_news_title_fjjj.setOnClickListener(this);
        pibv_news_title_gzjj.setOnClickListener(this);
        pibv_news_title_hgzt.setOnClickListener(this);
        pibv_news_title_lrnc.setOnClickListener(this);

        // Header titles use the same string resources as the titles passed to
        // YT_NewsCommonActivity in onClick, so a section and its full-list screen carry the same
        // name.
        pibv_news_title_fjjj.setTitleText(Res.getString(R.string.more_fjjj));
        pibv_news_title_fjjj.setTitleTextColor(SkinManager.getColor("textPaintColor"));
        pibv_news_title_hgzt.setTitleText(Res.getString(R.string.more_hgzt));
        pibv_news_title_hgzt.setTitleTextColor(SkinManager.getColor("textPaintColor"));
        pibv_news_title_lrnc.setTitleText(Res.getString(R.string.more_lrnc));
        pibv_news_title_lrnc.setTitleTextColor(SkinManager.getColor("textPaintColor"));
        pibv_news_title_gzjj.setTitleText(Res.getString(R.string.more_gzjj));
        pibv_news_title_gzjj.setTitleTextColor(SkinManager.getColor("textPaintColor"));
        // Each pass inflates one row for every section, so after the loop every container holds
        // five rows in index order 0 to 4.
        for (int i = 0; i < 5; i++) {
            // A new inflater is taken from getContext() for each row, so the base class must
            // already supply a context when initView runs from onViewCreated.
            views0[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
            views0[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is null until onSuccess2 stores a news id, so tapping a row before
                    // its data arrives does nothing; an empty id is also ignored.
                    Object data = v.getTag();
                    if (data != null) {
                        String newsId = data.toString();
                        if (!StringUtils.isEmpty(newsId)) {
                            Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
                            // funType tells the details screen which list the item came from and
                            // matches the code requested for this section; readFlag is sent as the
                            // string "false", not a boolean.
                            intent.putExtra("funType", "L341");
                            intent.putExtra("newsId", newsId);
                            intent.putExtra("readFlag", "false");
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
            views1[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
            views1[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object data = v.getTag();
                    if (data != null) {
                        String newsId = data.toString();
                        if (!StringUtils.isEmpty(newsId)) {
                            Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
                            intent.putExtra("funType", "L239");
                            intent.putExtra("newsId", newsId);
                            intent.putExtra("readFlag", "false");
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
            views2[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
            views2[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object data = v.getTag();
                    if (data != null) {
                        String newsId = data.toString();
                        if (!StringUtils.isEmpty(newsId)) {
                            Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
                            intent.putExtra("funType", "L319");
                            intent.putExtra("newsId", newsId);
                            intent.putExtra("readFlag", "false");
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
            views3[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
            views3[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object data = v.getTag();
                    if (data != null) {
                        String newsId = data.toString();
                        if (!StringUtils.isEmpty(newsId)) {
                            Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
                            intent.putExtra("funType", "G3");
                            intent.putExtra("newsId", newsId);
                            intent.putExtra("readFlag", "false");
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
            // All rows share the item layout, so the same two ids are looked up inside each row
            // rather than in the page root.
            txt_zx_titles0[i] = (TextView) views0[i].findViewById(R.id.txt_zx_title);
            txt_zx_time0[i] = (TextView) views0[i].findViewById(R.id.txt_zx_time);
            txt_zx_titles1[i] = (TextView) views1[i].findViewById(R.id.txt_zx_title);
            txt_zx_time1[i] = (TextView) views1[i].findViewById(R.id.txt_zx_time);
            txt_zx_titles2[i] = (TextView) views2[i].findViewById(R.id.txt_zx_title);
            txt_zx_time2[i] = (TextView) views2[i].findViewById(R.id.txt_zx_time);
            txt_zx_titles3[i] = (TextView) views3[i].findViewById(R.id.txt_zx_title);
            txt_zx_time3[i] = (TextView) views3[i].findViewById(R.id.txt_zx_time);
            // Row order in each container follows index i, so row 0 shows the first item of its
            // response.
            ll_zx_list_fjjj.addView(views0[i]);
            ll_zx_list_hgzt.addView(views1[i]);
            ll_zx_list_lrnc.addView(views2[i]);
            ll_zx_list_gzjj.addView(views3[i]);
        }
    }


    /**
     * The request asks for 5 items from offset 0, with empty strings in the three middle arguments
     * and false as the flag, and a new callback is made for each request.
     */
    private void loadNewsList() {
        // Starts with the first category; the others are requested one after another in onShowStatus
        mNewsListProtocol.request("L341", "", "", "", 5, 0, false, new NewsListCallback());

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume reads mNewsListProtocol without a null check, so onViewCreated must have
        // created it first. When its isHasMemory flag is false, the whole four-request chain
        // restarts from "L341".
        if (!mNewsListProtocol.isHasMemory) {
            loadNewsList();
        }
    }

    /**
     * One instance per request. onSuccess2 writes the rows of the section whose funType came back,
     * and onShowStatus sends the request for the next section.
     */
    private class NewsListCallback extends BaseNewsCallback {
        private UICenterProgressLayout UICenter;

        public NewsListCallback() {
            UICenter = UICenter;
        }

        /**
         * The returned protocol's req_funType picks the section. Only the first group of
         * resp_NewsGroupList is read, and item i fills row i of that section. With three items,
         * rows 0 to 2 get new tags, titles and times, and rows 3 and 4 keep whatever they showed
         * before.
         */
        @Override
        protected synchronized void onSuccess2(int rspCode, NetMsg netMsg, AProtocol protocol) {
            Logger.e("", "-----------success");
            super.onSuccess2(rspCode, netMsg, protocol);
            if (protocol instanceof NewsListProtocol) {
                // Later requests in the chain are sent through this field, so they go out on the
                // object returned here.
                mNewsListProtocol = (NewsListProtocol) protocol;
                if (mNewsListProtocol.req_funType.equals("L341")) {
                    List<Item_newsListItemData> list = mNewsListProtocol.resp_NewsGroupList.get(0).getItemList();
                    for (int i = 0; i < list.size(); i++) {
                        views0[i].setTag(list.get(i).newsId);
                        txt_zx_titles0[i].setText(list.get(i).title);
                        Logger.e("", "-------------" + list.get(i).title);
                        // The raw time is reformatted by ZXDataUtils using the format type from
                        // the integer resource config_zixun_time_format_type, so every section
                        // uses one configured style.
                        txt_zx_time0[i].setText(
                                ZXDataUtils.handleDateFormat(list.get(i).time,
                                        Res.getInteger(R.integer.config_zixun_time_format_type)));
                    }
                } else if (mNewsListProtocol.req_funType.equals("L239")) {
                    // Same filling as the "L341" branch, but into views1 and its text arrays,
                    // which sit under the hgzt header.
                    List<Item_newsListItemData> list = mNewsListProtocol.resp_NewsGroupList.get(0).getItemList();
                    for (int i = 0; i < list.size(); i++) {
                        views1[i].setTag(list.get(i).newsId);
                        txt_zx_titles1[i].setText(list.get(i).title);
                        txt_zx_time1[i].setText(
                                ZXDataUtils.handleDateFormat(list.get(i).time,
                                        Res.getInteger(R.integer.config_zixun_time_format_type)));
                    }
                } else if (mNewsListProtocol.req_funType.equals("L319")) {
                    // Fills views2 and its text arrays, which sit under the lrnc header.
                    List<Item_newsListItemData> list = mNewsListProtocol.resp_NewsGroupList.get(0).getItemList();
                    for (int i = 0; i < list.size(); i++) {
                        views2[i].setTag(list.get(i).newsId);
                        txt_zx_titles2[i].setText(list.get(i).title);
                        txt_zx_time2[i].setText(
                                ZXDataUtils.handleDateFormat(list.get(i).time,
                                        Res.getInteger(R.integer.config_zixun_time_format_type)));
                    }
                } else if (mNewsListProtocol.req_funType.equals("G3")) {
                    // Fills views3 and its text arrays, which sit under the gzjj header.
                    List<Item_newsListItemData> list = mNewsListProtocol.resp_NewsGroupList.get(0).getItemList();
                    for (int i = 0; i < list.size(); i++) {
                        views3[i].setTag(list.get(i).newsId);
                        txt_zx_titles3[i].setText(list.get(i).title);
                        txt_zx_time3[i].setText(
                                ZXDataUtils.handleDateFormat(list.get(i).time,
                                        Res.getInteger(R.integer.config_zixun_time_format_type)));
                    }
                }

            }
        }

        /**
         * Adds nothing to the base handling; the switch has only a default branch that does
         * nothing.
         */
        @Override
        protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg netMsg, AProtocol protocol) {
            super.onNetAndDataStatus(netStatus, dataStatus, netMsg, protocol);
            switch (netStatus) {
                default:
                    break;
            }
        }

        /**
         * The next section is chosen from the protocol passed to this call, which is cast to
         * NewsListProtocol without a check. A response for "L341" sends "L239", "L239" sends
         * "L319", "L319" sends "G3", and "G3" only ends the refresh. So one call to loadNewsList
         * yields four requests in a fixed order, as long as each step reaches this method.
         */
        @Override
        protected void onShowStatus(int netStatus, NetMsg netMsg, AProtocol protocol) {
            super.onShowStatus(netStatus, netMsg, protocol);
            NewsListProtocol newsListProtocol = (NewsListProtocol) protocol;
            // Each finished request starts the next category; the last one ends the pull-to-refresh
            if (newsListProtocol.req_funType.equals("L341")) {
                mNewsListProtocol.request("L239", "", "", "", 5, 0, false, new NewsListCallback());
            } else if (newsListProtocol.req_funType.equals("L239")) {
                mNewsListProtocol.request("L319", "", "", "", 5, 0, false, new NewsListCallback());
            } else if (newsListProtocol.req_funType.equals("L319")) {
                mNewsListProtocol.request("G3", "", "", "", 5, 0, false, new NewsListCallback());
            } else if (newsListProtocol.req_funType.equals("G3")) {
                // Null-checked because the scroll view is set only in initView.
                if (mPullRefreshScrollView != null) {
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Each header opens YT_NewsCommonActivity with activityType 2, the header's own title string
     * and the funType that section's rows were loaded with. For example, the gzjj header sends
     * "G3", the same code whose items fill ll_zx_list_gzjj. A click from a view with any other id
     * starts nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pibv_news_title_fjjj) {
            Intent intent0 = new Intent(getContext(), YT_NewsCommonActivity.class);
            intent0.putExtra("activityType", 2);
            intent0.putExtra("funType", "L341");
            intent0.putExtra("title", Res.getString(R.string.more_fjjj));
            getContext().startActivity(intent0);
        } else if (id == R.id.pibv_news_title_gzjj) {
            Intent intent1 = new Intent(getContext(), YT_NewsCommonActivity.class);
            intent1.putExtra("activityType", 2);
            intent1.putExtra("funType", "G3");
            intent1.putExtra("title", Res.getString(R.string.more_gzjj));
            getContext().startActivity(intent1);
        } else if (id == R.id.pibv_news_title_hgzt) {
            Intent intent2 = new Intent(getContext(), YT_NewsCommonActivity.class);
            intent2.putExtra("activityType", 2);
            intent2.putExtra("funType", "L239");
            intent2.putExtra("title", Res.getString(R.string.more_hgzt));
            getContext().startActivity(intent2);
        } else if (id == R.id.pibv_news_title_lrnc) {
            Intent intent3 = new Intent(getContext(), YT_NewsCommonActivity.class);
            intent3.putExtra("activityType", 2);
            intent3.putExtra("funType", "L319");
            intent3.putExtra("title", Res.getString(R.string.more_lrnc));
            getContext().startActivity(intent3);
        }

    }
}
