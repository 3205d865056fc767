/*
 * Toolbar for a fragment that supplies yt_me_userinfo_layout as its right-hand menu layout and
 * otherwise relies on YtBaseToolbar for view lookup and behaviour.
 */
package com.evsanor.me.toolbar;

import android.support.v4.app.Fragment;

import com.evsanor.me.R;
import com.evsanor.uimain.base.YtBaseToolbar;

public class UserInfoToolbar extends YtBaseToolbar {

    public UserInfoToolbar(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutRightMenuResId() {
        return R.layout.yt_me_userinfo_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
    }

}
