/*
 * Shows news channels as a tab strip over a swipeable pager of pages, and rebuilds them when the
 * user edits the channel list. The constructor fills ChannelManager's static default user and
 * other channel lists from plain maps and registers on EventBus. onCreateView then onViewCreated
 * bind the views, load the saved user channels into defaultTabList, build the pager and apply the
 * current skin colours. A ChannelChangeEvent is handled twice: a background handler stores the new
 * lists, and a main-thread handler swaps defaultTabList, restores the selected tab by name and
 * rebuilds the pager. onViewCreated must run before onResume and before any main-thread event,
 * since both use views it sets; onDestroy undoes the two registrations.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kdslibs.ui.KDS_BaseView;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.ui.viewpager.KdsPagerAdapter;
import com.kdslibs.ui.viewpager.KdsViewPager;
import com.kdslibs.ui.viewpager.PagerSlidingTabStrip;
import com.kdslibs.utils.Logger;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.channel.ChannelActivity;
import com.fennovik.stocknews.channel.ChannelHelper;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ChannelManager;
import com.fennovik.stocknews.eventbus.StockNewsEvent;
import com.zentalix.skin.SkinManager2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KDS_ViewMain implements KDS_BaseView, SkinManager2.SkinChangeListener {

    private PagerSlidingTabStrip mPagerSlidingTab;
    private KdsViewPager mViewPager;
    /**
     * Replaced by every setupViewPager call; the page listener reads titles from whichever adapter
     * is current.
     */
    HorizontalPagerAdapter mAdapetr;
    private FragmentActivity activity;
    /**
     * Backs the adapter's title, count and page lookups, so replacing this list changes what a
     * rebuilt adapter shows.
     */
    private List<ChannelItem> defaultTabList;

    private View dividerView;
    private LinearLayout mainViewRoot;
    private RelativeLayout pageTabRoot;

    private ImageView button_more_columns;//顶部加号
    /**
     * 当前栏目
     */
    private int columnSelectIndex = 0;
    /**
     * Kept with the index so the same channel can be found again after the list is reordered.
     */
    private String columnSelectName;

    /**
     * Ids run on across both lists, so two user maps and one other map give ids 1 and 2 (selected
     * 1) and id 3 (selected 0). A null list adds nothing, and a map without a key leaves that
     * field null.
     */
    public KDS_ViewMain(FragmentActivity activity, List<Map<String, String>> uclist, List<Map<String, String>> oclist) {
        this.activity = activity;
        // The static lists are cleared first so that building a second view does not add the
        // defaults twice.
        ChannelManager.defaultUserChannels.clear();
        int id = 0;
        if (uclist != null) {
            for (Map<String, String> uc : uclist) {
                ChannelItem item = new ChannelItem();
                item.funName = uc.get("funName");
                item.funType = uc.get("funType");
                // Pre-increment makes the first id 1, and orderId copies id, so the starting order
                // follows the input order.
                item.id = ++id;
                item.orderId = id;
                item.selected = 1;
                ChannelManager.defaultUserChannels.add(item);
            }
        }

        ChannelManager.defaultOtherChannels.clear();
        if (oclist != null) {
            for (Map<String, String> oc : oclist) {
                ChannelItem item = new ChannelItem();
                item.funName = oc.get("funName");
                item.funType = oc.get("funType");
                item.id = ++id;
                item.orderId = id;
                item.selected = 0;
                ChannelManager.defaultOtherChannels.add(item);
            }
        }
        // Registration here is undone only in onDestroy, so both channel-change handlers stay live
        // until then.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        //换肤管理
        SkinManager2.register(this);
        // attachToRoot is false because the host adds the returned view itself.
        return inflater.inflate(R.layout.kds_news_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //初始化
        mainViewRoot = (LinearLayout) view.findViewById(R.id.ll_root_mainview);
        dividerView = view.findViewById(R.id.category_line);
        mViewPager = (KdsViewPager) view.findViewById(R.id.mViewPager);
        pageTabRoot = (RelativeLayout) view.findViewById(R.id.rl_pagetab_root);//tab容器
        mPagerSlidingTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);//tab
        button_more_columns = (ImageView) view.findViewById(R.id.button_more_columns);//顶部加号

        //跳转到栏目管理页面
        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChannelActivity.class);
                // Reads the current tab's name by index, so defaultTabList must have an entry at
                // columnSelectIndex when the button is tapped.
                intent.putExtra("name", getChannelName(columnSelectIndex));
                // Started for a result with request code 0, then the pull-down enter and exit
                // animations are set.
                activity.startActivityForResult(intent, 0);
                activity.overridePendingTransition(R.anim.kds_news_pull_down_in, R.anim.kds_news_pull_down_out);
            }
        });

        // The cast needs loadUserChannels to return an ArrayList, or it throws ClassCastException.
        defaultTabList = (ArrayList<ChannelItem>) ChannelManager.getInstance(ChannelHelper.getCacheKey(activity)).loadUserChannels();
        //顶部tab viewpager
        setupViewPager();

        // Passing null is fine because onSkinChanged ignores the name and just reads the current
        // skin colours.
        onSkinChanged(null);
    }

    @Override
    public void onResume() {
        // No null check here, so this needs onViewCreated to have set mViewPager first.
        mViewPager.onResume();
    }

    @Override
    public void onPause() {
        if (mViewPager != null) {
            mViewPager.onPause();
        }
    }

    /**
     * 生命周期，释放
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        SkinManager2.unregister(this);
    }

    //adapter
    private void setupViewPager() {
        // A new adapter is made on each call, so pages are built again from the current
        // defaultTabList.
        mAdapetr = new HorizontalPagerAdapter(activity);
        mAdapetr.notifyDataSetChanged();
        // After the adapter is set, the offscreen limit is the tab count capped at 30, so 8 tabs
        // give 8 and 45 give 30.
        mViewPager.setAdapter(mAdapetr);
        //离屏缓存
        mViewPager.setOffscreenPageLimit(Math.min(defaultTabList.size(), 30));

        // The strip is bound after the adapter is set, so it reads this adapter's count and
        // titles.
        mPagerSlidingTab.setViewPager(mViewPager);

        // The listener goes on the strip, not the pager, since the strip was bound to the pager
        // just before.
        mPagerSlidingTab.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The name is tracked as well as the index, so a channel edit can restore the
                // selection by name.
                columnSelectIndex = position;
                columnSelectName = (String) mAdapetr.getPageTitle(position);
            }
        });
    }

    //viewpager 内容
    public class HorizontalPagerAdapter extends KdsPagerAdapter {
        public HorizontalPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the channel's getName(), the same value indexOfChannel matches
            // against.
            return defaultTabList.get(position).getName();
        }

        @Override
        public int getCount() {
            return defaultTabList.size();
        }

        @Override
        public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
            final ChannelItem item = defaultTabList.get(position);
            Logger.d("tag", "instantiateItem funType =" + item.funType + ",funName = " + item.funName);
            KdsBaseBaseView baseView = null;
            Intent intent = new Intent();
            // A funType of "C" gives a CPBB view with an empty intent, any other non-empty funType
            // gives a news view carrying it, and a null or empty funType gives a list view with
            // funType "".
            if (!TextUtils.isEmpty(item.funType)) {
                if (item.funType.equals("C")) {
                    baseView = new KDS_BasebaseCPBBView(activity, intent);
                } else {
                    intent.putExtra("funType", item.funType);
                    intent.putExtra("isVisibility", true);
                    baseView = new KDS_BasebaseNewsView(activity, intent);
                    Logger.d("tag", "KDS_BasebaseNewsView item.funType :" + item.funType);
                }
            } else {
                intent.putExtra("funType", "");
                baseView = new KDS_ListBasebaseView(activity, intent);
            }
            // The page is added to the container before it is returned, because the pager gets the
            // view object back as the page key.
            container.addView(baseView);
            return baseView;
        }
    }

    //用于频道管理页面接受数据
    @Keep
    @Subscribe(threadMode = ThreadMode.Async)
    public void onNewsChannelChanagedEventAsyncThread(StockNewsEvent.ChannelChangeEvent event) {
        // Runs off the main thread, so the user channels are cleared and both new lists are saved
        // without blocking the UI.
        ChannelManager.getInstance(ChannelHelper.getCacheKey(activity)).clearUserChannels();
        ChannelManager.getInstance(ChannelHelper.getCacheKey(activity)).saveUserChannels(event.userChannelList);
        ChannelManager.getInstance(ChannelHelper.getCacheKey(activity)).saveOtherChannels(event.otherChannelList);
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewsChannelChanagedEventMainThread(StockNewsEvent.ChannelChangeEvent event) {
        // The event's list is used directly as the new source for the tabs.
        defaultTabList = event.userChannelList;
        // An event without a name keeps the previously selected name.
        columnSelectName = event.columnSelectName == null ? columnSelectName : event.columnSelectName;
        // If the channel was removed, indexOfChannel gives 0 and the first tab is selected.
        columnSelectIndex = indexOfChannel(columnSelectName);

        //重新布局
        setupViewPager();
        // false jumps to the restored tab without the scroll animation.
        mViewPager.setCurrentItem(columnSelectIndex, false);
    }

    //返回栏目名字
    private String getChannelName(int index) {
        // Throws IndexOutOfBoundsException when index is outside defaultTabList.
        ChannelItem item = defaultTabList.get(index);
        return item.getName();
    }

    //通过name返回index
    private int indexOfChannel(String name) {
        // Returns the first name match, for example 2 for "C" in A, B, C, and 0 when nothing
        // matches, including a null name.
        int index = 0;
        for (ChannelItem item : defaultTabList) {
            if (item.getName().equals(name)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * 换肤
     */
    @Override
    public void onSkinChanged(String skinName) {
        //换肤
        if (Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)) {
            //标准版
            mainViewRoot.setBackgroundColor(SkinManager2.getColor("news_MainView_BackgroundColor", Res.getColor(R.color.news_MainView_BackgroundColor)));
            // Standard edition: each colour comes from SkinManager2 by key, falling back to the
            // matching colour resource.
            pageTabRoot.setBackgroundColor(SkinManager2.getColor("news_PageTab_backgroundColor", Res.getColor(R.color.news_PageTab_backgroundColor)));
            // The first colour is for unselected tab text and the second is for the selected tab.
            mPagerSlidingTab.setTextColor(
                    SkinManager2.getColor("news_PageTab_unSelected_TextColor",
                            Res.getColor(R.color.news_PageTab_unSelected_TextColor)),
                    SkinManager2.getColor("news_PageTab_Selected_TextColor",
                            Res.getColor(R.color.news_PageTab_Selected_TextColor)));
            mPagerSlidingTab.setIndicatorColor(SkinManager2.getColor("news_PageTab_IndicatorColor",
                    Res.getColor(R.color.news_PageTab_IndicatorColor)));
            dividerView.setBackgroundColor(SkinManager2.getColor("news_List_Item_DividerColor",
                    Res.getColor(R.color.news_List_Item_DividerColor)));
        } else {
            // Other editions read colours from SkinManager, with fixed ARGB values as fallbacks.
            mainViewRoot.setBackgroundColor(SkinManager.getColor("news_zxjt_MainView_BackgroundColor", 0xffffffff));
            pageTabRoot.setBackgroundColor(SkinManager.getColor("news_PageTab_backgroundColor", 0xff1f262e));
            mPagerSlidingTab.setTextColor(
                    SkinManager.getColor("news_zxjt_PageTab_unSelected_TextColor", 0xff899198),
                    SkinManager.getColor("news_zxjt_PageTab_Selected_TextColor", 0xffe51c23));
            mPagerSlidingTab.setIndicatorColor(SkinManager.getColor("news_PageTab_IndicatorColor", 0xffec1919));
            dividerView.setBackgroundColor(SkinManager.getColor("news_List_Item_DividerColor", 0xffdbdbdb));
        }
    }
}
