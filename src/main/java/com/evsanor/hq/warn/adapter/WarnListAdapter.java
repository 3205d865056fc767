/*
 * Shows warn items, each with a checkbox, followed by one blank footer row, and tracks which rows
 * are checked. Selection is kept in selectedStateMaps, keyed by row position, together with an
 * isAllSelected flag. toggleSelectAll, clearState, binding and checkbox clicks update both and
 * pass the map to the OnSelectedChangeListener. setDatas and clearState do not notify the
 * RecyclerView, so callers must refresh it. Tapping a row's change control opens
 * WarnSettingFragment with the item in a bundle.
 */
package com.evsanor.hq.warn.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.hq.warn.R;
import com.evsanor.hq.warn.model.MyWarnModel;
import com.evsanor.hq.warn.ui.WarnSettingFragment;
import com.evsanor.hq.warn.widget.WarnItemBottomView;
import com.evsanor.hq.warn.widget.WarnItemTopView;
import com.evsanor.uimain.helper.AppResources;
import com.evsanor.uimain.helper.Navigator;

import java.util.LinkedHashMap;
import java.util.List;

public class WarnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 0;
    private Fragment mFragment;
    private List<MyWarnModel.MyWarnBean> mMyWarn;
    private LayoutInflater inflater;
    /**
     * Keys are row positions in the current list and values are always true; setDatas clears it
     * because positions from an old list would point at the wrong items.
     */
    private LinkedHashMap<Integer, Boolean> selectedStateMaps = new LinkedHashMap<>();
    /**
     * When this is true, every item row is drawn checked whatever the map holds.
     */
    private Boolean isAllSelected = false;
    private OnSelectedChangeListener mOnSelectedChanageListener;

    public WarnListAdapter(Fragment fragment) {
        this.mFragment = fragment;
        inflater = LayoutInflater.from(mFragment.getContext());
    }

    public void setDatas(List<MyWarnModel.MyWarnBean> myWarn) {
        mMyWarn = myWarn;
        selectedStateMaps.clear();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. A null list gives no rows at all, and an empty list gives
        // only the footer.
        return mMyWarn == null ? 0 : mMyWarn.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The position equal to the item count is the last row, which is the footer; getItemCount
        // returns 0 when the list is null, so this runs only once data is set.
        return (position == mMyWarn.size()) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public void toggleSelectAll() {
        selectedStateMaps.clear();
        // Flips the flag after the map is cleared, so turning it off leaves nothing selected.
        isAllSelected = !isAllSelected;
        if (isAllSelected) {
            // The minus one leaves out the footer, so with 5 items the keys 0 to 4 are put.
            for (int i = 0; i < getItemCount() - 1; i++) {
                selectedStateMaps.put(i, true);
            }
        }
        if (mOnSelectedChanageListener != null) {
            mOnSelectedChanageListener.onSelectedChanged(selectedStateMaps);
        }

        notifyDataSetChanged();
    }

    /**
     * Unlike toggleSelectAll, this does not call notifyDataSetChanged, so visible checkboxes keep
     * their look until they are bound again.
     */
    public void clearState() {
        selectedStateMaps.clear();
        isAllSelected = false;
        if (mOnSelectedChanageListener != null) {
            mOnSelectedChanageListener.onSelectedChanged(selectedStateMaps);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // The footer is a plain 60dp view in the window background color, used only as bottom
            // padding.
            View view = new View(mFragment.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp2px(60)));
            view.setBackgroundColor(AppResources.getColor(R.color.yt_warn_window_bgcolor));

            holder = new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.yt_warn_mywarn_item_layout, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.setTopData(mMyWarn.get(position));
            itemHolder.setBottomData(mMyWarn.get(position));
            // The checkbox shows the select-all flag or this row's entry in the map.
            itemHolder.setCheckboxState(isAllSelected || selectedStateMaps.containsKey(position));
            // While all rows are selected, each bind fills in that row's key and notifies the
            // listener again, once per bound row.
            if (isAllSelected) {
                if (position < getItemCount() - 1 ) {
                    selectedStateMaps.put(position, true);
                }
                if (mOnSelectedChanageListener != null) {
                    mOnSelectedChanageListener.onSelectedChanged(selectedStateMaps);
                }
            }

            // position is captured when the row is bound, so the click acts on the position the
            // row had then.
            itemHolder.mWarnItemTopView.setOnCheckboxClickListener(new WarnItemTopView.OnCheckboxClickListener() {
                @Override
                public void onCheckboxClick(View view, boolean isChecked) {
                    if (!isChecked) {
                        selectedStateMaps.remove(position);
                        // Unchecking any single row clears the select-all flag.
                        isAllSelected = false;
                    } else {
                        selectedStateMaps.put(position, isChecked);
                        // The flag comes back on once the map holds every item row, for example 3
                        // entries when there are 3 items.
                        if (selectedStateMaps.size() == getItemCount()-1) {
                            isAllSelected = true;
                        }
                    }
                    if (mOnSelectedChanageListener != null) {
                        mOnSelectedChanageListener.onSelectedChanged(selectedStateMaps);
                    }

                }
            });
            itemHolder.mWarnItemTopView.setOnChangedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyWarnModel.MyWarnBean myWarnItem = mMyWarn.get(position);
                    // Writes into the list's own item object before it is passed on, so these
                    // fields stay set on it.
                    myWarnItem.orderId = position;
                    myWarnItem.orderType = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    bundle.putSerializable("MyWarnItem",myWarnItem);
                    // Request code 1 makes the result return to mFragment.
                    Navigator.builderFor(mFragment).setBundle(bundle).setRequestCode(1).start(WarnSettingFragment.class);
                }
            });
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mOnSelectedChanageListener = listener;
    }

    /**
     * The listener receives the adapter's own map rather than a copy, so later selection changes
     * show up through the same reference.
     */
    public interface OnSelectedChangeListener {
        public void onSelectedChanged(LinkedHashMap<Integer, Boolean> state);
    }

    //底部留白占位
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the top and bottom views once per holder and hides the bottom label for every row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        protected WarnItemTopView mWarnItemTopView;
        protected WarnItemBottomView mWarnItemBottomView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mWarnItemTopView = (WarnItemTopView) itemView.findViewById(R.id.witv_topView);
            mWarnItemBottomView = (WarnItemBottomView) itemView.findViewById(R.id.witv_bottomView);
            mWarnItemBottomView.setLabelVisibility(false);
        }

        public void setTopData(MyWarnModel.MyWarnBean data) {
            mWarnItemTopView.setDatas(data);
        }

        public void setBottomData(MyWarnModel.MyWarnBean data){
            mWarnItemBottomView.setValidType(data.validType);
        }

        public void setCheckboxState(boolean state) {
            mWarnItemTopView.setCheckboxState(state);
        }
    }

}
