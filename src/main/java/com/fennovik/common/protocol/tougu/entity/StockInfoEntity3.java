/*
 * Extends the base stock entry with quote data for display: name, security type, position weight,
 * latest price, change rate, and suspension and limit-price fields, all as strings. Equality is
 * inherited, so two entries for the same code and market are equal even when their prices differ.
 */
package com.fennovik.common.protocol.tougu.entity;

/**
 * 组合持仓中的一只股票，带行情
 */
public class StockInfoEntity3 extends StockInfoEntity {

    public String stockName;	// 股票名称
    public String stockType;	// 证券类型
    public String cangWei;	// 仓位
    public String latestPrice;	// 最新价
    public String priceZdf;	// 涨跌幅
    /**
     * No constructor sets the suspension and limit-price fields; they stay null until they are
     * assigned directly.
     */
    public String Suspension;	// 停牌标志
    public String SuspensionUp;	// 涨停价
    public String SuspensionDown;	// 跌停价

    public StockInfoEntity3(String stockCode, String marketID, String bkCode) {
        super(stockCode, marketID, bkCode);
    }

    public StockInfoEntity3(String stockCode, String marketID, String bkCode, String bkName) {
        super(stockCode, marketID, bkCode, bkName);
    }

    /**
     * Arguments interleave the two levels: name comes after code and type after market. Every
     * parameter is a String, so swapped arguments still compile.
     */
    public StockInfoEntity3(String stockCode, String stockName, String marketID, String stockType, String bkCode, String bkName, String cangWei, String latestPrice, String priceZdf) {
        super(stockCode, marketID, bkCode, bkName);
        this.stockName = stockName;
        this.stockType = stockType;
        this.cangWei = cangWei;
        this.latestPrice = latestPrice;
        this.priceZdf = priceZdf;
    }

    @Override
    public String toString() {
        return "StockInfoEntity3{" +
                "stockCode='" + stockCode + '\'' +
                ", stockName='" + stockName + '\'' +
                ", marketID='" + marketID + '\'' +
                ", stockType='" + stockType + '\'' +
                ", bkCode='" + bkCode + '\'' +
                ", bkName='" + bkName + '\'' +
                ", cangWei='" + cangWei + '\'' +
                ", latestPrice='" + latestPrice + '\'' +
                ", priceZdf='" + priceZdf + '\'' +
                ", Suspension='" + Suspension + '\'' +
                ", SuspensionUp='" + SuspensionUp + '\'' +
                ", SuspensionDown='" + SuspensionDown + '\'' +
                '}';
    }

}
