/*
 * Identifies one stock in a portfolio by code and market, tagged with the sector it is shown
 * under. Equality and hashing use only code and market, so the same stock listed under two sectors
 * compares equal and collapses to one entry in a set or map. Because the check is instanceof,
 * subclass entries can equal base entries.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * 组合中的一只股票，按板块分组显示
 */
public class StockInfoEntity implements Serializable {

    public String stockCode;	// 股票代码
    public String marketID;	// 市场
    public String bkCode;	// 板块（策略组）代码
    public String bkName;	// 板块（策略组）名称

    public StockInfoEntity(String stockCode, String marketID, String bkCode) {
        this.stockCode = stockCode;
        this.marketID = marketID;
        this.bkCode = bkCode;
    }

    public StockInfoEntity(String stockCode, String marketID, String bkCode, String bkName) {
        this.stockCode = stockCode;
        this.marketID = marketID;
        this.bkCode = bkCode;
        this.bkName = bkName;
    }

    /**
     * 同一只股票：代码与市场都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StockInfoEntity)) {
            return false;
        }
        StockInfoEntity other = (StockInfoEntity) o;
        return eq(stockCode, other.stockCode) && eq(marketID, other.marketID);
    }

    @Override
    public int hashCode() {
        // Matches equals, with null fields hashing as 0; for example, code "600000" with a null
        // market gives "600000".hashCode() * 31.
        return (stockCode == null ? 0 : stockCode.hashCode()) * 31 + (marketID == null ? 0 : marketID.hashCode());
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

}
