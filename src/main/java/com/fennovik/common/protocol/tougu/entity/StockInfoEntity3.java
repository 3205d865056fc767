package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * 组合持仓中的一只股票，带行情
 */
public class StockInfoEntity3 implements Serializable {

    public String stockCode;	// 股票代码
    public String stockName;	// 股票名称
    public String marketID;	// 市场
    public String stockType;	// 证券类型
    public String bkCode;	// 板块代码
    public String bkName;	// 板块名称
    public String cangWei;	// 仓位
    public String latestPrice;	// 最新价
    public String priceZdf;	// 涨跌幅
    public String Suspension;	// 停牌标志
    public String SuspensionUp;	// 涨停价
    public String SuspensionDown;	// 跌停价

    public StockInfoEntity3(String stockCode, String marketID, String bkCode) {
        this.stockCode = stockCode;
        this.marketID = marketID;
        this.bkCode = bkCode;
    }

    public StockInfoEntity3(String stockCode, String marketID, String bkCode, String bkName) {
        this.stockCode = stockCode;
        this.marketID = marketID;
        this.bkCode = bkCode;
        this.bkName = bkName;
    }

    public StockInfoEntity3(String stockCode, String stockName, String marketID, String stockType, String bkCode, String bkName, String cangWei, String latestPrice, String priceZdf) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.marketID = marketID;
        this.stockType = stockType;
        this.bkCode = bkCode;
        this.bkName = bkName;
        this.cangWei = cangWei;
        this.latestPrice = latestPrice;
        this.priceZdf = priceZdf;
    }

    /**
     * 同一只股票：代码与市场都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StockInfoEntity3)) {
            return false;
        }
        StockInfoEntity3 other = (StockInfoEntity3) o;
        return eq(stockCode, other.stockCode) && eq(marketID, other.marketID);
    }

    @Override
    public int hashCode() {
        return (stockCode == null ? 0 : stockCode.hashCode()) * 31 + (marketID == null ? 0 : marketID.hashCode());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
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
