/*
 * Quote request for a group of stocks that adds a market list and a field bitmap on top of
 * StockQuoteProtocol.
 */
package com.fennovik.common.protocol.hq;

import com.evsanor.service.protocol.hq.StockQuoteProtocol;

/**
 * 一组股票的行情（自选股等），应答字段同 StockQuoteProtocol
 */
public class HQZXProtocol extends StockQuoteProtocol {

	//REQ
	public String req_pszMarketIds;		// 各代码的市场，逗号分隔
	public long req_dwFieldsBitMap;		// 应答字段位图

	public HQZXProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}

}
