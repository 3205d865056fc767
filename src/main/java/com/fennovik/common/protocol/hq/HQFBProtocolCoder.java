/*
 * Packs a binary request for one security's trade records and decodes a header plus a list of
 * per-trade rows into HQFBProtocol. The field order in both methods must match the server layout
 * exactly.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;

public class HQFBProtocolCoder extends AProtocolCoder<HQFBProtocol> {

	@Override
	protected byte[] encode(HQFBProtocol p) {
		RequestCoder coder = new RequestCoder();
		
		// The code is written into a fixed 9-character slot, and the type is narrowed to a single
		// byte.
		coder.addString(p.req_pszCode, 9);
		coder.addByte(p.req_nType.byteValue());
		coder.addInt32(p.req_nNum);
		coder.addInt32(p.req_nTimeS);
		coder.addInt32(p.req_nTimeE);
		coder.addShort(p.req_wMarketID);
		
		return coder.getData();
	}

	@Override
	protected void decode(HQFBProtocol p) throws ProtocolParserException {
		ResponseDecoder decoder = new ResponseDecoder(p.getReceiveData());
		
		p.resp_wMarketID = decoder.getShort();
		p.resp_wType = decoder.getShort();
		p.resp_nDate = decoder.getInt();
		p.resp_pszCode = decoder.getString(9);
		p.resp_pszName = decoder.getUnicodeString(26);
		p.resp_nZrsp = decoder.getInt();
		// This count sizes the five per-trade arrays. Each row is read as an int, one byte, then
		// three more ints.
		short count = decoder.getShort();
		
		p.resp_wCount = count;
		p.resp_nTime_s = new int[count];
		p.resp_bCjlb_s = new byte[count];
		p.resp_nZjcj_s = new int[count];
		p.resp_nCjss_s = new int[count];
		p.resp_nCjje_s = new int[count];
		for (int i=0; i<count; i++) {
			p.resp_nTime_s[i] = decoder.getInt();
			p.resp_bCjlb_s[i] = decoder.getByte();
			p.resp_nZjcj_s[i] = decoder.getInt();
			p.resp_nCjss_s[i] = decoder.getInt();
			p.resp_nCjje_s[i] = decoder.getInt();
		}
		
		// The trailing link flag string is read only when the server command version is 1 or
		// higher.
		if (p.getCmdServerVersion() >= 1) {
			p.resp_sLinkFlag=decoder.getString(); 
		} 
		
	}

}
