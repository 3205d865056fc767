/*
 * Holds one new-stock query: a comma-separated code list and a count go out, and the error fields
 * plus the descriptive strings of a single stock come back.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股行情：按代码查询新上市的股票 {"stocks":[{"stock_code","stock_name","stock_pinyin","stock_type","stock_market","stock_mark"}]}，应答后 req_wCount 为查到的个数，stock_* 为第一只的信息
 */
public class HQNewStockProtocol extends AProtocol {

	static public final short HQ_NEWSTOCK = 19;

	//REQ
	public String req_pszCodes;	// 代码，多个以逗号分隔
	public short req_wCount;	// 请求个数；应答后为查到的个数

	//RESP
	public String stock_code;
	public String stock_name;
	public String stock_pinyin;
	public String stock_type;
	public String stock_market;
	public String stock_mark;

	public HQNewStockProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_NEWSTOCK, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/newstock";
	}

}
