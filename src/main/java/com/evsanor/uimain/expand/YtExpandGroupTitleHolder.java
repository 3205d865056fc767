package com.evsanor.uimain.expand;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.common.util.AnimationUtil;

public class YtExpandGroupTitleHolder extends YtExpandGroupHolder {

    public TextView groupName;

    public ImageButton btnMore;

    public ImageView arrow;

    @Override
    public void Tb() {
        // Rotates the arrow from 0 to -180; Tc rotates it back.
        AnimationUtil.rotate(arrow, 0, -180);
    }

    @Override
    public void Tc() {
        // Reverses Tb, returning the arrow to 0 degrees.
        AnimationUtil.rotate(arrow, -180, 0);
    }
}
