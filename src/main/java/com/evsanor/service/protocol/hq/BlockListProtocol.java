package com.evsanor.service.protocol.hq;

import com.fennovik.common.protocol.hq.HQBKProtocol;

/**
 * 板块排序列表，字段与 HQBKProtocol 相同，包体为 service.proto.quote 的 BlockListRequests/BlockListResponses，
 * 编解码见 BlockListCoder
 */
public class BlockListProtocol extends HQBKProtocol {

	public BlockListProtocol(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
		subFunUrl = "/api/quote/pb_blockList";
	}
}
