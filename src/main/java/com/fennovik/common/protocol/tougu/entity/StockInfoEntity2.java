/*
 * Adds no fields or behaviour, so it keeps the base equality by code and market only and can equal
 * a base instance.
 */
package com.fennovik.common.protocol.tougu.entity;

/**
 * 组合中的一只股票（TouguStockInfoBuffer2 的列表项），同 StockInfoEntity
 */
public class StockInfoEntity2 extends StockInfoEntity {

    public StockInfoEntity2(String stockCode, String marketID, String bkCode) {
        super(stockCode, marketID, bkCode);
    }

    public StockInfoEntity2(String stockCode, String marketID, String bkCode, String bkName) {
        super(stockCode, marketID, bkCode, bkName);
    }

}
