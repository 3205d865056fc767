/*
 * Mutable record for one chart cell: its color, its index in the full data and in the visible
 * range, and its center and left/right x; toString prints all seven fields.
 */
package com.evsanor.chart.model;

public class CellInfo {
	/**
	 * 颜色
	 */
	public int color;
	/**
	 * 第几个数据位
	 */
	public int allDataIndex;
	/**
	 * 显示区第几个
	 */
	public int visibilIndex;
	/**
	 * 当前坐标中心x
	 */
	public float centerX;
	/**
	 * 当前坐标中心y
	 */
	public float centerY;
	/**
	 * 左边x, 右边x
	 */
	public float leftX, rightX;

	@Override
	public String toString() {
		return "CellInfo{" + "color=" + color + ", allDataIndex="
				+ allDataIndex + ", visibilIndex=" + visibilIndex
				+ ", centerX=" + centerX + ", centerY=" + centerY + ", leftX="
				+ leftX + ", rightX=" + rightX + '}';
	}
}
