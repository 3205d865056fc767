/*
 * Holds one trade record entirely as strings, from stock code, side and trade price, time and
 * volume to batch, before and after percentages, creation time and market, each set by its own
 * setter.
 */
package com.evsanor.service.protocol.fund.entity;

public class TradeRecordEntity {
  
    private String stockCode;

    private String stockName;
    
    /**
     * Stored as given; this class defines no allowed values for the buy-or-sell and traded flags.
     */
    private String isBuyOrSell;
    
    private String isTraded;

    /**
     * Numeric values such as prices, volume and percentages are text here, so any arithmetic needs
     * parsing by the caller, which may fail on bad input.
     */
    private String tradePrice;

    private String tradeTime;
    
    private String tradeVolume;
    
    private String id;
    
    private String batchid;
    
    private String price;
    
    private String beforePercent;
    
    private String afterPercent;
    
    private String createTime;
    
    private String marketID;


    /**
     * Setters do no checks, so null or empty strings are kept as they are.
     */
    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBeforePercent(String beforePercent) {
        this.beforePercent = beforePercent;
    }

    public void setAfterPercent(String afterPercent) {
        this.afterPercent = afterPercent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setIsBuyOrSell(String isBuyOrSell) {
        this.isBuyOrSell = isBuyOrSell;
    }

    public void setIsTraded(String isTraded) {
        this.isTraded = isTraded;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeVolume(String tradeVolume) {
        this.tradeVolume = tradeVolume;
    }
}
