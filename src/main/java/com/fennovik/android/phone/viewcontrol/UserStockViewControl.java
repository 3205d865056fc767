/*
 * Fills the quote list's display rows and their colors from a quote response, one row per returned
 * security. userStockData walks the response arrays by index and writes each cell's text through
 * set and its color through setColor. Price columns are colored against the previous close, change
 * columns by sign, and the rest with the list text color. Missing or short response arrays give ""
 * or the KFloat empty marker instead of an exception, and columns beyond a row's length are
 * skipped.
 */
package com.fennovik.android.phone.viewcontrol;

import com.evsanor.service.protocol.hq.StockQuoteProtocol;
import com.fennovik.common.protocol.util.KFloat;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 自选股（及足迹、大盘指数）列表的行：0 名称，1 代码，2 最新价，3 涨跌幅，4 涨跌，5 成交量，
 * 6 成交额，7 买一价，8 卖一价，9 今开，10 最高，11 最低，12 换手率，13 市盈率，14 量比，
 * 15 市场，16 证券类型，17 停牌（"1"），18 品种标记。颜色行同列：价格与昨收比较、涨跌按正负取
 * 涨跌平色，其余为列表文字色。
 */
public class UserStockViewControl {

	/** 标题各列的排序字段（第 0 列为名称，不排序）。 */
	private static final int[] PX_TITLE_FIELDS = { -1, 16, 8, 17, 3, 12, 6, 7, 18, 22, 23, 10, 24, 13 };

	/**
	 * Columns 15 to 18 carry codes for later lookups rather than display text. Column 17 is "1"
	 * only when the suspended flag exists and is non-zero, and otherwise "0".
	 */
	private static final int COL_MARKET = 15;
	private static final int COL_TYPE = 16;
	private static final int COL_SUSPENDED = 17;
	private static final int COL_MARK = 18;

	/**
	 * Returns the shared array itself, so a caller that writes into it changes the fields seen by
	 * every later caller.
	 */
	public static int[] getPXTitleFields() {
		return PX_TITLE_FIELDS;
	}

	/** 应答里第 i 只证券写入 datas[i]、colors[i]。 */
	public static void userStockData(StockQuoteProtocol p, String[][] datas, int[][] colors) {
		// Filling stops at whichever is smaller, datas or the response count; colors needs at
		// least as many rows, since colors[i] is read for every row filled.
		for (int i = 0; i < datas.length && i < p.resp_wCount; i++) {
			String[] row = datas[i];
			int[] color = colors[i];
			set(row, 0, at(p.resp_pszName_s, i));
			set(row, 1, at(p.resp_pszCode_s, i));
			setPrice(row, color, 2, p.resp_nZjcj_s, p.resp_nZrsp_s, i);
			set(row, 3, percent(p.resp_nZdf_s, i));
			// Column 3 shows the change percentage but takes its color from the sign of the
			// absolute change, the same one column 4 uses.
			setColor(color, 3, signColor(p.resp_nZd_s, i));
			set(row, 4, text(p.resp_nZd_s, i));
			setColor(color, 4, signColor(p.resp_nZd_s, i));
			setPlain(row, color, 5, text(p.resp_nCjss_s, i));
			setPlain(row, color, 6, text(p.resp_nCjje_s, i));
			setPrice(row, color, 7, p.resp_nBjg1_s, p.resp_nZrsp_s, i);
			setPrice(row, color, 8, p.resp_nSjg1_s, p.resp_nZrsp_s, i);
			setPrice(row, color, 9, p.resp_nJrkp_s, p.resp_nZrsp_s, i);
			setPrice(row, color, 10, p.resp_nZgcj_s, p.resp_nZrsp_s, i);
			setPrice(row, color, 11, p.resp_nZdcj_s, p.resp_nZrsp_s, i);
			setPlain(row, color, 12, percent(p.resp_nHsl_s, i));
			setPlain(row, color, 13, text(p.resp_nSyl_s, i));
			setPlain(row, color, 14, text(p.resp_nLb_s, i));
			set(row, COL_MARKET, p.resp_wMarketID_s == null || i >= p.resp_wMarketID_s.length ? ""
					: String.valueOf(p.resp_wMarketID_s[i]));
			set(row, COL_TYPE, p.resp_wType_s == null || i >= p.resp_wType_s.length ? ""
					: String.valueOf(p.resp_wType_s[i]));
			set(row, COL_SUSPENDED, p.resp_bSuspended_s != null && i < p.resp_bSuspended_s.length
					&& p.resp_bSuspended_s[i] != 0 ? "1" : "0");
			set(row, COL_MARK, at(p.resp_pszMark_s, i));
		}
	}

	/**
	 * Every price cell is compared with the previous close at the same index, so bid, ask, open,
	 * high and low all color like the last price.
	 */
	private static void setPrice(String[] row, int[] color, int column, int[] prices, int[] lastClose, int i) {
		set(row, column, text(prices, i));
		setColor(color, column, priceColor(prices, lastClose, i));
	}

	private static void setPlain(String[] row, int[] color, int column, String value) {
		set(row, column, value);
		// Non-price cells always get the skin's list text color, whatever their value.
		setColor(color, column, SkinManager.getColor("hqMode_stockListField_textcolor"));
	}

	private static void set(String[] row, int column, String value) {
		// A column past the row's end is dropped, so a shorter row just leaves out its trailing
		// fields.
		if (column < row.length) {
			row[column] = value;
		}
	}

	private static void setColor(int[] color, int column, int value) {
		if (column < color.length) {
			color[column] = value;
		}
	}

	private static String at(String[] values, int i) {
		return values == null || i >= values.length || values[i] == null ? "" : values[i];
	}

	private static String text(int[] values, int i) {
		// A missing value becomes KFloat.EMPTY, which percent recognizes and leaves without a
		// percent sign.
		return values == null || i >= values.length ? KFloat.EMPTY : new KFloat(values[i]).toString();
	}

	private static String percent(int[] values, int i) {
		String text = text(values, i);
		// Example: a value that renders as "2.35" becomes "2.35%", while the empty marker stays as
		// it is.
		return KFloat.EMPTY.equals(text) ? text : text + "%";
	}

	private static int priceColor(int[] prices, int[] lastClose, int i) {
		if (prices == null || lastClose == null || i >= prices.length || i >= lastClose.length) {
			return SkinManager.getColor("HqPColor");
		}
		KFloat price = new KFloat(prices[i]);
		// An empty price is shown in the flat color instead of being compared with the previous
		// close.
		if (price.isEmpty()) {
			return SkinManager.getColor("HqPColor");
		}
		// Compared as doubles: above the previous close gives the rise color, below gives the fall
		// color, and equal gives flat.
		int cmp = Double.compare(price.toDouble(), new KFloat(lastClose[i]).toDouble());
		return cmp > 0 ? SkinManager.getColor("HqZColor")
				: cmp < 0 ? SkinManager.getColor("HqDColor") : SkinManager.getColor("HqPColor");
	}

	private static int signColor(int[] values, int i) {
		if (values == null || i >= values.length) {
			return SkinManager.getColor("HqPColor");
		}
		// The sign of the unpacked value picks the color: positive is rise, negative is fall and
		// zero is flat; a missing entry is also flat.
		double v = new KFloat(values[i]).toDouble();
		return v > 0 ? SkinManager.getColor("HqZColor")
				: v < 0 ? SkinManager.getColor("HqDColor") : SkinManager.getColor("HqPColor");
	}
}
