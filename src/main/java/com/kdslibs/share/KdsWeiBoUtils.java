/*
 * Holds a Sina Weibo share API instance, created from an activity and an app key and exposed in a
 * public field.
 */
package com.kdslibs.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博分享：mWeiboShareAPI用于处理微博返回的分享结果
 */
public class KdsWeiBoUtils {
    public IWeiboShareAPI mWeiboShareAPI;

    public KdsWeiBoUtils(Activity activity, String appKey) {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appKey);
    }
}
