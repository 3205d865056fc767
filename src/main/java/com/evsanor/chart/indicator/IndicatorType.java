/*
 * Names ten technical indicator kinds, each prefixed KTECH_.
 */
package com.evsanor.chart.indicator;

public enum IndicatorType {

    KTECH_VOL,
    KTECH_KDJ,
    KTECH_MACD,

    KTECH_DMA,
    KTECH_WR,
    KTECH_VR,
    KTECH_OBV,
    KTECH_CR,
    KTECH_BOLL,
    KTECH_RSI

}
