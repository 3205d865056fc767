package com.evsanor.hq.warn.model;

/**
 * Quote values, all as strings, shown in the setting screen's top view.
 */
public class StockHqModel {
    public String stockName;//股票名称
    public String stockCode;//股票代码
    public String stockXj;//最新价
    public String stockKpj;//开盘价
    public String stockZgj;//最高价
    public String stockZdj;//最低价
    public String stockZde;//涨跌额
    public String stockZdf;//涨跌幅
}
