/*
 * Turns a group of shortcut items into pages of eight and shows them in a paging shortcut banner.
 * Data arrives either through initDatas or as an EventBus GroupBean event, which is received
 * between onCreate and onDestroy. Both paths convert the group into rollShortcutBean, and the
 * event path also stores the group in the home page config and then redraws. updateView builds the
 * banner once, caches it under the card type and binds the pages, turning each tapped shortcut
 * into a FunctionEvent.
 */
package com.evsanor.cardbox.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.evsanor.cardbox.R;
import com.evsanor.cardbox.config.HomePageConfig;
import com.evsanor.cardbox.model.RollShortcutBean;
import com.evsanor.cardbox.widget.RollShortcutBannerLayout;
import com.evsanor.common.cache.ViewCache;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.common.util.RxUtil;
import com.evsanor.itemgroup.model.ItemGroupBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YtHomeShortcut {
    private RollShortcutBannerLayout shortcutView;
    private Activity activity;
    /**
     * Holds the converted pages; each conversion replaces its page list with a newly built one.
     */
    private RollShortcutBean rollShortcutBean = new RollShortcutBean();
    /**
     * Key under which updateView caches the banner view; initDatas sets it, so call initDatas
     * first.
     */
    private String cardType;
    private View shortcutParentView;
    private HomePageConfig homePageConfig;

    public YtHomeShortcut(Activity activity, HomePageConfig homePageConfig) {
        this.activity = activity;
        this.homePageConfig = homePageConfig;
    }

    /**
     * A null group leaves the current pages as they are.
     */
    public void initDatas(String cardType, ItemGroupBean.GroupBean groupBean) {
        this.cardType = cardType;
        if (groupBean != null) {
            itemGroupToRollShortcut(groupBean);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the conversion and config update run inside RxUtil.subscribe2,
     * and the redraw runs in onAcceptUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShortcutUpdate(final ItemGroupBean.GroupBean myGroupBean) {
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> emitter) {
                itemGroupToRollShortcut(myGroupBean);
                homePageConfig.setItemGroupBean(myGroupBean);
                return null;
            }

            @Override
            public Scheduler onSubscribeThreadType() {
                return null;
            }

            @Override
            public void onAcceptUiThread(String s) {
                updateView();
            }
        });
    }

    public void updateView() {
        // step 1. 初始化view
        if (shortcutView == null) {
            // Inflated once and reused, so later updates rebind the same banner.
            shortcutView = (RollShortcutBannerLayout) LayoutInflater.from(activity).inflate(R.layout.yt_home_shortcut_banner_view, null);
        }

        // step 2. 缓存view
        ViewCache.getInstance().cacheView(cardType, shortcutView);

        // setp 3. 加载数据文件
        if (rollShortcutBean.getRollPage() != null) {
            // Binds the current pages with ZoomInEnter as the select animation and auto scrolling
            // switched off.
            shortcutView.setSelectAnimClass(ZoomInEnter.class)
                    .setSource(rollShortcutBean.getRollPage())
                    .setAutoScrollEnable(false)
                    .setOnItemClickListener(new RollShortcutBannerLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RollShortcutBean.RollPageBean.ShortcutBean shortcutBean) {
                            // Copies every field of the tapped shortcut into a new FunctionEvent
                            // and hands it to the shared FunctionEventUtil instance. A field added
                            // to ShortcutBean must be copied here and in itemGroupToRollShortcut
                            // to reach the event.
                            FunctionEvent functionEvent = new FunctionEvent();
                            functionEvent.setUniqueId(shortcutBean.getUniqueId());
                            functionEvent.setIconUrl(shortcutBean.getIconUrl());
                            functionEvent.setTitle(shortcutBean.getTitle());
                            functionEvent.setGoodsCode(shortcutBean.getGoodsCode());
                            functionEvent.setMarketCode(shortcutBean.getMarketCode());
                            functionEvent.setGoType(shortcutBean.getGoType());
                            functionEvent.setIconUrlSel(shortcutBean.getIconUrlSel());
                            functionEvent.setTwTitle(shortcutBean.getTwTitle());
                            functionEvent.setUserType(shortcutBean.getUserType());
                            functionEvent.setWebUrl1(shortcutBean.getWebUrl1());
                            functionEvent.setWebUrl2(shortcutBean.getWebUrl2());
                            functionEvent.setHasNativeTitle(shortcutBean.isHasNativeTitle());
                            FunctionEventUtil.getInstance().setOnEventListener(functionEvent);
                        }
                    }).startScroll();
        }
    }

    /**
     * Splits the items in order into pages of eight. For 19 items the loop closes pages after
     * items 8 and 16, and the remainder check adds a third page of 3. With 16 items the remainder
     * is 0, so no empty trailing page is added, and with 0 items the page list is empty. A null
     * item list leaves the pages unchanged.
     */
    private void itemGroupToRollShortcut(ItemGroupBean.GroupBean groupBean) {
        List<ItemGroupBean.GroupBean.GroupItemsBean> groupItems = groupBean.getGroupItems();
        if (groupItems != null) {
            int itemNum = 0;
            int groupSize = groupItems.size();
            List<RollShortcutBean.RollPageBean> rollPages = new ArrayList<>();
            RollShortcutBean.RollPageBean rollPage = new RollShortcutBean.RollPageBean();
            List<RollShortcutBean.RollPageBean.ShortcutBean> shortcutBeanList = new ArrayList<>();
            for (int i = 0; i < groupSize; i++) {
                // Counts items from 1, so it equals i + 1 and a page closes at 8, 16, 24.
                itemNum++;
                RollShortcutBean.RollPageBean.ShortcutBean shortcutBean = new RollShortcutBean.RollPageBean.ShortcutBean();
                ItemGroupBean.GroupBean.GroupItemsBean groupItemsBean = groupItems.get(i);
                shortcutBean.setUniqueId(groupItemsBean.getUniqueId());
                shortcutBean.setIconUrl(groupItemsBean.getIconUrl());
                shortcutBean.setTitle(groupItemsBean.getTitle());
                shortcutBean.setGoodsCode(groupItemsBean.getGoodsCode());
                shortcutBean.setMarketCode(groupItemsBean.getMarketCode());
                shortcutBean.setGoType(groupItemsBean.getGoType());
                shortcutBean.setIconUrlSel(groupItemsBean.getIconUrlSel());
                shortcutBean.setTwTitle(groupItemsBean.getTwTitle());
                shortcutBean.setUserType(groupItemsBean.getUserType());
                shortcutBean.setWebUrl1(groupItemsBean.getWebUrl1());
                shortcutBean.setWebUrl2(groupItemsBean.getWebUrl2());
                shortcutBean.setHasNativeTitle(groupItemsBean.isHasNativeTitle());
                shortcutBeanList.add(shortcutBean);
                // 每 8 个快捷入口组成一页
                if (itemNum % 8 == 0) {
                    rollPage.setShortcut(shortcutBeanList);
                    rollPages.add(rollPage);
                    // A fresh page and list are started so the closed page keeps its own eight
                    // items.
                    rollPage = new RollShortcutBean.RollPageBean();
                    shortcutBeanList = new ArrayList<>();
                }
            }
            if (groupSize % 8 > 0) {
                rollPage.setShortcut(shortcutBeanList);
                rollPages.add(rollPage);
            }
            rollShortcutBean.setRollPage(rollPages);
        }
    }
}
