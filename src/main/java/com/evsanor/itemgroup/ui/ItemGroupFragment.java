/*
 * Lets the user customise a shortcut list. The top grid shows mMyGroup, and the lower grid shows
 * every configured group except group 0, flattened into title rows and item rows. The edit button
 * toggles mGroupState: while editing, items in the top grid drag to reorder and tap to remove, and
 * lower items not already present tap to add. Both adapters read mMyGroup and mGroupState
 * directly, so each change is followed by a refresh of the grid it affects. Leaving edit mode
 * saves mMyGroup as JSON and posts it on EventBus. In normal mode a tap in either grid opens the
 * item through FunctionEventUtil.
 */
package com.evsanor.itemgroup.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;
import com.evsanor.itemgroup.cache.ClickThrottler;
import com.evsanor.itemgroup.listener.ItemMoveListener;
import com.evsanor.itemgroup.listener.ItemSelectionListener;
import com.evsanor.itemgroup.model.GroupState;
import com.evsanor.itemgroup.model.ItemGroupBean;
import com.evsanor.itemgroup.shortcut.ShortcutConfig;
import com.evsanor.itemgroup.touch.ItemGroupTouchCallback;
import com.evsanor.uimain.R;
import com.evsanor.uimain.viewpager.YtPagerFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能定制：上面是"我的功能"(首页快捷入口)，下面是全部功能分组。
 * 编辑状态下可拖动排序、点"-"移出、点"+"加入；点"完成"保存配置并通知首页快捷入口(EventBus发出我的分组)。
 * 正常状态下点击功能项即打开该功能。
 */
public class ItemGroupFragment extends YtPagerFragment {
    /**
     * Column count for both grids; a title row in the lower grid spans all of them.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * uniqueId of the one entry that never gets a remove badge and ignores taps in edit mode, so
     * it cannot be taken out of the top grid.
     */
    private static final String DING_ZHI_ID = "YT_DingZhi";

    /**
     * 全部功能分组，由首页配置(HomePageConfig)解析时写入；第0组为默认的我的功能
     */
    public static ItemGroupBean itemGroupBean;

    /**
     * Starts in normal mode. Both adapters read it at bind and click time, and it is assigned only
     * in setGroupState, which also rebinds both grids.
     */
    private GroupState mGroupState = GroupState.GROUP_STATE_NORMAL;
    /**
     * Working copy edited in place by both adapters. loadMyGroup guarantees that both it and its
     * item list are non-null, and getItemCount and isInMyGroup rely on that.
     */
    private ItemGroupBean.GroupBean mMyGroup;
    private TextView mEditView;
    private MyItemAdapter mMyAdapter;
    private AllItemAdapter mAllAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * A single instance for the fragment, so the one-second limit in openItem applies across both
     * grids together.
     */
    private ClickThrottler mClickThrottler = new ClickThrottler();

