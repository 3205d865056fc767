/*
 * Builds market-data and message-service request protocols and queues them for sending. Each
 * public method fills the request fields of one protocol object, narrowing int arguments to the
 * short or byte widths the protocol uses. It then calls send, which wraps the protocol in a NetMsg
 * aimed at a server type and the protocol's subFunUrl, and hands that message to the shared
 * NetMsgSenderProxy. This file uses servers 202 and 207; the other request classes reuse send for
 * servers 204 and 206. Sort-list requests fill the parallel sub-request arrays through setPxArray,
 * so a single list call becomes a batch of one.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQCXGCXProtocol;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQGGTEDProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.hq.HQGgqqTDataProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQKXZHProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.InfoCenterCXProtocol;
import com.fennovik.common.protocol.yj.InfoContentCXProtocol;
import com.fennovik.common.protocol.yj.InfoContentClearProtocol;
import com.fennovik.common.protocol.yj.YuJingCXProtocol;
import com.fennovik.common.protocol.yj.YuJingSetProtocol;

import org.json.JSONArray;

/**
 * 行情请求：排序列表、分时、K 线、个股期权、新股，以及预警和消息中心。
 * 行情协议发往 202 行情服务器，预警和消息发往 207 消息服务器，路径为协议的 subFunUrl。
 */
public class HQReq {

	/** 行情服务器 */
	static final int SERVER_HQ = 202;
	/** 消息服务器（预警、消息中心） */
	static final int SERVER_MSG = 207;

	/** 未指定版本的行情协议的版本 */
	static final int HQ_CMD_VERSION = 1;

	/** 沪深 A 股 */
	static final int MARKET_HUSHEN = 3;
	/** 港股 */
	static final int MARKET_HK = 67;
	/** 深港通、沪港通 */
	static final int MARKET_SGT = 32;
	static final int MARKET_HGT = 33;
	/** 外汇 */
	static final int MARKET_WAIHUI = 80;
	/** 全球股指 */
	static final int MARKET_QUANQIU = 81;
	/** 个股期权 */
	static final int MARKET_GGQQ = 9;

	/** 板块的证券类型 */
	static final int TYPE_ALL = 65535;

	/** K 线每次最多取的根数；支持历史时首次请求取的根数 */
	static final int KLINE_COUNT = 120;
	static final int KLINE_HISTORY_COUNT = 480;

	/**
	 * 排序列表（代码为板块/指数代码时取其成分股）
	 * @param wMarketID 市场
	 * @param wType 证券类型
	 * @param sortField 排序字段
	 * @param sortDirect 排序方向 0 降序 1 升序
	 * @param from 起始位置
	 * @param count 个数
	 * @param code 板块或指数代码，可为空
	 * @param cmdVersion 协议版本
	 * @param isAutoRefresh 自动刷新
	 */
	public static NetMsg req(int wMarketID, int wType, int sortField, int sortDirect, int from,
			int count, String code, INetReceiveListener listener, String msgFlag, int cmdVersion,
			boolean isAutoRefresh) {
		// Only this method takes cmdVersion from its caller; every wrapper in this class that
		// calls it passes HQ_CMD_VERSION.
		HQPXProtocol p = new HQPXProtocol(msgFlag, cmdVersion);
		// setPx writes both the scalar fields and one-element arrays. A null code is stored as an
		// empty string, the same value the market-wide wrappers pass.
		setPx(p, wMarketID, wType, sortField, sortDirect, from, count, code);
		// This send overload fixes tipHangup to false, so sort lists never ask for the wait
		// dialog.
		return send(p, SERVER_HQ, listener, msgFlag, isAutoRefresh);
	}

