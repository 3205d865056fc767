/*
 * Callback that receives a result code and an asset data model.
 */
package com.evsanor.me.callback;

import com.evsanor.me.model.ZiChanDataModel;

public interface AssetsCallback {
    void onAssetsResult(String str, ZiChanDataModel ziChanDataModel);
}
