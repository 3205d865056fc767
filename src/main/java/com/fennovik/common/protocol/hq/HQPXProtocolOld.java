/*
 * Single-request sort list that adds resp_totalCount, which HQPXProtocolOldCoder copies from the
 * parent's total count after decoding.
 */
package com.fennovik.common.protocol.hq;

import com.evsanor.service.protocol.hq.StockListProtocol;

/**
 * 单个请求的排序列表（外汇），应答同 StockListProtocol 的单个请求，resp_totalCount 为总数
 */
public class HQPXProtocolOld extends StockListProtocol {

	//RESP
	public int resp_totalCount;		// 总数

	public HQPXProtocolOld(String strTitle, int cmdVersion) {
		super(strTitle, cmdVersion);
	}

}
