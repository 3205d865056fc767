/*
 * Shows the user's stock warnings. Each resume reads the cached config through RxUtil and sets
 * isNull and mMyWarnBeanList, then the UI callback swaps in either the empty-state or the list
 * loader and feeds it the rows. Adding a warning runs openStockSearch, whose result returns with
 * request code 2 to onActivityResult, which builds a new bean and opens WarnSettingFragment. Both
 * loaders are created lazily and reused across reloads.
 */
package com.evsanor.hq.warn.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.cache.WarnConfigCache;
import com.evsanor.hq.warn.loader.WarnDatasLoader;
import com.evsanor.hq.warn.loader.WarnNullLoader;
import com.evsanor.hq.warn.model.MyWarnModel;
import com.evsanor.hq.warn.toolbar.WarnToolbar;
import com.evsanor.uimain.base.BaseToolbar;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.List;

public class MyWarnFragment extends WarnBaseFragment {
    private WarnNullLoader mWarnNullLoader;
    private WarnDatasLoader mWarnDatasLoader;
    private FrameLayout mMyWranParent;
    /**
     * Written in onSubscribe and read in onAcceptUiThread; true when the cache has no model, no
     * list or an empty list.
     */
    boolean isNull = false;
    private List<MyWarnModel.MyWarnBean> mMyWarnBeanList = null;

    @Override
    public BaseToolbar getLayoutToolbarView() {
        return new WarnToolbar(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yt_warn_mywarn_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarTitle(AppResources.getString(R.string.yt_warn_mywran));

        mMyWranParent = (FrameLayout) findViewById(R.id.fl_mywranParent);
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
    }

    /**
     * Clears the container before adding a root so only one of the two loader views is attached;
     * each loader is built once and then reused.
     */
    private void refreshContentView() {
        if (isNull) {
            if (this.mWarnNullLoader == null) {
                mWarnNullLoader = new WarnNullLoader(this);
            }
            mMyWranParent.removeAllViews();
            mMyWranParent.addView(mWarnNullLoader.getRootView());
        } else {
            if (this.mWarnDatasLoader == null) {
                mWarnDatasLoader = new WarnDatasLoader(MyWarnFragment.this);
            }
            mMyWranParent.removeAllViews();
            mMyWranParent.addView(mWarnDatasLoader.getRootView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means changes saved to the cache while this screen was hidden
        // are shown on return.
        loadWarnData();
    }

    public void loadWarnData() {
        RxUtil.subscribe2(new EventProcessor() {
            @Override
            public String onSubscribe(ObservableEmitter<Object> e) {
                String json = WarnConfigCache.loadMyWarnConfig();
                Gson gson = new Gson();
                MyWarnModel myWarnModel = gson.fromJson(json, MyWarnModel.class);
                if (myWarnModel != null) {
                    mMyWarnBeanList = myWarnModel.myWarnList;
                    int count = mMyWarnBeanList == null ? 0 : mMyWarnBeanList.size();
                    // E.g. a list of three sets isNull to false; a null list counts as zero.
                    isNull = (count == 0) ? true : false;
                } else {
                    isNull = true;
                }
                return null;
            }

            @Override
            public Scheduler onSubscribeThreadType() {
                return null;
            }

            @Override
            public void onAcceptUiThread(String s) {
                // refreshContentView must run first, since it creates the mWarnDatasLoader that
                // setDatas relies on.
                refreshContentView();
                if (!isNull) {
                    if (mMyWarnBeanList != null) {
                        mWarnDatasLoader.setDatas(mMyWarnBeanList);
                    }
                }
            }
        });
    }

    public void openStockSearch() {
        Bundle bundle = new Bundle();
        // Request code 2 here must match the case handled in onActivityResult.
        bundle.putInt("key_request_stock", 1);
        Navigator.builderFor(MyWarnFragment.this)
                .withBundle(bundle)
                .withRequestCode(2)
                .openActivity("com.evsanor.service.keyboard.YtStockSearchActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Anything but RESULT_OK, or any other request code, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        MyWarnModel.MyWarnBean myWarnBean = new MyWarnModel.MyWarnBean();
                        myWarnBean.stockName = data.getStringExtra("key_stock_name");
                        myWarnBean.stockCode = data.getStringExtra("key_stock_code");
                        // A missing or non-numeric market id makes parseInt throw.
                        myWarnBean.marketId = Integer.parseInt(data.getStringExtra("key_stock_marketid"));

                        myWarnBean.orderId = MyWarnModel.DEFAULT_ORDER_ID;
                        myWarnBean.orderType = MyWarnModel.TYPE_ADD;
                        // The bean is added to the result's own extras, which become the settings
                        // screen's arguments; no "position" is put here, so unless the extras
                        // carry one, WarnSettingFragment reads -1 and inserts a new entry.
                        bundle.putSerializable("MyWarnItem", myWarnBean);
                        Navigator.builderFor(MyWarnFragment.this)
                                .withBundle(bundle)
                                .openFragment(WarnSettingFragment.class);
                    }
                    break;
            }
        }
    }
}
