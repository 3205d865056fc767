package kds.szkingdom.android.phone.util;

import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.util.KFloat;

import com.evsanor.service.protocol.hq.StockListProtocol;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Turns quote list answers into the rows the lists show: one String row and one colour row per
 * stock. Row layout of the stock lists:
 * <ul>
 * <li>0 name, 1 code;</li>
 * <li>2 and on: the list's columns, each the field of the sort id at the same place in the
 * list's sort table (hqQueryFiledsConfings), or for the market home page and a list without
 * sort field (an index's constituents) the fixed columns
 * 2 price, 3 change %, 4 change, 5 volume, 6 amount, 7 bid, 8 ask, 9 open, 10 high, 11 low,
 * 12 turnover %, 13 market value, 14 amplitude %, 15 volume ratio;</li>
 * <li>16 market id, 17 security type, 18 mark (HK, HGT, SGT, R, ...), 19 "1" when suspended.</li>
 * </ul>
 * Prices and changes are coloured against the previous close (HqZColor up, HqDColor down,
 * HqPColor flat); other fields take the list text colour. A column beyond the row's length is
 * left out.
 */
public class HQViewControl {

	/** Security types of the market list choices: row 0 indices, row 1 stocks. */
	public static final int[][] SHI_CHANG_DIALOG_DATAS = { { 0x10 }, { 0 } };

	/** Columns 2 to 15 of the market home page, as sort ids. */
	private static final int[] FIRST_PAGE_FIELDS = { 16, 8, 17, 3, 12, 6, 7, 18, 22, 23, 10, 14, 9, 13 };

	private static final int COL_MARKET = 16;
	private static final int COL_TYPE = 17;
	private static final int COL_MARK = 18;
	private static final int COL_SUSPENDED = 19;

	/** Titles of a list's columns: the fixed name column first, then one per data column. */
	public static String[] getHQTitles(int dataType, int pxField) {
		if (dataType == 2) {
			return hqQueryFiledsConfings.init_hqzs_wh_titles();
		}
		if (dataType == 3 || dataType == 5) {
			return hqQueryFiledsConfings.init_hqzs_gg_titles();
		}
		switch (pxField) {
		case 10:
			return hqQueryFiledsConfings.init_hqzs_hsl_titles();
		case 14:
			return hqQueryFiledsConfings.init_hqzs_zsb_titles();
		case 9:
			return hqQueryFiledsConfings.init_hqzs_zfb_titles();
		case 13:
			return hqQueryFiledsConfings.init_hqzs_lbb_titles();
		default:
			return hqQueryFiledsConfings.init_hqzs_zdf_titles();
		}
	}

	/** The sort ids of the columns titled by getHQTitles, sent when a title is tapped. */
	public static int[] getHQTitlesIndex(int dataType, int pxField) {
		if (dataType == 2) {
			return hqQueryFiledsConfings.init_hqzs_wh_id();
		}
		if (dataType == 3 || dataType == 5) {
			return hqQueryFiledsConfings.init_hqzs_gg_id();
		}
		switch (pxField) {
		case 10:
			return hqQueryFiledsConfings.init_hqzs_hsl_id();
		case 14:
			return hqQueryFiledsConfings.init_hqzs_zsb_id();
		case 9:
			return hqQueryFiledsConfings.init_hqzs_zfb_id();
		case 13:
			return hqQueryFiledsConfings.init_hqzs_lbb_id();
		default:
			return hqQueryFiledsConfings.init_hqzs_zdf_id();
		}
	}

	/** Which field each column holds: the sort table of the list (code and name first). */
	private static int[] getSortTable(int dataType, int pxField) {
		if (dataType == 2) {
			return hqQueryFiledsConfings.getHqWHSortIndex();
		}
		if (dataType == 3 || dataType == 5) {
			return hqQueryFiledsConfings.getHqGGSortIndex();
		}
		switch (pxField) {
		case 10:
			return hqQueryFiledsConfings.getHqHSLSortIndex();
		case 14:
			return hqQueryFiledsConfings.getHqZSSortIndex();
		case 9:
			return hqQueryFiledsConfings.getHqZFSortIndex();
		case 13:
			return hqQueryFiledsConfings.getHqLBSortIndex();
		default:
			return hqQueryFiledsConfings.getHqZDFSortIndex();
		}
	}

	/** The rows of a market list answer, with the columns of that list. */
	public static void hqData(StockListProtocol p, String[][] data, int[][] colors, int pxField, int dataType) {
		Rows rows = Rows.single(p);
		boolean fixed = pxField < 0 && dataType == 0;
		int[] table = fixed ? FIRST_PAGE_FIELDS : getSortTable(dataType, pxField);
		for (int i = 0; i < data.length && i < rows.count(); i++) {
			fillRow(rows, i, data[i], colors[i], table, fixed ? 0 : 2);
		}
	}

	/** The rows of a list answer with the plain columns (sorted by change). */
	public static void hqData(StockListProtocol p, String[][] data, int[][] colors, int pxField) {
		hqData(p, data, colors, pxField, 0);
	}

	/**
	 * The stock options underlyings: 0 name, 1 code, 2 price, 3 change %, 4 change, 5 previous
	 * close, 6 volume, 7 amount, 13 and 16 market id, 17 type. pxField and dataType are not used:
	 * the list has one layout.
	 */
	public static void hqData(HQGgqqProtocol p, String[][] data, int[][] colors, int pxField, int dataType) {
		for (int i = 0; i < data.length && i < p.resp_wCount; i++) {
			String[] row = data[i];
			set(row, 0, valueAt(p.resp_pszName_s, i));
			set(row, 1, valueAt(p.resp_pszCode_s, i));
			set(row, 2, text(p.resp_nZjcj_s, i));
			set(row, 3, percent(p.resp_nZdf_s, i));
			set(row, 4, text(p.resp_nZd_s, i));
			set(row, 5, text(p.resp_nZrsp_s, i));
			set(row, 6, text(p.resp_nCjss_s, i));
			set(row, 7, text(p.resp_nCjje_s, i));
			String market = p.resp_wMarketID_s == null ? "" : String.valueOf(p.resp_wMarketID_s[i]);
			set(row, 13, market);
			set(row, COL_MARKET, market);
			set(row, COL_TYPE, p.resp_wType_s == null ? "" : String.valueOf(p.resp_wType_s[i]));
			setColor(colors[i], 2, priceColor(p.resp_nZjcj_s, p.resp_nZrsp_s, i));
			setColor(colors[i], 3, signColor(p.resp_nZd_s, i));
			setColor(colors[i], 4, signColor(p.resp_nZd_s, i));
			for (int c = 5; c <= 7; c++) {
				setColor(colors[i], c, SkinManager.getColor("hqMode_stockListField_textcolor"));
			}
		}
	}

	/** The forex list. */
	public static void whData(HQPXProtocolOld p, String[][] data, int[][] colors) {
		hqData(p, data, colors, -1, 2);
	}

	/** The global index list: 0 name, 1 code, 2 price, 3 change %, without the "%" sign. */
	public static void hqQuanQiuGuZhiData(HQPXProtocol p, String[][] data, int[][] colors) {
		Rows rows = Rows.single(p);
		for (int i = 0; i < data.length && i < rows.count(); i++) {
			fillRow(rows, i, data[i], colors[i], FIRST_PAGE_FIELDS, 0);
			set(data[i], 3, text(rows.zdf, i));
			set(data[i], 8, rows.mark != null && rows.mark[i] != null && rows.mark[i].length() > 0 ? rows.mark[i] : rows.name[i]);
		}
	}

	/**
	 * Block block of a multi-section answer (the market home page), with the home page columns.
	 * index is the row to fill, -1 for all rows; a status other than 0 shows the values without
	 * rise and fall colours.
	 */
	public static void hqDataForFirst(HQPXProtocol p, String[][] data, int[][] colors, int index, int status, int block) {
		fillBlock(Rows.fresh(p, block), data, colors, index, status);
	}

	/** As hqDataForFirst, for one sub-request of an array request (the HK Connect page). */
	public static void hqDataArray(HQPXProtocol p, String[][] data, int[][] colors, int index, int status, int block) {
		fillBlock(Rows.array(p, block), data, colors, index, status);
	}

	/**
	 * The sector ranking: 0 name, 1 change (no "%"), 2 code, 3 market id, 4 type, 5 leading stock
	 * name, 6 its change (no "%"), 7 its code. Colours at 1 and 6.
	 */
	public static void hqBanKuaiData(HQBKProtocol p, String[][] data, int[][] colors) {
		for (int i = 0; i < data.length && i < p.resp_wCount; i++) {
			set(data[i], 0, valueAt(p.resp_pszBKName_s, i));
			set(data[i], 1, text(p.resp_nBKzdf_s, i));
			set(data[i], 2, valueAt(p.resp_pszBKCode_s, i));
			set(data[i], 3, p.resp_wMarketID_s == null ? "" : String.valueOf(p.resp_wMarketID_s[i]));
			set(data[i], 4, p.resp_wType_s == null ? "" : String.valueOf(p.resp_wType_s[i]));
			set(data[i], 5, valueAt(p.resp_nLZStockName_s, i));
			set(data[i], 6, text(p.resp_nFirstZdf_s, i));
			set(data[i], 7, valueAt(p.resp_nLzStockCode_s, i));
			setColor(colors[i], 1, signColor(p.resp_nBKzdf_s, i));
			setColor(colors[i], 6, signColor(p.resp_nFirstZdf_s, i));
		}
	}

	private static void fillBlock(Rows rows, String[][] data, int[][] colors, int index, int status) {
		for (int i = 0; i < data.length && i < rows.count(); i++) {
			if (index >= 0 && i != index) {
				continue;
			}
			fillRow(rows, i, data[i], colors[i], FIRST_PAGE_FIELDS, 0);
			if (status != 0) {
				for (int c = 2; c < colors[i].length; c++) {
					colors[i][c] = SkinManager.getColor("hqMode_stockListField_textcolor");
				}
			}
		}
	}

	/**
	 * One stock row: name, code, the columns (fields[start..] at 2, 3, ...), market, type, mark
	 * and suspension.
	 */
	private static void fillRow(Rows rows, int i, String[] row, int[] color, int[] fields, int start) {
		set(row, 0, valueAt(rows.name, i));
		set(row, 1, valueAt(rows.code, i));
		for (int f = start, c = 2; f < fields.length && c < COL_MARKET; f++, c++) {
			set(row, c, field(rows, fields[f], i));
			setColor(color, c, fieldColor(rows, fields[f], i));
		}
		set(row, COL_MARKET, rows.market == null ? "" : String.valueOf(rows.market[i]));
		set(row, COL_TYPE, rows.type == null ? "" : String.valueOf(rows.type[i]));
		set(row, COL_MARK, valueAt(rows.mark, i));
		set(row, COL_SUSPENDED, rows.suspended != null && rows.suspended[i] != 0 ? "1" : "0");
	}

	/** The text of the field with this sort id. */
	private static String field(Rows r, int id, int i) {
		switch (id) {
		case 1:
			return text(r.zrsp, i);
		case 2:
		case 10:
			return percent(r.hsl, i);
		case 3:
			return text(r.cjss, i);
		case 4:
		case 17:
			return text(r.zd, i);
		case 6:
			return text(r.bjg1, i);
		case 7:
			return text(r.sjg1, i);
		case 8:
			return percent(r.zdf, i);
		case 9:
		case 15:
			return percent(r.zf, i);
		case 11:
		case 13:
			return text(r.lb, i);
		case 12:
			return text(r.cjje, i);
		case 14:
			return text(r.mv, i);
		case 16:
			return text(r.zjcj, i);
		case 18:
			return text(r.jrkp, i);
		case 19:
			return text(r.hsj, i);
		case 0:
		case 20:
			return text(r.ccl, i);
		case 21:
			return percent(r.n5min, i);
		case 22:
			return text(r.zgcj, i);
		case 23:
			return text(r.zdcj, i);
		case 24:
			return text(r.syl, i);
		case 25:
			return percent(r.wb, i);
		default:
			return KFloat.EMPTY;
		}
	}

	/** Prices against the previous close, changes by their sign, the rest in the list text colour. */
	private static int fieldColor(Rows r, int id, int i) {
		switch (id) {
		case 16:
			return priceColor(r.zjcj, r.zrsp, i);
		case 6:
			return priceColor(r.bjg1, r.zrsp, i);
		case 7:
			return priceColor(r.sjg1, r.zrsp, i);
		case 18:
			return priceColor(r.jrkp, r.zrsp, i);
		case 22:
			return priceColor(r.zgcj, r.zrsp, i);
		case 23:
			return priceColor(r.zdcj, r.zrsp, i);
		case 4:
		case 17:
			return signColor(r.zd, i);
		case 8:
			return signColor(r.zdf, i);
		case 21:
			return signColor(r.n5min, i);
		default:
			return SkinManager.getColor("hqMode_stockListField_textcolor");
		}
	}

	private static int priceColor(int[] prices, int[] lastClose, int i) {
		if (prices == null || lastClose == null || i >= prices.length || i >= lastClose.length) {
			return SkinManager.getColor("HqPColor");
		}
		KFloat price = new KFloat(prices[i]);
		if (price.isEmpty()) {
			return SkinManager.getColor("HqPColor");
		}
		int cmp = Double.compare(price.toDouble(), new KFloat(lastClose[i]).toDouble());
		return cmp > 0 ? SkinManager.getColor("HqZColor") : cmp < 0 ? SkinManager.getColor("HqDColor") : SkinManager.getColor("HqPColor");
	}

	private static int signColor(int[] values, int i) {
		if (values == null || i >= values.length) {
			return SkinManager.getColor("HqPColor");
		}
		double v = new KFloat(values[i]).toDouble();
		return v > 0 ? SkinManager.getColor("HqZColor") : v < 0 ? SkinManager.getColor("HqDColor") : SkinManager.getColor("HqPColor");
	}

	private static String text(int[] values, int i) {
		return values == null || i >= values.length ? KFloat.EMPTY : new KFloat(values[i]).toString();
	}

	private static String percent(int[] values, int i) {
		return values == null || i >= values.length ? KFloat.EMPTY : new KFloat(values[i]).toString("%");
	}

	private static String valueAt(String[] values, int i) {
		return values == null || i >= values.length || values[i] == null ? "" : values[i];
	}

	private static void set(String[] row, int col, String value) {
		if (col < row.length) {
			row[col] = value;
		}
	}

	private static void setColor(int[] color, int col, int value) {
		if (col < color.length) {
			color[col] = value;
		}
	}

	/** The field arrays of one block of a list answer. */
	private static class Rows {
		int count;
		String[] code, name, mark;
		int[] market;
		short[] type;
		byte[] suspended;
		int[] zrsp, zjcj, zd, zdf, hsl, bjg1, sjg1, zf, cjss, lb, wb, mv, cjje, jrkp, zgcj, zdcj, hsj, ccl, n5min, syl;

		int count() {
			return count;
		}

		static Rows single(StockListProtocol p) {
			Rows r = new Rows();
			r.count = p.resp_wCount;
			r.code = p.resp_pszCode_s;
			r.name = p.resp_pszName_s;
			r.mark = p.resp_pszMark_s;
			r.market = p.resp_wMarketID_s;
			r.type = p.resp_wType_s;
			r.suspended = p.resp_bSuspended_s;
			r.zrsp = p.resp_nZrsp_s;
			r.zjcj = p.resp_nZjcj_s;
			r.zd = p.resp_nZd_s;
			r.zdf = p.resp_nZdf_s;
			r.hsl = p.resp_nHsl_s;
			r.bjg1 = p.resp_nBjg1_s;
			r.sjg1 = p.resp_nSjg1_s;
			r.zf = p.resp_nZf_s;
			r.cjss = p.resp_nCjss_s;
			r.lb = p.resp_nLb_s;
			r.wb = p.resp_nWb_s;
			r.mv = p.resp_nmarketValue_s;
			r.cjje = p.resp_nCjje_s;
			r.jrkp = p.resp_nJrkp_s;
			r.zgcj = p.resp_nZgcj_s;
			r.zdcj = p.resp_nZdcj_s;
			r.hsj = p.resp_nHsj_s;
			r.ccl = p.resp_nCcl_s;
			r.n5min = p.resp_n5Min_s;
			r.syl = p.resp_nSyl_s;
			return r;
		}

		static Rows fresh(StockListProtocol p, int b) {
			Rows r = new Rows();
			r.count = p.resp_wCount_new == null ? 0 : p.resp_wCount_new[b];
			r.code = at(p.resp_pszCode_s_new, b);
			r.name = at(p.resp_pszName_s_new, b);
			r.mark = at(p.resp_pszMark_s_new, b);
			r.market = at(p.resp_wMarketID_s_new, b);
			r.type = p.resp_wType_s_new == null ? null : p.resp_wType_s_new[b];
			r.suspended = p.resp_bSuspended_s_new == null ? null : p.resp_bSuspended_s_new[b];
			r.zrsp = at(p.resp_nZrsp_s_new, b);
			r.zjcj = at(p.resp_nZjcj_s_new, b);
			r.zd = at(p.resp_nZd_s_new, b);
			r.zdf = at(p.resp_nZdf_s_new, b);
			r.hsl = at(p.resp_nHsl_s_new, b);
			r.bjg1 = at(p.resp_nBjg1_s_new, b);
			r.sjg1 = at(p.resp_nSjg1_s_new, b);
			r.zf = at(p.resp_nZf_s_new, b);
			r.cjss = at(p.resp_nCjss_s_new, b);
			r.lb = at(p.resp_nLb_s_new, b);
			r.wb = at(p.resp_nWb_s_new, b);
			r.mv = at(p.resp_nmarketValue_s_new, b);
			r.cjje = at(p.resp_nCjje_s_new, b);
			r.jrkp = at(p.resp_nJrkp_s_new, b);
			r.zgcj = at(p.resp_nZgcj_s_new, b);
			r.zdcj = at(p.resp_nZdcj_s_new, b);
			r.hsj = at(p.resp_nHsj_s_new, b);
			r.ccl = at(p.resp_nCcl_s_new, b);
			r.n5min = at(p.resp_n5Min_s_new, b);
			r.syl = at(p.resp_nSyl_s_new, b);
			return r;
		}

		static Rows array(StockListProtocol p, int b) {
			Rows r = new Rows();
			r.count = p.resp_wCount_array == null ? 0 : p.resp_wCount_array[b];
			r.code = at(p.resp_pszCode_s_array, b);
			r.name = at(p.resp_pszName_s_array, b);
			r.mark = at(p.resp_pszMark_s_array, b);
			r.market = at(p.resp_wMarketID_s_array, b);
			r.type = p.resp_wType_s_array == null ? null : p.resp_wType_s_array[b];
			r.suspended = p.resp_bSuspended_s_array == null ? null : p.resp_bSuspended_s_array[b];
			r.zrsp = at(p.resp_nZrsp_s_array, b);
			r.zjcj = at(p.resp_nZjcj_s_array, b);
			r.zd = at(p.resp_nZd_s_array, b);
			r.zdf = at(p.resp_nZdf_s_array, b);
			r.hsl = at(p.resp_nHsl_s_array, b);
			r.bjg1 = at(p.resp_nBjg1_s_array, b);
			r.sjg1 = at(p.resp_nSjg1_s_array, b);
			r.zf = at(p.resp_nZf_s_array, b);
			r.cjss = at(p.resp_nCjss_s_array, b);
			r.lb = at(p.resp_nLb_s_array, b);
			r.wb = at(p.resp_nWb_s_array, b);
			r.mv = at(p.resp_nmarketValue_s_array, b);
			r.cjje = at(p.resp_nCjje_s_array, b);
			r.jrkp = at(p.resp_nJrkp_s_array, b);
			r.zgcj = at(p.resp_nZgcj_s_array, b);
			r.zdcj = at(p.resp_nZdcj_s_array, b);
			r.hsj = at(p.resp_nHsj_s_array, b);
			r.ccl = at(p.resp_nCcl_s_array, b);
			r.n5min = at(p.resp_n5Min_s_array, b);
			r.syl = at(p.resp_nSyl_s_array, b);
			return r;
		}

		private static int[] at(int[][] blocks, int b) {
			return blocks == null || b >= blocks.length ? null : blocks[b];
		}

		private static String[] at(String[][] blocks, int b) {
			return blocks == null || b >= blocks.length ? null : blocks[b];
		}
	}
}
