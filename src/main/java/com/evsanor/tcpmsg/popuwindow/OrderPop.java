/*
 * Popup sized to 29.9% of screen width and 21.4% of screen height that shows a list of strings in
 * a vertical RecyclerView with theme dividers and marks one row as selected. The constructor runs
 * initView, initData and setListener in that order, because initData needs the RecyclerView that
 * initView finds. Callers then change the selection and refresh the rows through the adapter
 * methods.
 */
package com.evsanor.tcpmsg.popuwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evsanor.common.util.DisplayUtil;
import com.evsanor.tcpmsg.R;

import java.util.List;

public class OrderPop extends BasePopupWindow {
    private List<String> mData;
    private RecyclerView mRecyclerView;
    private PopupItemAdapter<String> managerPopuAdapter;
    private String cardType;

    public OrderPop(Context context, List<String> data,String cardType) {
        super((int) (DisplayUtil.getScreenWidth() * 0.299), (int) (DisplayUtil.getScreenHeight() * 0.214), R.layout.pop_order, context);
        this.mData = data;
        this.cardType = cardType;
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        mRecyclerView = findView(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // A focusable popup takes input focus, so it receives key events such as back while it is
        // shown.
        setFocusable(true);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(mContext, ListDividerDecoration.VERTICAL_LIST));
        managerPopuAdapter = new PopupItemAdapter<>(mContext, mData,cardType);
        mRecyclerView.setAdapter(managerPopuAdapter);
    }

    @Override
    protected void setListener() {

    }

    public PopupItemAdapter getAdapter() {
        return managerPopuAdapter;
    }

    public void notifyDataSetChanged() {
        if (managerPopuAdapter != null) {
            managerPopuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the index; rows show the new selection when they are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        if (managerPopuAdapter != null) {
            managerPopuAdapter.setIndex(index);
        }
    }
}
