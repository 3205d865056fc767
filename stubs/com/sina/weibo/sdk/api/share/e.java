/*
 * Stand-in for com.sina.weibo.sdk.api.share.e, the obfuscated name of the Weibo SDK's
 * IWeiboHandler; e.a_2 is its Response, with a(c_2) for onResponse(BaseResponse)
 * (implemented by KDS_NewsDetailsActivity).
 */
package com.sina.weibo.sdk.api.share;

public interface e {

    interface a_2 {
        void a(c_2 baseResponse);
    }
}
