/*
 * Builds quote requests for a caller-chosen set of stocks, and cloud add and remove requests for
 * the user's saved stocks, all sent through HQReq.send. Quotes go to HQReq's server 202 with its
 * default protocol version, while cloud list changes go to server 204.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;

/**
 * 自选股请求：一组代码的行情，自选股云端增删
 */
public class UserStockReq {

	/** 自选股同步服务器（认证/系统） */
	static final int SERVER_ZXGTB = 204;

	/**
	 * 一组股票的行情
	 * @param stockCodes 代码，逗号分隔
	 * @param count 代码个数
	 * @param sortField 排序字段
	 * @param sortDirect 排序方向，-1 不排序
	 * @param from 起始位置
	 * @param marketIds 各代码的市场，逗号分隔
	 * @param fieldsBitMap 要取的字段位图
	 */
	public static NetMsg req(String stockCodes, int count, byte sortField, int sortDirect, int from,
			String marketIds, long fieldsBitMap, INetReceiveListener listener) {
		// The flag defaults to "hqzx" with no auto-refresh, so every answer from this overload
		// shares that flag.
		return req(stockCodes, count, sortField, sortDirect, from, marketIds, fieldsBitMap, listener,
				"hqzx", false);
	}

	public static NetMsg req(String stockCodes, int count, byte sortField, int sortDirect, int from,
			String marketIds, long fieldsBitMap, INetReceiveListener listener, String msgFlag,
			boolean isAutoRefresh) {
		HQZXProtocol p = new HQZXProtocol(msgFlag, HQReq.HQ_CMD_VERSION);
		p.req_pszCodes = stockCodes;
		// count is used as given, not counted from stockCodes, so the caller must keep the two
		// consistent.
		p.req_wCount = (short) count;
		p.req_bSort = sortField;
		// A direction of -1 narrowed to byte stays -1, the "no sort" value described above.
		p.req_bDirect = (byte) sortDirect;
		p.req_wFrom = (short) from;
		p.req_pszMarketIds = marketIds;
		p.req_dwFieldsBitMap = fieldsBitMap;
		return HQReq.send(p, HQReq.SERVER_HQ, listener, msgFlag, isAutoRefresh);
	}

	/**
	 * 云端自选股增加
	 * @param favors 股票，代码_市场，多个以逗号分隔
	 * @param group 分组名
	 */
	public static NetMsg reqZXGTBAdd(String favors, String group, INetReceiveListener listener,
			String msgFlag, boolean isAutoRefresh) {
		HQZXGTBAddProtocol p = new HQZXGTBAddProtocol(msgFlag);
		p.req_favors = favors;
		p.req_group = group;
		// favors and group are sent as given. Cloud changes pass the caller's isAutoRefresh on,
		// unlike the other profile requests.
		return HQReq.send(p, SERVER_ZXGTB, listener, msgFlag, isAutoRefresh);
	}

	/**
	 * 云端自选股删除
	 */
	public static NetMsg reqZXGTBDel(String favors, String group, INetReceiveListener listener,
			String msgFlag, boolean isAutoRefresh) {
		HQZXGTBDelProtocol p = new HQZXGTBDelProtocol(msgFlag);
		p.req_favors = favors;
		p.req_group = group;
		return HQReq.send(p, SERVER_ZXGTB, listener, msgFlag, isAutoRefresh);
	}
}
