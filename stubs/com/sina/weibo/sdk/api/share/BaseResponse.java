/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo share SDK 3.x (served by
 * no registry): the result of a share, read by HQStockDataInfoFragmentActivity, SharePopMenu and
 * KDS_NewsDetailsActivity (errCode 0 done, 1 cancelled, 2 failed; errMsg the reason).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
