/*
 * Base for these screens: keeps the toolbar shown and, after the base view lookup, gives it a
 * black back icon, white background, dark gray title and a divider.
 */
package com.evsanor.me.ui;

import android.graphics.Color;

import com.evsanor.me.R;
import com.evsanor.uimain.base.YtBaseFragment;

public class MeBaseFragment extends YtBaseFragment {

    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarBackIcon(R.drawable.yt_me_toolbar_black_back_icon);
        setToolbarBackgroundColor(Color.WHITE);
        setToolbarTitleColor(0xFF333333);
        setToolbarDividerShow(true);
    }
}
