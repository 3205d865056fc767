/*
 * Shared base for the warning screens; it keeps the toolbar and styles it with a back icon, a
 * white background, a dark title color and a divider.
 */
package com.evsanor.hq.warn.ui;

import com.evsanor.hq.warn.R;
import com.evsanor.uimain.base.YtBaseFragment;

public class WarnBaseFragment extends YtBaseFragment {
    @Override
    public boolean isRemovedToolbar() {
        return false;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarBackIcon(R.drawable.yt_warn_toolbar_black_back_icon);
        setToolbarBackgroundColor(0xffffffff);
        setToolbarTitleColor(0xff333333);
        setToolbarDividerShow(true);
    }

}
