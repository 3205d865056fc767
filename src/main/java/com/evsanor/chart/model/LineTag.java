package com.evsanor.chart.model;

/**
 * Text label at an x position; isShowTag starts true, so tags draw unless cleared.
 */
public class LineTag {
	public float lineX;
	/**
	 * 对应坐标值的text（例如时间 15:30）
	 */
	public String tag;
	/**
	 * 是否绘制 (true 有绘制，false，没有绘制)
	 */
	public boolean isShowTag = true;
}
