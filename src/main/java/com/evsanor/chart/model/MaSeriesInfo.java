/*
 * Per-point record that adds four price ChartValues, five MA series values, nZrsp and an int date
 * to CellInfo; unset fields stay null or zero.
 */
package com.evsanor.chart.model;

import com.evsanor.chart.drawing.ChartValue;

public class MaSeriesInfo extends CellInfo {
    public ChartValue nClose_s;
    public ChartValue nOpen_s;
    public ChartValue nZgcj_s;
    public ChartValue nZdcj_s;

    public  ChartValue nMA1_s;
    public  ChartValue nMA2_s;
    public  ChartValue nMA3_s;
    public  ChartValue nMA4_s;
    public  ChartValue nMA5_s;

    public  ChartValue nZrsp;
    public int dwDate_s;
}
