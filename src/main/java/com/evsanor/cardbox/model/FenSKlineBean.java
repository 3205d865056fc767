package com.evsanor.cardbox.model;

import java.util.List;

/**
 * 分时走势卡片：可切换的股票列表
 */
public class FenSKlineBean extends CardBaseBean {
    private List<StockInfosBean> stockInfos;

    public List<StockInfosBean> getStockInfos() {
        return stockInfos;
    }

    /**
     * 一只股票
     */
    public static class StockInfosBean {
        private String stockName;
        private String stockCode;
        private int marketId;

        public String getStockName() {
            return stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public int getMarketId() {
            return marketId;
        }
    }
}
