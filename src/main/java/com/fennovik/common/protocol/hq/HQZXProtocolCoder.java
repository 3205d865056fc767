/*
 * Copies the market list and the field bitmap into StockQuoteListCoder's request fields before the
 * inherited encode runs. Decoding is entirely inherited.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;
import com.evsanor.service.protocol.hq.StockQuoteListCoder;

/**
 * 一组股票的行情，按 StockQuoteListCoder 编解码
 */
public class HQZXProtocolCoder extends StockQuoteListCoder {

	@Override
	protected byte[] encode(AProtocol protocol) {
		HQZXProtocol p = (HQZXProtocol) protocol;
		p.req_marketList = p.req_pszMarketIds;
		p.req_bitmap = p.req_dwFieldsBitMap;
		return super.encode(p);
	}
}
