package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * 次新股：上市日期在 req_from 至 req_to 之间的新股 {"stocks":[{...}]}
 */
public class HQCXGCXProtocol extends AProtocol {

	static public final short HQ_CXGCX = 17;

	//REQ
	public String req_from;	// 上市日期起 yyyyMMdd
	public String req_to;	// 上市日期止 yyyyMMdd

	//RESP
	public int resp_count;
	public String[] resp_id;	// ID
	public String[] resp_stock_code;	// 代码
	public String[] resp_stock_name;	// 名称
	public String[] resp_stock_market;	// 市场
	public String[] resp_date;	// 上市日期
	public String[] resp_price;	// 发行价
	public String[] resp_first_day_change_percent;	// 首日涨幅
	public String[] resp_to_this_day_change_percent;	// 累计涨幅

	public HQCXGCXProtocol(String strTitle, int cmdVersion) {
		super(strTitle, (short) 1, HQ_CXGCX, cmdVersion, true, false);
		isJson = true;
		subFunUrl = "/api/quote/cxg";
	}

}
