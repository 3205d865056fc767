/*
 * Callback with a result code and a UserInfo2, as MenuGroup receives from queryBindingState.
 */
package com.evsanor.me.callback;

import com.evsanor.me.data.UserInfo2;

public interface UserInfoCallback {
    void onUserInfoResult(String str, UserInfo2 userInfo2);
}
