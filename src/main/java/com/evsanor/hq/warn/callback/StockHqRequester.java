/*
 * Asks for a quote by code, type and secondary type id, with the result delivered through the
 * given callback.
 */
package com.evsanor.hq.warn.callback;

/**
 * 类描述：行情请求
 */

public interface StockHqRequester {

    void requestStockHq(String windCode, String type, int secondTypeId, StockHqCallback callback);
}
