/*
 * Holds one record of a position adjustment as plain strings: the stock, its market, the trade
 * direction, the fill price, the position percentage before and after, and the time. Values are
 * stored exactly as set, with no parsing or checking, so a caller that needs numbers or dates must
 * convert them itself.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * 调仓记录的一条
 */
public class AdjustStoreHistoryEntity implements Serializable {

    private String stockCode;	// 股票代码
    private String stockName;	// 股票名称
    private String marketID;	// 市场
    private String isBuyOrSell;	// 买卖方向
    private String price;	// 成交价
    /**
     * Percentages are text, so before and after must be parsed before they are compared; as
     * strings "9" sorts after "10".
     */
    private String beforePercent;	// 调仓前仓位（%）
    private String afterPercent;	// 调仓后仓位（%）
    private String createTime;	// 调仓时间 yyyy-MM-dd HH:mm:ss

    /**
     * The no-argument constructor leaves every field null until its setter is called.
     */
    public AdjustStoreHistoryEntity() {
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public String getIsBuyOrSell() {
        return isBuyOrSell;
    }

    public void setIsBuyOrSell(String isBuyOrSell) {
        this.isBuyOrSell = isBuyOrSell;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBeforePercent() {
        return beforePercent;
    }

    public void setBeforePercent(String beforePercent) {
        this.beforePercent = beforePercent;
    }

    public String getAfterPercent() {
        return afterPercent;
    }

    public void setAfterPercent(String afterPercent) {
        this.afterPercent = afterPercent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
