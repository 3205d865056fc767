/*
 * Encodes exactly as StockListCoder does. After the inherited decode it copies resp_wTotalCount
 * into resp_totalCount, and the cast requires an HQPXProtocolOld instance.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolParserException;
import com.evsanor.service.protocol.hq.StockListCoder;

/**
 * 单个请求的排序列表，按 StockListCoder 编解码
 */
public class HQPXProtocolOldCoder extends StockListCoder {

	@Override
	protected void decode(AProtocol protocol) throws ProtocolParserException {
		super.decode(protocol);
		HQPXProtocolOld p = (HQPXProtocolOld) protocol;
		p.resp_totalCount = p.resp_wTotalCount;
	}
}
