/*
 * Builds news requests through ZXServices and queues each resulting message with the shared
 * sender, skipping any that came back null. Nothing is returned, so callers match answers only
 * through the listener and the message flag.
 */
package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.ZXServices;

/**
 * 资讯请求
 */
public class ZXReq {

	/** 新股资讯列表默认起始 id 与条数 */
	private static final String XGZX_SINCE_ID = "0";
	private static final String XGZX_COUNT = "20";

	/**
	 * 新股资讯列表（资讯 2.0）从头取
	 */
	public static void reqXGZXList(String funType, INetReceiveListener listener) {
		// The first page starts at since id "0" with 20 items; later pages call the four-argument
		// form with another sinceId.
		reqXGZXList(funType, XGZX_SINCE_ID, XGZX_COUNT, listener);
	}

	/**
	 * 新股资讯列表（资讯 2.0）
	 */
	public static void reqXGZXList(String funType, String sinceId, String count,
			INetReceiveListener listener) {
		// The flag includes funType, so for example funType "1" gives "xgzx_list_1". Lists of
		// different types therefore never share a flag.
		NetMsg netMsg = ZXServices.xgsg_list(funType, sinceId, count, listener,
				"xgzx_list_" + funType, false, EMsgLevel.normal);
		send(netMsg);
	}

	/**
	 * 新股资讯详情（资讯 2.0）
	 */
	public static void reqXGZXDetail(String funType, String id, INetReceiveListener listener) {
		// The detail flag is keyed by the article id rather than by funType.
		NetMsg netMsg = ZXServices.xgsg_detail(funType, id, listener,
				"xgzx_detail_" + id, false, EMsgLevel.normal);
		send(netMsg);
	}

	/**
	 * 新股发行数据
	 * @param subFunUrl 接在协议路径之后
	 */
	public static void reqZXIPO(String subFunUrl, String msgFlag, INetReceiveListener listener) {
		NetMsg netMsg = ZXServices.zx_IPO(subFunUrl, listener, msgFlag, false, EMsgLevel.normal);
		send(netMsg);
	}

	/**
	 * 资讯详情
	 */
	public static void reqZXDetail(String titleId, String msgFlag, INetReceiveListener listener) {
		NetMsg netMsg = ZXServices.zx_detail(titleId, listener, msgFlag, false, EMsgLevel.normal);
		send(netMsg);
	}

	/**
	 * Each ZXServices factory may return null; only non-null messages are queued.
	 */
	private static void send(NetMsg netMsg) {
		if (netMsg != null)
			NetMsgSenderProxy.getInstance().send(netMsg);
	}
}
