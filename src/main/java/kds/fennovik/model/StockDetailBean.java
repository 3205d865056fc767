/*
 * A read-only holder with getters only. With no setters or constructor, the fields can be filled
 * only by reflection-based parsing; otherwise they stay null.
 */
package kds.fennovik.model;

/**
 * H5页面请求打开个股详情时传来的股票（由JSON解析）
 */
public class StockDetailBean {

    /**
     * 股票代码
     */
    private String stockCode;
    /**
     * 市场代码
     */
    private String marketId;

    public String getStockCode() {
        return stockCode;
    }

    public String getMarketId() {
        return marketId;
    }
}
