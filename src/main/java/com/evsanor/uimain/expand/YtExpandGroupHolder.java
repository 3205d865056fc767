package com.evsanor.uimain.expand;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class YtExpandGroupHolder extends GroupViewHolder {

    private GroupClickListener listener;

    public YtExpandGroupHolder(View itemView) {
        super(itemView);
    }

    public void setGroupClickListener(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (listener.onGroupClick(this, getAdapterPosition())) {
                // True from the listener calls expand, false calls collapse. With no listener set, the
                // default group click handling applies.
                expand();
            } else {
                collapse();
            }
        } else {
            super.onClick(v);
        }
    }
}
