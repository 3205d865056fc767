/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI of the Sina Weibo share SDK 3.x (not
 * served). KDS_NewsDetailsActivity hands it the intent that brought the screen back, with
 * handleWeiboResponse. There is no Weibo app behind this stand-in: a result
 * reaches the handler only when the intent carries one under the extras named here.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    /** Result code (int) of a share carried back in an intent. */
    String EXTRA_ERR_CODE = "weibo_share_err_code";
    /** Result text of a share carried back in an intent. */
    String EXTRA_ERR_MSG = "weibo_share_err_msg";

    /**
     * Hands a share result carried in the intent to the handler. Returns false, calling nothing,
     * when the intent or handler is null or the intent carries no result.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
