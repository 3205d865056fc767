/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Sina Weibo share SDK 3.x (not
 * served): Response is what a screen implements to hear the result of a Weibo share.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
