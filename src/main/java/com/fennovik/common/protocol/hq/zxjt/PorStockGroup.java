/*
 * A named group of stock entries, forming one element of a portfolio's group list.
 */
package com.fennovik.common.protocol.hq.zxjt;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PorStockGroup {
    public String groupName;
    public String shortName;
    public List<PorStockInfo> stockList;
}
