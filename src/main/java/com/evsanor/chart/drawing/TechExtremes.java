/*
 * Holds a global maximum and minimum ChartValue pair for each of ten technical indicators, kept in
 * mutable public static fields so any chart code can read or replace them. Every field starts as
 * its own new ChartValue, and nothing here resets them, so values persist while the class stays
 * loaded.
 */
package com.evsanor.chart.drawing;

/**
 * 技术线极值点
 */
public class TechExtremes {
	
	public static ChartValue nTechVol_MAX = new ChartValue();
	public static ChartValue nTechVol_MIN = new ChartValue();
	public static ChartValue nTechMACD_MAX = new ChartValue();
	public static ChartValue nTechMACD_MIN = new ChartValue();
	public static ChartValue nTechKDJ_MAX = new ChartValue();
	public static ChartValue nTechKDJ_MIN = new ChartValue();
	
	public static ChartValue nTechDMA_MAX = new ChartValue();
	public static ChartValue nTechDMA_MIN = new ChartValue();
	public static ChartValue nTechVR_MAX = new ChartValue();
	public static ChartValue nTechVR_MIN = new ChartValue();
	public static ChartValue nTechOBV_MAX = new ChartValue();
	public static ChartValue nTechOBV_MIN = new ChartValue();
	public static ChartValue nTechWR_MAX = new ChartValue();
	public static ChartValue nTechWR_MIN = new ChartValue();
	
	public static ChartValue nTechCR_MAX = new ChartValue();
	public static ChartValue nTechCR_MIN = new ChartValue();
	public static ChartValue nTechBOLL_MAX = new ChartValue();
	public static ChartValue nTechBOLL_MIN = new ChartValue();
	public static ChartValue nTechRSI_MAX = new ChartValue();
	public static ChartValue nTechRSI_MIN = new ChartValue();
}
