/*
 * Serializable holder of one stock's quote data in public fields: code, name and mark, ChartValue
 * quotes, count fields, per-level int arrays, per-point ChartValue arrays, and running price and
 * volume extremes. Arrays and most ChartValues stay null until a caller assigns them.
 */
package com.evsanor.chart.model;

import com.evsanor.chart.drawing.ChartValue;
import java.io.Serializable;

public class FenShiInfo implements Serializable {
    public String stockCode;
    public String stockName;
    public String pszMark; // 股票品种代码

    public ChartValue nZf;
    public ChartValue nZdf;
    public ChartValue nZrsp;
    public ChartValue nCjje;
    public ChartValue nSelp, nBuyp, nJrkp, nZd, nZgcj, nZdcj;
    public ChartValue nZjcj;
    public int wStockStatus;

    public int wFBDataCount;
    public int wMMFADataCount; // 买卖档
    /**
     * Declared short, so a count above 32767 cannot be stored here.
     */
    public short wFSDataCount;

    public int[] nSjg_s;
    public int[] nSsl_s;
    public int[] nBjg_s;
    public int[] nBsl_s;

    public ChartValue iLTP;
    ;
    public ChartValue iZSZ, iHSL, iSYL;

    /**
     * Five labels each, with index 0 holding level 1.
     */
    private final  String[] SELL_INDEXS = new String[]{"卖1", "卖2", "卖3", "卖4", "卖5"};
    private final  String[] BUY_INDEXS = new String[]{"买1", "买2", "买3", "买4", "买5"};
    public int []dwFBTime_s;
    public int []dwTime_s;
    public int []nFBZjcj_s;
    public int []nFBCjss_s;
    //分笔
    public ChartValue[]nZjcj_s;
    public ChartValue[]nCjjj_s;
    public ChartValue[]nCjss_s;
    public ChartValue[]nZdf_s;
    public ChartValue[]nCjje_s;

    public ChartValue maxPriceF = new ChartValue();
    /**
     * Min fields start at Integer.MAX_VALUE, the largest int, as a seed for a running minimum.
     */
    public ChartValue minPriceF = new ChartValue(Integer.MAX_VALUE, 0, 2);
    public ChartValue maxCjssF = new ChartValue();
    public ChartValue minCjssF = new ChartValue(Integer.MAX_VALUE, 0, 2);
    public ChartValue nMaxVol;

    @Override
    public String toString() {
        return "FenShiInfo{" +
                ", maxPriceF=" + maxPriceF +
                ", minPriceF=" + minPriceF +
                ", maxCjssF=" + maxCjssF +
                ", minCjssF=" + minCjssF +
                '}';
    }



}
