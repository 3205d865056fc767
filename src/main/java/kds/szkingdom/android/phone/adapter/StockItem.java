/*
 * A Serializable value object for one stock that holds its name, code, market, type, group,
 * warning and mark text plus a selection flag as public fields. It can be built empty and filled
 * field by field, or filled at once through the full constructor.
 */
package kds.szkingdom.android.phone.adapter;

import java.io.Serializable;

/**
 * @fun: 股票信息实体类
 */
public class StockItem implements Serializable {

    /**
     * A fixed value, so serialized copies stay readable after recompiling as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 8743219953818508075L;
    public String stockName;
    public String stockCode;
    public String marketId;
    public String stockType;
    public String groupName;
    public String stockWarning;
    public String stockMark;
    public boolean isSelected;

    public StockItem() {

    }

    public StockItem(String stockName, String stockCode, String marketId, String stockType, String groupName, String stockWarning, String stockMark, boolean isSelected) {
        super();
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.marketId = marketId;
        this.stockType = stockType;
        this.groupName = groupName;
        this.stockWarning = stockWarning;
        this.stockMark = stockMark;
        this.isSelected = isSelected;
    }

}
