/*
 * Adds no fields or behavior; the constructor forwards the title and version straight to
 * StockQuoteProtocol.
 */
package com.evsanor.service.protocol.hq;

/**
 * ProtocolCoderInit 以此类登记 StockQuoteListCoder：按代码列表取行情的请求
 */
public class StockQuoteRequest extends StockQuoteProtocol {

	public StockQuoteRequest(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}
}
