/*
 * Holds the request for a market's option underlyings, a single market ID, and the reply as arrays
 * indexed by underlying. resp_wCount gives their shared length.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 个股期权标的列表：{"stocks":[{标的行情,"dates":[到期日],"days":[剩余天数]}]}
 */
public class HQGgqqProtocol extends AProtocol {

	static public final short HQ_GGQQ = 14;

	//REQ
	public short req_wMarketID;	// 期权市场

	//RESP
	public short resp_wCount;
	public short[] resp_wMarketID_s;	// 市场
	public short[] resp_wType_s;	// 证券类型
	public String[] resp_pszCode_s;	// 代码
	public String[] resp_pszName_s;	// 名称
	public int[] resp_nZrsp_s;	// 昨收
	public int[] resp_nZjcj_s;	// 最新
	public int[] resp_nZd_s;	// 涨跌
	public int[] resp_nZdf_s;	// 涨跌幅
	public int[] resp_nCjss_s;	// 成交量
	public int[] resp_nCjje_s;	// 成交额
	/**
	 * This array is jagged: resp_date[i] and resp_days[i] are read from the same reply row i, and
	 * their lengths may differ from one underlying to the next. A row without the list gives a
	 * zero-length entry, not null.
	 */
	public String[][] resp_date;	// 每个标的的期权到期日 yyyyMMdd
	public String[][] resp_days;	// 对应的剩余天数

	public HQGgqqProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_GGQQ, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/option_list";
	}

}
