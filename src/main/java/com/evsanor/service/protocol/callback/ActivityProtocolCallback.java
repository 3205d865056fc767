/*
 * Callback base bound to the Activity that issued the request, which is handed up to
 * BaseProtocolCallback.
 */
package com.evsanor.service.protocol.callback;

import android.app.Activity;

/**
 * 界面发起的请求的回调，状态日志带上发起的界面
 */
public abstract class ActivityProtocolCallback extends BaseProtocolCallback {

    public ActivityProtocolCallback(Activity activity) {
        super(activity);
    }
}
