/*
 * Callback that receives a fragment and a holder carrying a phone number and a string callback.
 */
package com.evsanor.me.callback;

import android.support.v4.app.Fragment;

import com.evsanor.me.data.SmsCodeCallbackHolder;

public interface FragmentUserInfoCallback {
    void onFragmentUserInfoResult(Fragment fragment, SmsCodeCallbackHolder smsCodeCallbackHolder);
}
