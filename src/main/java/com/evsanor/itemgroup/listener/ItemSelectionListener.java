package com.evsanor.itemgroup.listener;

/**
 * Implemented by view holders; the callback checks with instanceof, so other holders get no
 * notification.
 */
public interface ItemSelectionListener {
    /**
     * Called when the {@link com.evsanor.itemgroup.touch.ItemGroupTouchCallback}
     * has selected this viewHolder
     */
    public void onItemSelected();

    /**
     * Called when the {@link com.evsanor.itemgroup.touch.ItemGroupTouchCallback} has cleared you
     */
    public void onItemClear();
}
