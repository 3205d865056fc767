/*
 * Pairs a sector code and name with its StockInfoEntity3 stocks; the constructor keeps the
 * caller's list itself, so later changes show through stockList.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组合持仓按板块（策略组）分组时的组头：板块及其下的股票
 */
public class PortfolioInfoEntity3 implements Serializable {

    public String bkCode;	// 板块代码
    public String bkName;	// 板块名称
    public List<StockInfoEntity3> stockList;	// 板块下的股票

    public PortfolioInfoEntity3(String bkCode, String bkName, List<StockInfoEntity3> stockList) {
        this.bkCode = bkCode;
        this.bkName = bkName;
        this.stockList = stockList;
    }
}
