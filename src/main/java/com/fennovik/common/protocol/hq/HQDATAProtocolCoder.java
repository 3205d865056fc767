/*
 * Requests a security list for one market and type as a fixed binary record. It reads back a count
 * followed by that many entries of market, type, code and name.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;

public class HQDATAProtocolCoder extends AProtocolCoder<HQDATAProtocol> {

	@Override
	protected byte[] encode(HQDATAProtocol p) {
		RequestCoder coder = new RequestCoder();
		
		coder.addShort(p.req_wMarketID);
		coder.addShort(p.req_wType);
		coder.addByte(p.req_bAll);
		return coder.getData();
	}

	@Override
	protected void decode(HQDATAProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		
		// The leading short sets the size of all four arrays and the loop count. Each entry is
		// read in the same order, with the name as a Unicode string.
		short count = decoder.getShort();
		p.resp_wCount = count;
		p.resp_wMarketID_s = new short[count];
		p.resp_wType_s = new short[count];
		p.resp_pszCode_s = new String[count];
		p.resp_pszName_s = new String[count];
		for (int i = 0; i < count; i++) {
			p.resp_wMarketID_s[i] = decoder.getShort();
			p.resp_wType_s[i] = decoder.getShort();
			p.resp_pszCode_s[i] = decoder.getString();
			p.resp_pszName_s[i] = decoder.getUnicodeString();
		}
	}

}
