/*
 * Top of the synced tree: a version string plus a list of stock groups.
 */
package com.fennovik.common.protocol.hq.zxjt;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Portfolio {
    public String version;
    public List<PorStockGroup> groupList;
}
