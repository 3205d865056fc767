/*
 * Mutable record of a cross point: its coordinates, label text, two indices and a vertical-line
 * flag that starts true.
 */
package com.evsanor.chart.model;

public class CrossInfo {
	public float crossX;
	public float crossY;
	/**
	 * 对应坐标值的text（例如时间 15:30）
	 */
	public String crossXValue;
	/**
	 * 当前第几个
	 */
	public int allDataIndex;
	public int visibilIndex;
	/**
	 * 是否绘制纵向线 (true 有绘制，false，没有绘制)
	 */
	public boolean isShowVerticalLine = true;
}
