/*
 * A serializable set of display strings for one quote row. Each has a matching colour int, and
 * curentY holds a y coordinate. It has no behaviour of its own.
 */
package kds.szkingdom.android.phone.view;

import java.io.Serializable;

public class QuoteInfo implements Serializable {

	/** 时间 */
	public String time;
	/** 均价 */
	public String junja;
	public String zxj;
	/** 最近价格 */
	public String zuijinJg;
	/** 成交量 */
	public String chengjiaoLiang;
	/** 成交额 */
	public String chengJiaoE;
	/** 涨跌幅 */
	public String zdfS;
	public String zhangDiefu;
	public int timeColor;
	public int junjaColor;
	public int zuijinJgColor;
	public int chengjiaoLiangColor;
	public int zhangDiefuColor;
	// 当前移动y坐标值
	public float curentY;

}
