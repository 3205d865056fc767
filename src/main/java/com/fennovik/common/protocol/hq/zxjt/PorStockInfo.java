/*
 * One stock entry: a market and a code, with a free-text note.
 */
package com.fennovik.common.protocol.hq.zxjt;

import android.support.annotation.Keep;

@Keep
public class PorStockInfo {
    public String marketCode;
    public String stockCode;
    public String stockNote;
}
