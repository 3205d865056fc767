/*
 * Receives loaded warn data, and a stock code along with the StockHqCallback for its quote.
 */
package com.evsanor.hq.warn.callback;

import com.evsanor.hq.warn.model.MyWarnModel;

public interface MyWarnCallback {

    void onMyWarnLoaded(MyWarnModel data);

    void onStockHqLoaded(String windCode, StockHqCallback hqCallback);
}
