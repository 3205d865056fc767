/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Open SDK, of which the app calls only
 * onActivityResultData (KDS_NewsDetailsActivity, for request 10103; InitWeixinQQWeiboShare, when no
 * app takes a share).
 * No QQ app stands behind this stand-in, so nothing is ever shared: a cancelled result reports
 * onCancel, any other result reports an error. It never reports success.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public class Tencent {

    /** Error code of a result that no QQ app produced. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    /**
     * Returns false, reporting nothing, when there is no listener; otherwise reports the result to
     * it and returns true.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available"));
        }
        return true;
    }
}
