/*
 * Encodes a batch of entries into a binary request and reads back one result code and message per
 * entry. encode writes three identifier strings, then a short entry count, then that many entries
 * built from parallel request arrays sharing one index. decode reads a short count and fills three
 * parallel response arrays.
 */
package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.RequestCoder;
import com.fennovik.common.protocol.coder.ResponseDecoder;

public class YJDZProtocolCoder extends AProtocolCoder<YJDZProtocol> {

	@Override
	protected byte[] encode(final YJDZProtocol p) {
		
		// the command version decides which optional fields are sent per entry
		int notBackcount = p.getCmdVersion();
		RequestCoder en = new RequestCoder();

		en.addString(p.req_sCPID, false);
		en.addString(p.req_sIdentifierType, false);
		en.addString(p.req_sIdentifier, false);
		
		en.addShort(p.req_wNum);
		// req_wNum drives the loop, so each non-null per-entry array needs at least req_wNum
		// elements; for example, req_wNum 3 at version 2 writes channel and market id for indices
		// 0 to 2.
		for (int i = 0; i < p.req_wNum; i++) {
			en.addInt32(p.req_nOrderId_s[i]);
			en.addShort(p.req_wOrderType_s[i]);
			en.addInt32(p.req_nServiceId_s[i]);
			// When a whole parameter array is null, null is passed for that slot in every entry
			// instead of indexing into the array.
			if (p.req_sParam1_s != null) {
				en.addString(p.req_sParam1_s[i], false);
			} else {
				en.addString(null, false);
			}
			if (p.req_sParam2_s != null) {
				en.addString(p.req_sParam2_s[i], false);
			} else {
				en.addString(null, false);
			}
			if (p.req_sParam3_s != null) {
				en.addString(p.req_sParam3_s[i], false);
			} else {
				en.addString(null, false);
			}
			if (p.req_sParam4_s != null) {
				en.addString(p.req_sParam4_s[i], false);
			} else {
				en.addString(null, false);
			}
			if (p.req_sParam5_s != null) {
				en.addString(p.req_sParam5_s[i], false);
			} else {
				en.addString(null, false);
			}
			if (notBackcount >= 1) {
				en.addShort(p.req_wChannel_s[i]);
			}
			if (notBackcount >= 2) {
				en.addShort(p.req_wMarketID_s[i]);
			}
		}
		return en.getData();
	}

	@Override
	protected void decode(final YJDZProtocol p) throws ProtocolParserException {
		ResponseDecoder de = new ResponseDecoder(p.getReceiveData());

		short iCount = de.getShort();
		// With a count of zero or less, the response arrays are not allocated.
		if (iCount > 0) {
			p.resp_wCount = iCount;

			p.resp_nOrderId_s = new int[iCount];
			p.resp_sRetNo_s = new short[iCount];
			p.resp_sRetInfo_s = new String[iCount];
		
			for (int i = 0; i < iCount; i++) {
				p.resp_nOrderId_s[i] = de.getInt();
				p.resp_sRetNo_s[i] = de.getShort();
				p.resp_sRetInfo_s[i] = de.getUnicodeString();
			}
		}
	}
}
