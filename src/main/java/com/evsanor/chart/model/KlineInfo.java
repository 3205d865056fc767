/*
 * Per-bar record for a chart: open, close, nZgcj, nZdcj and nCjss as ChartValues, a set of
 * indicator outputs, and an int date.
 */
package com.evsanor.chart.model;

import com.evsanor.chart.drawing.ChartValue;

/**
 * Inherits CellInfo's indices, color and x positions, so each bar carries its own drawing position
 * beside its values.
 */
public class KlineInfo extends CellInfo {
    public ChartValue nOpen;
    public ChartValue nClose;
    public ChartValue nZgcj;
    public ChartValue nZdcj;

    public ChartValue nCjss;

    /**
     * Indicator outputs are grouped by the indicator named in each field; every one is null until
     * assigned.
     */
    public ChartValue nTechBOLL1;
    public ChartValue nTechBOLL2;
    public ChartValue nTechBOLL3;
    public ChartValue nTechVol1;
    public ChartValue nTechVol2;
    public ChartValue nTechVol3;
    public ChartValue nTechVR_VR;
    public ChartValue nTechVR_MAVR;
    public ChartValue nTechKDJ_K;
    public ChartValue nTechKDJ_D;
    public ChartValue nTechKDJ_J;
    public ChartValue nTechRSI1;
    public ChartValue nTechRSI2;
    public ChartValue nTechRSI3;
    public ChartValue nTechMACD_BAR;
    public ChartValue nTechMACD_DIF;
    public ChartValue nTechMACD_DEA;
    public ChartValue nTechCR_CR;
    public ChartValue nTechCR_MACR1;
    public ChartValue nTechCR_MACR2;
    public ChartValue nTechOBV_OBV;
    public ChartValue nTechOBV_MAOBV;
    public ChartValue nTechWR1;
    public ChartValue nTechWR2;
    public ChartValue nTechDMA_DIF;
    public ChartValue nTechDMA_AMA;
    public int dwDate;
}
