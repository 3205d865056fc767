/*
 * Holds at most one user-info listener and one asset listener and forwards results to them.
 * Setting a callback replaces the previous one, and a notify call with no listener set does
 * nothing. UserInfo extends this class, so a data object can also report results.
 */
package com.evsanor.me.data;

import com.evsanor.me.callback.AssetsCallback;
import com.evsanor.me.callback.UserInfoCallback;
import com.evsanor.me.model.ZiChanDataModel;

public class CallbackDispatcher {
    private AssetsCallback accMoneyCallBack;
    private UserInfoCallback callBack;

    public void notifyUserInfo(String resultCode, UserInfo2 userInfo2) {
        if (this.callBack != null) {
            this.callBack.onUserInfoResult(resultCode, userInfo2);
        }
    }

    public void setUserInfoCallback(UserInfoCallback callback) {
        this.callBack = callback;
    }

    public void notifyAssets(String resultCode, ZiChanDataModel ziChanDataModel) {
        if (this.accMoneyCallBack != null) {
            this.accMoneyCallBack.onAssetsResult(resultCode, ziChanDataModel);
        }
    }

    public void setAssetsCallback(AssetsCallback callback) {
        this.accMoneyCallBack = callback;
    }
}
