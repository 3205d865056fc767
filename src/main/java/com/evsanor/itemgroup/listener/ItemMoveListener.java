package com.evsanor.itemgroup.listener;

/**
 * Implemented by the adapter; both positions are adapter positions of the dragged and target
 * holders.
 */
public interface ItemMoveListener {
    /**
     * 当dragging的时候用来通知数据结构要更新位置了
     * @param fromPosition
     * @param toPosition
     */
    public void onItemMove(int fromPosition, int toPosition);
}
