package com.evsanor.uimain.expand;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.common.util.AnimationUtil;

public class YtExpandGroupTitleHolder extends YtExpandGroupHolder {

    public TextView groupName;

    public ImageButton btnMore;

    public ImageView arrow;

    public YtExpandGroupTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void collapse() {
        // Rotates the arrow from 0 to -180; expand rotates it back.
        AnimationUtil.rotate(arrow, 0, -180);
    }

    @Override
    public void expand() {
        // Reverses collapse, returning the arrow to 0 degrees.
        AnimationUtil.rotate(arrow, -180, 0);
    }
}
