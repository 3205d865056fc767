/*
 * Maps HQPXProtocol's per-subrequest arrays onto one of StockListCoder's three request forms, then
 * lets StockListCoder build and parse the message. After decode, a plain request that is neither
 * an array nor an auto refresh also gets up, down and flat counts over the returned rows.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolParserException;
import com.evsanor.service.protocol.hq.StockListCoder;

/**
 * 排序列表：子请求转为 StockListCoder 的请求方式后按 protobuf 编解码
 */
public class HQPXProtocolCoder extends StockListCoder {

	@Override
	protected byte[] encode(AProtocol protocol) {
		HQPXProtocol p = (HQPXProtocol) protocol;
		int n = p.req_requestCount;
		if (p.req_autoRefreshArray != null) {
			// 自动刷新：每个正值槽位一个请求，StockListCoder 从第 i + 2 项取槽位 i 的排序
			p.req_bSort_new = new int[n + 2];
			p.req_bDirect_new = new int[n + 2];
			for (int i = 0; i < n; i++) {
				p.req_bSort_new[i + 2] = p.req_bSort_s[i];
				p.req_bDirect_new[i + 2] = p.req_bDirect_s[i];
			}
			if (n > 0) {
				// Market, type, start and count are taken from subrequest 0 only.
				p.req_wMarketID = p.req_wMarketID_s[0];
				p.req_wType = p.req_wType_s[0];
				p.req_wFrom = p.req_wFrom_s[0];
				p.req_wCount = p.req_wCount_s[0];
			}
		} else if (n > 1) {
			// 多个市场各一个请求
			p.is_array_req = true;
			// The market and type arrays are the subrequest arrays themselves, not copies. The
			// other four are filled into new int arrays.
			p.req_wMarketID_array = p.req_wMarketID_s;
			p.req_wType_array = p.req_wType_s;
			p.req_bSort_array = new int[n];
			p.req_bDirect_array = new int[n];
			p.req_wFrom_array = new int[n];
			p.req_wCount_array = new int[n];
			for (int i = 0; i < n; i++) {
				p.req_bSort_array[i] = p.req_bSort_s[i];
				p.req_bDirect_array[i] = p.req_bDirect_s[i];
				p.req_wFrom_array[i] = p.req_wFrom_s[i];
				p.req_wCount_array[i] = p.req_wCount_s[i];
			}
		} else if (n == 1) {
			// 单个请求
			p.req_wMarketID = p.req_wMarketID_s[0];
			p.req_wType = p.req_wType_s[0];
			p.req_bSort = p.req_bSort_s[0];
			p.req_bDirect = p.req_bDirect_s[0];
			p.req_wFrom = p.req_wFrom_s[0];
			p.req_wCount = p.req_wCount_s[0];
		}
		// When n is 0 and there is no auto refresh, no branch runs, and super.encode sends
		// whatever the single-request fields already hold.
		return super.encode(p);
	}

	@Override
	protected void decode(AProtocol protocol) throws ProtocolParserException {
		super.decode(protocol);
		HQPXProtocol p = (HQPXProtocol) protocol;
		// is_array_req is set only by encode, so this check depends on encode having run on the
		// same instance. Array and auto-refresh replies skip the counts, and the block fields keep
		// their old values.
		if (!p.is_array_req && p.req_autoRefreshArray == null && p.resp_nZd_s != null) {
			int up = 0;
			int down = 0;
			int zero = 0;
			// The loop stops at the smaller of resp_wCount and the array length, and a change of 0
			// counts as flat. For example, [5, -2, 0] gives 1 up, 1 down and 1 flat.
			for (int i = 0; i < p.resp_wCount && i < p.resp_nZd_s.length; i++) {
				if (p.resp_nZd_s[i] > 0) {
					up++;
				} else if (p.resp_nZd_s[i] < 0) {
					down++;
				} else {
					zero++;
				}
			}
			p.resp_block_upnum = up;
			p.resp_block_downnum = down;
			p.resp_block_zeronum = zero;
		}
	}
}
