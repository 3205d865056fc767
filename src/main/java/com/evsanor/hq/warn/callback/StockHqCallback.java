/*
 * Receives the quote model for the given stock code.
 */
package com.evsanor.hq.warn.callback;

import com.evsanor.hq.warn.model.StockHqModel;

/**
 * 类描述：行情回调
 */

public interface StockHqCallback {

    void onStockHqReceived(String stockCode, StockHqModel hq);
}
