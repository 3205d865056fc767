/*
 * Builds the populated view of the warning list: a vertical RecyclerView backed by
 * WarnListAdapter, plus a bottom bar with a select-all toggle and a delete button. The adapter
 * reports each selection change through a listener. That listener stores the map in
 * mSelectedStateMap and updates the bar's selected states and delete count. Pressing delete reads
 * the cached warning config, removes the entries whose positions are marked true in that map, and
 * saves the config back. It then asks MyWarnFragment to reload and clears the adapter's selection.
 * setDatas is how the owning fragment pushes fresh rows in.
 */
package com.evsanor.hq.warn.loader;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evsanor.common.util.EventProcessor;
import com.evsanor.common.util.RxUtil;
import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.adapter.WarnListAdapter;
import com.evsanor.hq.warn.cache.WarnConfigCache;
import com.evsanor.hq.warn.model.MyWarnModel;
import com.evsanor.hq.warn.ui.MyWarnFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class WarnDatasLoader extends BaseWarnLoader {
    private View mRootView;
    private LinearLayout mAllSelectedParent;
    private ImageView mAllSelectCheckBox;
    private TextView mAllSelectedTv;
    private LinearLayout mDeleteParent;
    private ImageView mTrashImage;
    private TextView mDeleteCountTv;
    private RecyclerView mRecyclerView;
    private WarnListAdapter mMyWarnAdapter;
    /**
     * Latest selection map from the adapter, keyed by row position; null until the first change,
     * and read by the delete handler as indices into the cached list.
     */
    private LinkedHashMap<Integer, Boolean> mSelectedStateMap;

    public WarnDatasLoader(Fragment fragment) {
        // Inflated with no parent, so the root's own layout params are not applied until the
        // caller adds it to a container.
        this.mRootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.yt_warn_has_data_layout, null);
        LinearLayout container = (LinearLayout) getRootView().findViewById(R.id.ll_bottomParent);
        container.setAlpha(0.96f);

        this.mRecyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(layoutManager);

        this.mMyWarnAdapter = new WarnListAdapter(fragment);
        this.mRecyclerView.setAdapter(this.mMyWarnAdapter);

        this.mAllSelectedParent = (LinearLayout) getRootView().findViewById(R.id.ll_allSelectedParent);
        this.mAllSelectCheckBox = (ImageView) getRootView().findViewById(R.id.iv_check);
        this.mAllSelectedTv = (TextView) getRootView().findViewById(R.id.tv_allSelected);

        this.mDeleteParent = (LinearLayout) getRootView().findViewById(R.id.ll_deleteParent);
        this.mTrashImage = (ImageView) getRootView().findViewById(R.id.iv_trashImage);
        this.mDeleteCountTv = (TextView) getRootView().findViewById(R.id.tv_deleteCount);

        this.mMyWarnAdapter.setOnSelectedChangeListener(new WarnListAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(LinkedHashMap<Integer, Boolean> map) {
                mSelectedStateMap = map;
                // Nothing selected: the delete and select-all marks are cleared and the count
                // reads zero.
                if (map == null || map.size() == 0) {
                    mTrashImage.setSelected(false);
                    mDeleteCountTv.setText("删除(0)");
                    mDeleteCountTv.setSelected(false);

                    mAllSelectedTv.setSelected(false);
                    mAllSelectCheckBox.setSelected(false);
                } else {
                    mTrashImage.setSelected(true);
                    mDeleteCountTv.setText("删除(" + map.size() + ")");
                    mDeleteCountTv.setSelected(true);

                    // Select-all shows as on only when the selected count equals the adapter count
                    // minus one; e.g. with getItemCount() 6, five entries turn it on and four turn
                    // it off.
                    if (map.size() == mMyWarnAdapter.getItemCount() - 1) {
                        mAllSelectedTv.setSelected(true);
                        mAllSelectCheckBox.setSelected(true);
                    } else {
                        mAllSelectedTv.setSelected(false);
                        mAllSelectCheckBox.setSelected(false);
                    }
                }
            }
        });

        mAllSelectedParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyWarnAdapter.toggleSelectAll();
            }
        });

        mDeleteParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete edits the persisted config rather than the adapter's rows, then rebuilds
                // the list from that config in onAcceptUiThread.
                RxUtil.subscribe2(new EventProcessor() {
                    @Override
                    public String onSubscribe(ObservableEmitter<Object> e) {
                        String json = WarnConfigCache.loadMyWarnConfig();
                        Gson gson = new Gson();
                        MyWarnModel myWarnModel = gson.fromJson(json, MyWarnModel.class);
                        if (myWarnModel != null) {
                            List<MyWarnModel.MyWarnBean> myWarnBeenList = myWarnModel.myWarnList;
                            if (mSelectedStateMap != null) {
                                Set<Integer> integerSet = mSelectedStateMap.keySet();
                                // The first pass only marks chosen rows by renaming them, so
                                // positions stay valid while later keys are still being looked up;
                                // removing here would shift indices. Keys whose value is false are
                                // skipped.
                                for (Integer integer : integerSet) {
                                    Boolean isSelected = mSelectedStateMap.get(integer);
                                    if (isSelected) {
                                        MyWarnModel.MyWarnBean myWarnBean = myWarnBeenList.get(integer);
                                        myWarnBean.stockName = "deleted";
                                    }
                                }

                                // The second pass drops every entry now named "deleted"; i is
                                // stepped back after each removal so the element that slides into
                                // slot i is checked too, e.g. with marks at 1 and 2 both go.
                                for (int i = 0; i < myWarnBeenList.size(); i++) {
                                    MyWarnModel.MyWarnBean myWarnBean = myWarnBeenList.get(i);
                                    if (myWarnBean.stockName.equals("deleted")) {
                                        myWarnBeenList.remove(myWarnBean);
                                        i--;
                                    }
                                }
                            }
                            // The config is written back even when no selection map exists, so in
                            // that case it is saved unchanged.
                            WarnConfigCache.saveMyWarnConfig(new Gson().toJson(myWarnModel));
                        }
                        return null;
                    }

                    @Override
                    public Scheduler onSubscribeThreadType() {
                        return null;
                    }

                    @Override
                    public void onAcceptUiThread(String s) {
                        // Reload and selection reset happen only when the owner is a
                        // MyWarnFragment; clearState resets the adapter's marks after the reload
                        // is requested.
                        if (fragment instanceof MyWarnFragment) {
                            ((MyWarnFragment) fragment).loadWarnData();
                            mMyWarnAdapter.clearState();
                        }
                    }
                });
            }
        });
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Replaces the adapter rows and redraws the whole list; MyWarnFragment calls it after a cache
     * load that found rows.
     */
    public void setDatas(List<MyWarnModel.MyWarnBean> myWarnBeenList) {
        this.mMyWarnAdapter.setDatas(myWarnBeenList);
        this.mMyWarnAdapter.notifyDataSetChanged();
    }
}
