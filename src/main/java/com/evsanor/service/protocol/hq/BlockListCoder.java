/*
 * Converts a BlockListProtocol to and from protobuf bytes. Encoding wraps one ListInfo in a single
 * BlockListRequest inside a BlockListRequests message. Decoding parses BlockListResponses and
 * copies each response's list info and items into parallel resp_ arrays on the same protocol
 * object. Decoding also reads req_wMarketID and req_wType, so the request fields must still hold
 * their values when the reply arrives. Every response writes to the same fields, so when several
 * responses come back only the last one's values remain.
 */
package com.evsanor.service.protocol.hq;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.evsanor.service.proto.quote.BlockItem;
import com.evsanor.service.proto.quote.BlockListRequest;
import com.evsanor.service.proto.quote.BlockListRequests;
import com.evsanor.service.proto.quote.BlockListResponse;
import com.evsanor.service.proto.quote.BlockListResponses;
import com.evsanor.service.proto.quote.ListInfo;

import java.util.List;

public class BlockListCoder extends AProtocolCoder {

	@Override
	protected void decode(AProtocol p) throws ProtocolParserException {
		decodeBlockResponse((BlockListProtocol)p);
	}

	@Override
	protected byte[] encode(AProtocol p) {
		return encodeBlockRequest((BlockListProtocol)p);
	}

	protected byte[] encodeBlockRequest(BlockListProtocol p) {
		ListInfo.Builder req = ListInfo.newBuilder();
		req.setWType(p.req_wType);
		req.setBSort(p.req_bSort);
		// The int flag becomes a boolean: 0 gives false, and any other value, such as 1 or -1,
		// gives true.
		if (p.req_bDirect == 0) {
			req.setBDirect(false);
		} else {
			req.setBDirect(true);
		}

		req.setWFrom(p.req_wFrom);
		req.setWCount(p.req_wCount);
		// The bitmap is always sent as zero for block lists.
		req.setBitmap(0L);

		BlockListRequest.Builder req_xy = BlockListRequest.newBuilder();
		req_xy.setInfo(req.build());

		BlockListRequests.Builder requests = BlockListRequests.newBuilder();
		requests.addRequest(req_xy.build());
		return requests.build().toByteArray();
	}

	protected void decodeBlockResponse(BlockListProtocol p) throws ProtocolParserException {
		if (p.getReceiveData()==null) return;
		try {
			BlockListResponses block_response_array = BlockListResponses.parseFrom(p.getReceiveData());
			// Each iteration overwrites the same resp_ fields, so with two responses the second
			// replaces the first.
			for (int i = 0; i < block_response_array.getResponseCount(); i++) {
				BlockListResponse package_tem = block_response_array.getResponse(i);
				ListInfo info = package_tem.getInfo();
				p.resp_wFrom = info.getWFrom();
				List<BlockItem> block_response_item_array = package_tem.getItemList();
				p.resp_wCount = info.getWCount();
				p.resp_wTotalCount = info.getWTotalCount();
				// The arrays are sized from the wCount in the list info, not from the item list.
				// When wCount is 0 or negative, they are not reallocated and keep whatever they
				// held before.
				if (p.resp_wCount > 0) {
					p.resp_wMarketID_s = new int[p.resp_wCount];
					p.resp_wType_s = new int[p.resp_wCount];
					p.resp_nBKzdf_s = new int[p.resp_wCount];
					p.resp_pszBKCode_s = new String[p.resp_wCount];
					p.resp_pszBKName_s = new String[p.resp_wCount];
					p.resp_nLzStockCode_s = new String[p.resp_wCount];
					p.resp_nLZStockName_s = new String[p.resp_wCount];
					p.resp_nFirstZdf_s = new int[p.resp_wCount];
					p.resp_nFirstPrice_s = new int[p.resp_wCount];

					for(int j = 0; j< block_response_item_array.size(); j++){
						BlockItem class_info = block_response_item_array.get(j);
						// Market and type are copied from the request, not from the item, so every
						// row carries the requested values.
						p.resp_wMarketID_s[j] = p.req_wMarketID;
						p.resp_wType_s[j] = p.req_wType;
						p.resp_nBKzdf_s[j] = class_info.getBKzdf();
						p.resp_pszBKCode_s[j] = class_info.getBKCode();
						p.resp_pszBKName_s[j] = class_info.getBKName();
						p.resp_nLzStockCode_s[j] = class_info.getLzStockCode();
						p.resp_nLZStockName_s[j] = class_info.getLzStockName();
						p.resp_nFirstZdf_s[j] = class_info.getFirstZdf();
						p.resp_nFirstPrice_s[j] = class_info.getFirstPrice();
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// A protobuf parse failure is rethrown as a ProtocolParserException that carries the
			// parser's message.
			throw new ProtocolParserException(e.getMessage());
		}
	}
}
