/*
 * Callback that receives a fragment together with a UserInfo object.
 */
package com.evsanor.me.callback;

import android.support.v4.app.Fragment;

import com.evsanor.me.data.UserInfo;

public interface FragmentAssetsCallback {
    void onFragmentAssetsResult(Fragment fragment, UserInfo userInfo);
}
