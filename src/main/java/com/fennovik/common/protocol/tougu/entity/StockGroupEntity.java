/*
 * Describes one row of a portfolio holding as strings: the stock and its market, the sector it
 * belongs to, the holding quantity, cash, traded quantity and a traded flag, each exposed through
 * a getter and setter pair. Nothing is validated or converted, so numeric fields such as the
 * holding count arrive as text and must be parsed by whoever uses them.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * 组合持仓明细的一行
 */
public class StockGroupEntity implements Serializable {

    private String stockCode;	// 股票代码
    private String stockName;	// 股票名称
    private String marketID;	// 市场
    private String bkCode;	// 板块代码
    private String bkName;	// 板块名称
    private String number;	// 持仓数量
    private String cash;	// 资金
    private String tradeNumber;	// 成交数量
    /**
     * The traded flag is free text; no fixed set of values is enforced here.
     */
    private String sfcj;	// 是否成交

    /**
     * Every field stays null until its setter is called.
     */
    public StockGroupEntity() {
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

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public String getBkCode() {
        return bkCode;
    }

    public void setBkCode(String bkCode) {
        this.bkCode = bkCode;
    }

    public String getBkName() {
        return bkName;
    }

    public void setBkName(String bkName) {
        this.bkName = bkName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public String getSfcj() {
        return sfcj;
    }

    public void setSfcj(String sfcj) {
        this.sfcj = sfcj;
    }

}