    @Override
    public int getLayoutResId() {
        return R.layout.evsanor_itemgroup_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        mEditView = findViewById(R.id.evsanor_itemgroup_edit);
        RecyclerView myRecyclerView = findViewById(R.id.evsanor_itemgroup_my);
        RecyclerView allRecyclerView = findViewById(R.id.evsanor_itemgroup_all);

        // Loaded before the adapters are created, because MyItemAdapter reads mMyGroup without any
        // null check.
        mMyGroup = loadMyGroup();
        mMyAdapter = new MyItemAdapter();
        myRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        myRecyclerView.setAdapter(mMyAdapter);
        // Attached only to the top grid; drags there are started by hand from MyItemAdapter's
        // touch listener.
        mItemTouchHelper = new ItemTouchHelper(new ItemGroupTouchCallback());
        mItemTouchHelper.attachToRecyclerView(myRecyclerView);

        mAllAdapter = new AllItemAdapter();
        GridLayoutManager allLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        allLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take all four columns, so each group starts on a new line; item rows
                // take one column.
                return mAllAdapter.getItemViewType(position) == AllItemAdapter.TYPE_TITLE ? SPAN_COUNT : 1;
            }
        });
        allRecyclerView.setLayoutManager(allLayoutManager);
        allRecyclerView.setAdapter(mAllAdapter);
    }

    @Override
    public void onInitUiData() {
        super.onInitUiData();
        setToolbarTitle(getString(R.string.evsanor_itemgroup_title));
        // A null config gives setGroups a null list, which leaves the lower grid empty.
        mAllAdapter.setGroups(itemGroupBean == null ? null : itemGroupBean.getItemGroup());
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        mEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap is the only place mMyGroup gets saved; edits made in edit mode stay in
                // memory only until the user taps here to leave it.
                if (mGroupState == GroupState.GROUP_STATE_NORMAL) {
                    setGroupState(GroupState.GROUP_STATE_EDIT);
                } else {
                    saveMyGroup();
                    setGroupState(GroupState.GROUP_STATE_NORMAL);
                }
            }
        });
    }

    private void setGroupState(GroupState state) {
        mGroupState = state;
        mEditView.setText(state == GroupState.GROUP_STATE_EDIT ? R.string.evsanor_itemgroup_done : R.string.evsanor_itemgroup_edit);
        // Both grids are fully rebound because every badge depends on the mode.
        mMyAdapter.notifyDataSetChanged();
        mAllAdapter.notifyDataSetChanged();
    }

    /**
     * 用户保存过的我的功能，没有则取全部分组的第0组
     */
    private ItemGroupBean.GroupBean loadMyGroup() {
        ItemGroupBean.GroupBean myGroup = null;
        String myConfig = ShortcutConfig.loadMyItemConfig();
        if (!TextUtils.isEmpty(myConfig)) {
            // A saved config takes precedence over the default. JSON that parses to null falls
            // through to group 0.
            myGroup = new Gson().fromJson(myConfig, ItemGroupBean.GroupBean.class);
        }
        if (myGroup == null && itemGroupBean != null && itemGroupBean.getItemGroup() != null
                && !itemGroupBean.getItemGroup().isEmpty()) {
            Gson gson = new Gson();
            // Group 0 is round-tripped through Gson to get a separate object, so edits to mMyGroup
            // leave the static itemGroupBean unchanged.
            myGroup = gson.fromJson(gson.toJson(itemGroupBean.getItemGroup().get(0)), ItemGroupBean.GroupBean.class);
        }
        // Guarantees a non-null group with a non-null item list, even when there is no saved
        // config and no groups.
        if (myGroup == null) {
            myGroup = new ItemGroupBean.GroupBean();
        }
        if (myGroup.getGroupItems() == null) {
            myGroup.setGroupItems(new ArrayList<ItemGroupBean.GroupBean.GroupItemsBean>());
        }
        return myGroup;
    }

    private void saveMyGroup() {
        // Order: persist the JSON, mark that the user has saved, then post this same mMyGroup
        // instance to EventBus subscribers.
        ShortcutConfig.saveMyItemConfig(new Gson().toJson(mMyGroup));
        ShortcutConfig.markUserSaved();
        EventBus.getDefault().post(mMyGroup);
    }

    private boolean isInMyGroup(String uniqueId) {
        // Linear match on uniqueId. If either id is null they never match, so an item with a null
        // uniqueId always counts as absent.
        for (ItemGroupBean.GroupBean.GroupItemsBean item : mMyGroup.getGroupItems()) {
            if (item.getUniqueId() != null && item.getUniqueId().equals(uniqueId)) {
                return true;
            }
        }
        return false;
    }

    private void openItem(ItemGroupBean.GroupBean.GroupItemsBean item) {
        // 1秒内的重复点击只算一次
        if (mClickThrottler.isWithinInterval(1000)) {
            return;
        }
        // Copies each field of the item into a new FunctionEvent, attaches this fragment, and
        // hands the event to the FunctionEventUtil singleton.
        FunctionEvent functionEvent = new FunctionEvent();
        functionEvent.setUniqueId(item.getUniqueId());
        functionEvent.setFragment(this);
        functionEvent.setIconUrl(item.getIconUrl());
        functionEvent.setTitle(item.getTitle());
        functionEvent.setGoodsCode(item.getGoodsCode());
        functionEvent.setMarketCode(item.getMarketCode());
        functionEvent.setGoType(item.getGoType());
        functionEvent.setIconUrlSel(item.getIconUrlSel());
        functionEvent.setTwTitle(item.getTwTitle());
        functionEvent.setUserType(item.getUserType());
        functionEvent.setWebUrl1(item.getWebUrl1());
        functionEvent.setWebUrl2(item.getWebUrl2());
        functionEvent.setHasNativeTitle(item.isHasNativeTitle());
        FunctionEventUtil.getInstance().setOnEventListener(functionEvent);
    }

    private void bindItem(ItemHolder holder, ItemGroupBean.GroupBean.GroupItemsBean item, String badge) {
        holder.title.setText(item.getTitle());
        // The icon URL goes through ShortcutConfig.getImageUrl before Glide loads it.
        Glide.with(getActivity()).load(ShortcutConfig.getImageUrl(item.getIconUrl())).into(holder.icon);
        // A null badge hides the label. Otherwise the label shows the given text: "-" in the top
        // grid, "+" in the lower one.
        if (badge == null) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(badge);
        }
    }

    /**
     * Shared by both grids. The ItemSelectionListener callbacks enlarge the cell to 110% at 80%
     * opacity, then restore both values to 1.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {
        ImageView icon;
        TextView title;
        TextView badge;

        ItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.evsanor_itemgroup_item_icon);
            title = (TextView) itemView.findViewById(R.id.evsanor_itemgroup_item_title);
            badge = (TextView) itemView.findViewById(R.id.evsanor_itemgroup_item_badge);
        }

        @Override
        public void onItemSelected() {
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
            itemView.setAlpha(1f);
        }
    }

    /**
     * 我的功能：编辑状态下按住即可拖动排序，点击移出(定制入口本身不能移出)
     */
    private class MyItemAdapter extends RecyclerView.Adapter<ItemHolder> implements ItemMoveListener {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evsanor_itemgroup_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            final ItemGroupBean.GroupBean.GroupItemsBean item = mMyGroup.getGroupItems().get(position);
            boolean editing = mGroupState == GroupState.GROUP_STATE_EDIT;
            // The remove badge appears only in edit mode, and never on the DING_ZHI_ID entry.
            bindItem(holder, item, editing && !DING_ZHI_ID.equals(item.getUniqueId()) ? "-" : null);
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // In edit mode a finger-down starts the drag at once, with no long press.
                    // Returning false lets the click listener still receive the tap.
                    if (mGroupState == GroupState.GROUP_STATE_EDIT && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mItemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGroupState == GroupState.GROUP_STATE_NORMAL) {
                        openItem(item);
                    } else if (!DING_ZHI_ID.equals(item.getUniqueId())) {
                        // The item is found with indexOf rather than the bound position, because
                        // that position goes stale when rows are moved or removed without a
                        // rebind.
                        int index = mMyGroup.getGroupItems().indexOf(item);
                        if (index >= 0) {
                            mMyGroup.getGroupItems().remove(index);
                            notifyItemRemoved(index);
                            // The lower grid rebinds so the removed item shows its "+" again.
                            mAllAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMyGroup.getGroupItems().size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
            if (fromPosition < 0 || toPosition < 0) {
                return;
            }
            // Exchanges just the two entries. For list A,B,C, a move from 0 to 1 gives B,A,C, and
            // a move from 0 to 2 gives C,B,A.
            Collections.swap(mMyGroup.getGroupItems(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * 全部功能(第0组以外的各分组)：编辑状态下未加入的功能显示"+"，点击加入我的功能
     */
    private class AllItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A String row is TYPE_TITLE and any other row is TYPE_ITEM; the span lookup in
         * onFindViewById reads these values.
         */
        static final int TYPE_TITLE = 0;
        static final int TYPE_ITEM = 1;
        /**
         * 每行为分组标题(String)或功能项
         */
        private List<Object> mRows = new ArrayList<Object>();

        void setGroups(List<ItemGroupBean.GroupBean> groups) {
            mRows.clear();
            if (groups != null) {
                // Starts at 1 so group 0, the default for the top grid, is left out. For example,
                // groups [G0, G1 titled "A" with items a1 and a2, G2 untitled with b1] give rows
                // ["A", a1, a2, "", b1]: five rows, and the null title still takes a full-width
                // row.
                for (int i = 1; i < groups.size(); i++) {
                    ItemGroupBean.GroupBean group = groups.get(i);
                    mRows.add(group.getGroupTitle() == null ? "" : group.getGroupTitle());
                    if (group.getGroupItems() != null) {
                        // These are the config's own item objects, so adding one later puts that
                        // same object into mMyGroup.
                        mRows.addAll(group.getGroupItems());
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof String ? TYPE_TITLE : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_TITLE) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
                // title rows need no extra fields.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.evsanor_itemgroup_group_title, parent, false)) {
                };
            }
            return new ItemHolder(inflater.inflate(R.layout.evsanor_itemgroup_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            final ItemGroupBean.GroupBean.GroupItemsBean item = (ItemGroupBean.GroupBean.GroupItemsBean) row;
            // "+" shows only in edit mode, and only for items whose uniqueId is not already in
            // mMyGroup.
            boolean canAdd = mGroupState == GroupState.GROUP_STATE_EDIT && !isInMyGroup(item.getUniqueId());
            bindItem((ItemHolder) holder, item, canAdd ? "+" : null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGroupState == GroupState.GROUP_STATE_NORMAL) {
                        openItem(item);
                    } else if (!isInMyGroup(item.getUniqueId())) {
                        mMyGroup.getGroupItems().add(item);
                        // The new item is appended to the end of the top grid, then the lower grid
                        // rebinds so its "+" disappears.
                        mMyAdapter.notifyItemInserted(mMyGroup.getGroupItems().size() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
