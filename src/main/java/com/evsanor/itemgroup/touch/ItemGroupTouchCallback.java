/*
 * Drives ItemTouchHelper for drag reordering only. The allowed directions depend on the layout
 * manager. A move between two holders of the same view type is passed, with both adapter
 * positions, to the adapter when it implements ItemMoveListener. Holders that implement
 * ItemSelectionListener are told when a drag starts and when it ends. Long-press drag and swipe
 * are both off, so a drag has to be started by calling startDrag on the helper.
 */
package com.evsanor.itemgroup.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evsanor.itemgroup.listener.ItemMoveListener;
import com.evsanor.itemgroup.listener.ItemSelectionListener;

public class ItemGroupTouchCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // Swipe flags stay 0, so no item can be swiped away.
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 15 sets ItemTouchHelper's UP, DOWN, LEFT and RIGHT bits (1, 2, 4, 8), and 3 sets UP and
        // DOWN only.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            // 上下左右均可拖拽
            dragFlags = 15;
        } else {
            // 仅上下拖拽
            dragFlags = 3;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false leaves the dragged item in place, so rows only swap with rows of the
        // same view type.
        if(viewHolder.getItemViewType() != target.getItemViewType()){
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ItemMoveListener listener = (ItemMoveListener) recyclerView.getAdapter();
            listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returns true even when the adapter is not an ItemMoveListener, so the helper treats the
        // move as done although no data moved.
        return true;

    }
    //     在这个 函数中 是专门用来移除数据的操作的，我们可以在这处理我们的侧滑 删除

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 拖拽或者滑动的状态改变时回调
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 在非空闲状态时回调接口通知开始拖拽
        if (actionState != 0 && viewHolder instanceof ItemSelectionListener) {
            ((ItemSelectionListener) viewHolder).onItemSelected();
        }
        // The super call keeps the helper's default handling of the selection change after the
        // holder has been told.
        super.onSelectedChanged(viewHolder, actionState);

    }

    /**
     * 停止拖拽时回调接口处理拖拽停止，一般为样式的恢复
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 在完成移动时回调接口通知点击拖拽完成
        if (viewHolder instanceof ItemSelectionListener) {
            ((ItemSelectionListener) viewHolder).onItemClear();
        }
        // The super call restores the default view state that the helper changed during the drag.
        super.clearView(recyclerView, viewHolder);
    }


    /**
     * 是否支持长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * 是否支持滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


}
