/*
 * Decodes exactly as HQKXProtocolCoder does, then copies the decoded code into resp_sPszCode.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 列表用的 K 线，应答同 HQKXProtocolCoder
 */
public class HQKXZHProtocolCoder extends HQKXProtocolCoder {

	@Override
	protected void decode(HQKXProtocol p) throws ProtocolParserException {
		super.decode(p);
		((HQKXZHProtocol) p).resp_sPszCode = p.resp_pszCode;
	}

}