	/**
	 * 市场排序列表
	 */
	public static NetMsg reqShiChang(int wMarketID, int wType, int sortField, int sortDirect,
			int from, int count, INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(wMarketID, wType, sortField, sortDirect, from, count, "", listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 沪深首页：一次请求多个栏目，栏目 sections[i] 用 sortFields[sections[i]]、sortDirects[sections[i]] 排序，
	 * 应答第 i 块对应 req_autoRefreshArray[i]
	 */
	public static NetMsg reqShiChangForFirst(int wMarketID, int wType, int[] sections,
			int[] sortFields, int[] sortDirects, int from, int count, INetReceiveListener listener,
			String msgFlag, boolean isAutoRefresh) {
		HQPXProtocol p = new HQPXProtocol(msgFlag, HQ_CMD_VERSION);
		// There is one sub-request per entry of sections. An empty sections array gives
		// req_requestCount 0.
		int n = sections.length;
		short[] markets = new short[n];
		short[] types = new short[n];
		byte[] sorts = new byte[n];
		byte[] directs = new byte[n];
		short[] froms = new short[n];
		short[] counts = new short[n];
		// Every sub-request shares market, type, from and count; only the sort field and direction
		// differ.
		for (int i = 0; i < n; i++) {
			int section = sections[i];
			markets[i] = (short) wMarketID;
			types[i] = (short) wType;
			// sortFields and sortDirects are indexed by the section value, not by i, so both must
			// be longer than the largest section number. For example, sections {2, 0} uses
			// sortFields[2] for sub-request 0 and sortFields[0] for sub-request 1.
			sorts[i] = (byte) sortFields[section];
			directs[i] = (byte) sortDirects[section];
			froms[i] = (short) from;
			counts[i] = (short) count;
		}
		setPxArray(p, markets, types, sorts, directs, froms, counts);
		p.req_pszBKCode = "";
		// The section list itself goes out as req_autoRefreshArray, so block i of the answer can
		// be matched back to sections[i].
		p.req_autoRefreshArray = sections;
		return send(p, SERVER_HQ, listener, msgFlag, isAutoRefresh);
	}

	/**
	 * 板块成分股排序列表
	 */
	public static NetMsg reqBanKuai(int wMarketID, int wType, int sortField, int sortDirect,
			int from, int count, String bkCode, INetReceiveListener listener, String msgFlag,
			boolean isAutoRefresh) {
		return req(wMarketID, wType, sortField, sortDirect, from, count, bkCode, listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 港股分类排序列表
	 */
	public static NetMsg reqGangGuFL(int wMarketID, int wType, int sortField, int sortDirect,
			int from, int count, INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(wMarketID, wType, sortField, sortDirect, from, count, "", listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 股转（新三板）排序列表
	 */
	public static NetMsg reqGuZhuan(int wMarketID, int wType, int sortField, int sortDirect,
			int from, int count, INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(wMarketID, wType, sortField, sortDirect, from, count, "", listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 港股排序列表
	 */
	public static NetMsg reqGanggu(int wType, int sortField, int sortDirect, int from, int count,
			INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(MARKET_HK, wType, sortField, sortDirect, from, count, "", listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 深港通排序列表
	 */
	public static NetMsg reqSGT(int wType, int sortField, int sortDirect, int from, int count,
			INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(MARKET_SGT, wType, sortField, sortDirect, from, count, "", listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 沪港通排序列表
	 */
	public static NetMsg reqHGT(int wType, int sortField, int sortDirect, int from, int count,
			INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(MARKET_HGT, wType, sortField, sortDirect, from, count, "", listener, msgFlag,
				HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 港股通：一次请求多个市场的排序列表
	 */
	public static NetMsg reqArraySGT(short[] markets, short[] types, int[] sortFields,
			int[] sortDirects, short[] froms, short[] counts, INetReceiveListener listener,
			String msgFlag, boolean isAutoRefresh) {
		HQPXProtocol p = new HQPXProtocol(msgFlag, HQ_CMD_VERSION);
		// Length comes from markets. If sortFields or sortDirects is shorter, the loop throws
		// ArrayIndexOutOfBoundsException; the short arrays are stored as passed.
		int n = markets.length;
		byte[] sorts = new byte[n];
		byte[] directs = new byte[n];
		for (int i = 0; i < n; i++) {
			sorts[i] = (byte) sortFields[i];
			directs[i] = (byte) sortDirects[i];
		}
		setPxArray(p, markets, types, sorts, directs, froms, counts);
		p.req_pszBKCode = "";
		return send(p, SERVER_HQ, listener, msgFlag, isAutoRefresh);
	}

	/**
	 * 外汇排序列表
	 */
	public static NetMsg reqWaihui(int sortField, int sortDirect, int from, int count,
			INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		// This older protocol is filled field by field rather than through setPx, whose parameter
		// type is HQPXProtocol.
		HQPXProtocolOld p = new HQPXProtocolOld(msgFlag, HQ_CMD_VERSION);
		p.req_wMarketID = (short) MARKET_WAIHUI;
		// TYPE_ALL 65535 narrowed to short becomes -1, the all-ones 16-bit pattern.
		p.req_wType = (short) TYPE_ALL;
		p.req_bSort = (byte) sortField;
		p.req_bDirect = (byte) sortDirect;
		p.req_wFrom = (short) from;
		p.req_wCount = (short) count;
		return send(p, SERVER_HQ, listener, msgFlag, isAutoRefresh);
	}

	/**
	 * 全球股指排序列表
	 */
	public static NetMsg reqQuanQiuGuZhi(int sortField, int sortDirect, int from, int count,
			INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(MARKET_QUANQIU, TYPE_ALL, sortField, sortDirect, from, count, "", listener,
				msgFlag, HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 全球股指某一类（wType 为类别）的排序列表
	 */
	public static NetMsg reqQuanQiuGuZhiFenLei(int sortField, int wType, int sortDirect, int from,
			int count, INetReceiveListener listener, String msgFlag, boolean isAutoRefresh) {
		return req(MARKET_QUANQIU, wType, sortField, sortDirect, from, count, "", listener,
				msgFlag, HQ_CMD_VERSION, isAutoRefresh);
	}

	/**
	 * 港股通额度
	 * @param market 市场（沪港通/深港通）
	 */
	public static NetMsg reqGGTEDU(String msgFlag, INetReceiveListener listener, String market) {
		HQGGTEDProtocol p = new HQGGTEDProtocol(msgFlag, HQ_CMD_VERSION);
		p.req_market = market;
		// A quota lookup is a one-off request: it never auto-refreshes.
		return send(p, SERVER_HQ, listener, msgFlag, false);
	}

	/**
	 * 分时
	 * @param dwTime 本地已有的最后时间，0 为全部
	 */
	public static NetMsg reqFs(INetReceiveListener listener, String stockCode, int mainType,
			int wMarketID, int dwTime, boolean isAutoRefresh) {
		// The flag is fixed to "hq_fszh" for both the protocol and send, so listeners recognise
		// intraday answers by that constant.
		HQFSZHProtocol p = new HQFSZHProtocol("hq_fszh", HQ_CMD_VERSION);
		p.req_sPszCode = stockCode;
		p.req_wMarketID = (short) wMarketID;
		p.req_wType = (short) mainType;
		p.req_dwTime = dwTime;
		return send(p, SERVER_HQ, listener, "hq_fszh", isAutoRefresh);
	}

	/**
	 * K 线
	 * @param kLineType K 线周期
	 * @param dwTime 本地已有的最后时间，0 为全部
	 * @param dwDate 服务器日期
	 * @param fqType 复权 0 不复权 1 前复权 2 后复权
	 * @param version 协议版本
	 * @param isRefresh 只取增量
	 * @param isFirstReq 首次请求
	 * @param isSupportHistory 支持历史 K 线（首次请求取更多根数）
	 * @param isAutoRefresh 自动刷新
	 */
	public static NetMsg reqKLine(String stockCode, int wMarketID, int kLineType, int dwTime,
			int dwDate, int fqType, int mainType, INetReceiveListener listener, int version,
			boolean isRefresh, boolean isFirstReq, boolean isSupportHistory, boolean isAutoRefresh) {
		// The protocol version comes from the caller here, unlike most requests in this class.
		HQKXProtocol p = new HQKXProtocol("hq_kx", version);
		p.req_sPszCode = stockCode;
		p.req_wMarketID = (short) wMarketID;
		p.req_wType = (short) mainType;
		p.req_wKXType = (short) kLineType;
		// When isRefresh is false, both time and date are sent as 0, which asks for the full range
		// instead of an increment.
		p.req_dwTime = isRefresh ? dwTime : 0;
		p.req_dwDate = isRefresh ? dwDate : 0;
		p.req_wFQType = (short) fqType;
		// The count is 480 only when isFirstReq and isSupportHistory are both true. A first
		// request without history support, or any later request, asks for 120.
		p.req_wCount = (short) (isFirstReq && isSupportHistory ? KLINE_HISTORY_COUNT : KLINE_COUNT);
		return send(p, SERVER_HQ, listener, "hq_kx", isAutoRefresh);
	}

	/**
	 * K 线与行情（列表用）
	 */
	public static NetMsg reqKLine(INetReceiveListener listener, short wMarketID, String stockCode,
			int wType, short kLineType, int dwDate, int dwTime, boolean isAutoRefresh) {
		// This list variant has no refresh switch: the given date and time are sent unchanged, and
		// the count is always 120.
		HQKXZHProtocol p = new HQKXZHProtocol("hq_kxzh", HQ_CMD_VERSION);
		p.req_sPszCode = stockCode;
		p.req_wMarketID = wMarketID;
		p.req_wType = (short) wType;
		p.req_wKXType = kLineType;
		p.req_dwDate = dwDate;
		p.req_dwTime = dwTime;
		p.req_wCount = (short) KLINE_COUNT;
		return send(p, SERVER_HQ, listener, "hq_kxzh", isAutoRefresh);
	}

	/**
	 * 个股期权标的列表
	 */
	public static NetMsg reqGgQq(String msgFlag, INetReceiveListener listener) {
		HQGgqqProtocol p = new HQGgqqProtocol(msgFlag, HQ_CMD_VERSION);
		// The market is fixed to 9, whatever market the caller uses elsewhere.
		p.req_wMarketID = (short) MARKET_GGQQ;
		return send(p, SERVER_HQ, listener, msgFlag, false);
	}

	/**
	 * 个股期权 T 型报价：标的的某个到期日
	 * @param count 到期日个数
	 * @param index 本次请求的到期日序号
	 */
	public static NetMsg reqGgQqTData(int wMarketID, String stockCode, int expireDate,
			String msgFlag, INetReceiveListener listener, int count, int index) {
		HQGgqqTDataProtocol p = new HQGgqqTDataProtocol(msgFlag, HQ_CMD_VERSION);
		p.req_wMarketID = (short) wMarketID;
		p.req_sPszCode = stockCode;
		p.req_nExpireDate = expireDate;
		p.req_wCount = (short) count;
		p.req_wIndex = (short) index;
		return send(p, SERVER_HQ, listener, msgFlag, false);
	}

	/**
	 * 新股行情
	 * @param stockCodes 代码，多个以逗号分隔
	 */
	public static NetMsg reqNewStockData(String stockCodes, String msgFlag, INetReceiveListener listener) {
		HQNewStockProtocol p = new HQNewStockProtocol(msgFlag, HQ_CMD_VERSION);
		p.req_pszCodes = stockCodes;
		// The count comes from the comma list. "600000,000001" gives 2, while null or empty gives
		// 0. split drops trailing empty pieces, so "a,b," also gives 2.
		p.req_wCount = (short) (stockCodes == null || stockCodes.length() == 0 ? 0
				: stockCodes.split(",").length);
		return send(p, SERVER_HQ, listener, msgFlag, false);
	}

	/**
	 * 次新股（上市日期在 from 至 to 之间）
	 */
	public static NetMsg reqXXGCX(String from, String to, INetReceiveListener listener) {
		// The fixed flag "hq_xxgcx" is used for both the protocol and send. The from and to dates
		// are sent as the caller's strings.
		HQCXGCXProtocol p = new HQCXGCXProtocol("hq_xxgcx", HQ_CMD_VERSION);
		p.req_from = from;
		p.req_to = to;
		return send(p, SERVER_HQ, listener, "hq_xxgcx", false);
	}

	/**
	 * 设置预警
	 * @param subFunUrl 预警服务路径
	 * @param content 预警单
	 * @param ifLogin 是否登录
	 * @param unitId 单位（用户）标识
	 * @param clientId 客户（设备）标识
	 */
	public static NetMsg reqYuJing(String subFunUrl, JSONArray content, String ifLogin,
			String unitId, String clientId, String clientType, INetReceiveListener listener,
			String msgFlag) {
		// Alert protocols take only the flag in their constructor. Their path comes from the
		// caller's subFunUrl, which send uses to build the connection.
		YuJingSetProtocol p = new YuJingSetProtocol(msgFlag);
		p.subFunUrl = subFunUrl;
		// content must be non-null; it is sent as its JSON text.
		p.req_content = content.toString();
		p.req_ifLogin = ifLogin;
		p.req_unitId = unitId;
		p.req_clientId = clientId;
		p.req_clientType = clientType;
		return send(p, SERVER_MSG, listener, msgFlag, false);
	}

	/**
	 * 查询预警
	 * @param identifierType 查询方式
	 * @param identifier 查询值（用户名或设备号）
	 * @param orderId 预警单号，0 为全部
	 */
	public static NetMsg reqYuJingCX(String subFunUrl, String identifierType, String identifier,
			int orderId, INetReceiveListener listener, String msgFlag) {
		YuJingCXProtocol p = new YuJingCXProtocol(msgFlag);
		p.subFunUrl = subFunUrl;
		p.req_identifierType = identifierType;
		p.req_identifier = identifier;
		p.req_orderId = orderId;
		return send(p, SERVER_MSG, listener, msgFlag, false);
	}

	/**
	 * 消息中心
	 * @param identifier 资金账号
	 */
	public static NetMsg reqInfoCenterCX(String identifier, INetReceiveListener listener,
			String msgFlag, boolean tipHangup) {
		// No subFunUrl is assigned here, so the connection uses whatever value the protocol holds.
		InfoCenterCXProtocol p = new InfoCenterCXProtocol(msgFlag);
		p.req_identifier = identifier;
		// The six-argument send keeps the caller's tipHangup; auto-refresh is always off for
		// message-center calls.
		return send(p, SERVER_MSG, listener, msgFlag, tipHangup, false);
	}

	/**
	 * 预警消息内容，分批取
	 * @param identifier 资金账号或用户名
	 * @param start 起始时间：首次为当天，之后为上一批最后一条的时间
	 * @param num 条数
	 */
	public static NetMsg reqInfoContentrCX(String identifier, String start, int num,
			INetReceiveListener listener, String msgFlag, boolean tipHangup) {
		InfoContentCXProtocol p = new InfoContentCXProtocol(msgFlag);
		p.req_identifier = identifier;
		p.req_start = start;
		// The count travels as text, so 20 becomes "20".
		p.req_num = String.valueOf(num);
		return send(p, SERVER_MSG, listener, msgFlag, tipHangup, false);
	}

	/**
	 * 清空某类消息
	 */
	public static NetMsg reqInfoContentrClear(String subFunUrl, String identifier, String typeCode,
			String time, INetReceiveListener listener, String msgFlag, boolean tipHangup) {
		InfoContentClearProtocol p = new InfoContentClearProtocol(msgFlag);
		p.subFunUrl = subFunUrl;
		p.req_identifier = identifier;
		p.req_typeCode = typeCode;
		p.req_time = time;
		return send(p, SERVER_MSG, listener, msgFlag, tipHangup, false);
	}

	private static void setPx(HQPXProtocol p, int wMarketID, int wType, int sortField,
			int sortDirect, int from, int count, String code) {
		// The scalar fields are filled first, and the arrays below are built from them, so both
		// views carry the same narrowed values. For example, from = 40000 becomes -25536 in both.
		p.req_wMarketID = (short) wMarketID;
		p.req_wType = (short) wType;
		p.req_bSort = (byte) sortField;
		p.req_bDirect = (byte) sortDirect;
		p.req_wFrom = (short) from;
		p.req_wCount = (short) count;
		p.req_pszBKCode = code == null ? "" : code;
		setPxArray(p, new short[] { p.req_wMarketID }, new short[] { p.req_wType },
				new byte[] { p.req_bSort }, new byte[] { p.req_bDirect },
				new short[] { p.req_wFrom }, new short[] { p.req_wCount });
	}

	/**
	 * 排序请求的各子请求；单个请求时为一项
	 */
	private static void setPxArray(HQPXProtocol p, short[] markets, short[] types, byte[] sorts,
			byte[] directs, short[] froms, short[] counts) {
		// requestCount follows markets.length, and the other five arrays are stored without length
		// checks, so callers must pass six arrays of equal length.
		p.req_requestCount = (short) markets.length;
		p.req_wMarketID_s = markets;
		p.req_wType_s = types;
		p.req_bSort_s = sorts;
		p.req_bDirect_s = directs;
		p.req_wFrom_s = froms;
		p.req_wCount_s = counts;
	}

	static NetMsg send(AProtocol p, int serverType, INetReceiveListener listener, String msgFlag,
			boolean isAutoRefresh) {
		// This overload is for requests without a wait dialog; tipHangup is false.
		return send(p, serverType, listener, msgFlag, false, isAutoRefresh);
	}

	/**
	 * 发往该类型服务器的 subFunUrl
	 */
	static NetMsg send(AProtocol p, int serverType, INetReceiveListener listener, String msgFlag,
			boolean tipHangup, boolean isAutoRefresh) {
		// subFunUrl is read here, so it must be set on the protocol before send is called.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(serverType, p.subFunUrl);
		// Every request built through this class is queued at normal priority.
		NetMsg netMsg = new NetMsg(msgFlag, EMsgLevel.normal, p, connInfo, tipHangup, isAutoRefresh,
				listener);
		NetMsgSenderProxy.getInstance().send(netMsg);
		// The returned object is the same NetMsg that was just queued.
		return netMsg;
	}
}
