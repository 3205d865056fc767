/*
 * Activity base that lets a YtPagerFragment in android.R.id.content veto the back key. A false
 * answer from that fragment consumes the press; otherwise, or with any other fragment, the default
 * back handling runs.
 */
package com.evsanor.uimain.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evsanor.uimain.viewpager.YtPagerFragment;

/**
 * 承载fragment的Activity基类：返回键先询问android.R.id.content中的YtPagerFragment
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof YtPagerFragment && !((YtPagerFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
