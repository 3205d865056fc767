/*
 * Builds ready-to-send NetMsg objects for quote requests. Each method creates a protocol, copies
 * the caller's arguments into its req_ fields, opens a socket-post connection to a numbered server
 * at the protocol's subFunUrl, and wraps all of these with the listener. Time-sharing requests go
 * to server 202 and cloud watchlist additions go to server 204.
 */
package com.evsanor.service.protocol.factory;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.evsanor.service.protocol.bitmap.FieldBitmaps;
import com.evsanor.service.protocol.hq.FenShiProtocol;
import com.evsanor.service.protocol.hq.UserStockAddProtocol;

/**
 * 行情请求的构造：协议及其连接，返回待发送的消息
 */
public class HqRequestFactory
{
	/** 行情服务器 */
	private static final int SERVER_HQ = 202;
	/** 自选股同步服务器（认证/系统） */
	private static final int SERVER_ZXGTB = 204;

	/**
	 * 分时走势
	 * @param wMarketID 市场
	 * @param stockCode 代码
	 * @param dwTime 本地已有的最后时间，0 为全部
	 * @param wType 证券类型
	 * @param dwDate 分时日期，0 为当日
	 * @param fieldIds 要取的行情字段（位号）
	 * @param tipHangup 请求期间显示等待提示
	 * @param isAutoRefresh 自动刷新，出错时不提示
	 */
	public static NetMsg hq_fszh(int wMarketID, String stockCode, int dwTime, short wType, int dwDate,
			int[] fieldIds, INetReceiveListener listener, EMsgLevel msgLevel, String msgFlag, int cmdVersion,
			boolean tipHangup, boolean isAutoRefresh)
	{
		FenShiProtocol protocol = new FenShiProtocol(msgFlag, cmdVersion);
		// The market id is narrowed to short, so values above 32767 wrap; for example, 65535
		// becomes -1.
		protocol.req_wMarketID = (short) wMarketID;
		protocol.req_sPszCode = stockCode;
		protocol.req_dwTime = dwTime;
		protocol.req_wType = wType;
		protocol.req_dwDate = dwDate;
		// Field ids become one 64-bit mask, where ids outside 0 to 63 are dropped and a null array
		// gives 0.
		protocol.req_dwFieldsBitMap = FieldBitmaps.getWholeBitMap(fieldIds);
		// subFunUrl is read after the constructor has run, so the connection uses the protocol's
		// own path.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_HQ, protocol.subFunUrl);
		// Unlike hq_zxgtb_add, this call also passes isAutoRefresh to the message.
		return new NetMsg(msgFlag, msgLevel, protocol, connInfo, tipHangup, isAutoRefresh, listener);
	}

	/**
	 * 云端自选股增加
	 * @param favors 股票 "市场:代码"，多个以逗号分隔
	 * @param group 分组名
	 */
	public static NetMsg hq_zxgtb_add(String favors, String group, String appId, INetReceiveListener listener,
			EMsgLevel msgLevel, String msgFlag, boolean tipHangup)
	{
		// The group and appId are copied as given, with null passed through unchecked.
		UserStockAddProtocol protocol = new UserStockAddProtocol(msgFlag);
		protocol.req_favors = favors;
		protocol.req_group = group;
		protocol.req_appId = appId;
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_ZXGTB, protocol.subFunUrl);
		return new NetMsg(msgFlag, msgLevel, protocol, connInfo, tipHangup, listener);
	}
}
