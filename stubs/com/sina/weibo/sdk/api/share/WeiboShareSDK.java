/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Sina Weibo share SDK 3.x (not
 * served): makes the IWeiboShareAPI that the app's Weibo helper holds as mWeiboShareAPI.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
