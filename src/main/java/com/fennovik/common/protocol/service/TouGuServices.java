/*
 * Builds each investment-advisor group request and dispatches it the same way: every public req
 * method fills one protocol's req_ fields from its arguments and passes it to send. send addresses
 * server 206 with the protocol's own subFunUrl, wraps it in a normal-level NetMsg without wait
 * prompt or auto-refresh, hands it to the NetMsgSenderProxy singleton and returns it. The same
 * msgFlag serves as protocol id and message flag, so listeners can match replies by getMsgFlag.
 */
package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.sender.NetMsgSenderProxy;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.tougu.AddAttentionProtocol;
import com.fennovik.common.protocol.tougu.AdjustStoreHistoryProtocol;
import com.fennovik.common.protocol.tougu.GroupInfoDetailProtocol;
import com.fennovik.common.protocol.tougu.GroupInfoProtocol;
import com.fennovik.common.protocol.tougu.GroupStoreProtocol;
import com.fennovik.common.protocol.tougu.ModifyGroupInfoProtocol;

/**
 * 投顾组合服务：构造协议并发往投顾服务器（206）的协议路径
 */
public class TouGuServices {

	/** 投顾服务器 */
	private static final int SERVER_TOUGU = 206;

	/**
	 * 组合持仓
	 */
	public static NetMsg reqGroupStore(String groupId, String appId,
			INetReceiveListener listener, String msgFlag) {
		// The constructor sets the path /api/tougu/group/store, which send reads from subFunUrl.
		GroupStoreProtocol protocol = new GroupStoreProtocol(msgFlag);
		protocol.req_groupId = groupId;
		protocol.req_appId = appId;
		return send(protocol, listener, msgFlag);
	}

	/**
	 * 关注（type "1"）或取消关注（"0"）组合
	 */
	public static NetMsg reqAddAttention(String userId, String groupId, String type, String appId,
			INetReceiveListener listener, String msgFlag) {
		AddAttentionProtocol protocol = new AddAttentionProtocol(msgFlag);
		protocol.req_userId = userId;
		protocol.req_groupId = groupId;
		protocol.req_type = type;
		protocol.req_appId = appId;
		return send(protocol, listener, msgFlag);
	}

	/**
	 * 调仓记录，分页
	 */
	public static NetMsg reqAdjustStoryHistory(String userId, String groupId, String page,
			String count, String appId, INetReceiveListener listener, String msgFlag) {
		AdjustStoreHistoryProtocol protocol = new AdjustStoreHistoryProtocol(msgFlag);
		protocol.req_userId = userId;
		protocol.req_groupId = groupId;
		// page and count are forwarded as strings without validation or conversion; the coder
		// writes them into the JSON body as given.
		protocol.req_page = page;
		protocol.req_count = count;
		protocol.req_appId = appId;
		return send(protocol, listener, msgFlag);
	}

	/**
	 * 组合信息
	 */
	public static NetMsg reqGroupInfoDetail(String groupId, String appId,
			INetReceiveListener listener, String msgFlag) {
		GroupInfoDetailProtocol protocol = new GroupInfoDetailProtocol(msgFlag);
		protocol.req_groupId = groupId;
		protocol.req_appId = appId;
		return send(protocol, listener, msgFlag);
	}

	/**
	 * 组合列表，分页
	 * @param type 列表类别
	 */
	public static NetMsg reqGroupInfoList(String userId, String type, String page, String count,
			String appId, INetReceiveListener listener, String msgFlag) {
		GroupInfoProtocol protocol = new GroupInfoProtocol(msgFlag);
		protocol.req_userId = userId;
		// type is passed through unchecked; GroupInfoProtocol documents 3 as the followed-groups
		// list.
		protocol.req_type = type;
		protocol.req_page = page;
		protocol.req_count = count;
		protocol.req_appId = appId;
		return send(protocol, listener, msgFlag);
	}

	/**
	 * 修改组合名称、隐藏（"1" 隐藏，"0" 显示）和理念
	 */
	public static NetMsg reqModifyGroupInfo(String userId, String groupId, String name,
			String isHide, String idea, String appId, INetReceiveListener listener, String msgFlag) {
		ModifyGroupInfoProtocol protocol = new ModifyGroupInfoProtocol(msgFlag);
		protocol.req_userId = userId;
		protocol.req_groupId = groupId;
		protocol.req_name = name;
		protocol.req_isHide = isHide;
		protocol.req_idea = idea;
		protocol.req_appId = appId;
		return send(protocol, listener, msgFlag);
	}

	private static NetMsg send(AProtocol protocol, INetReceiveListener listener, String msgFlag) {
		// The connection target combines the fixed server number with the path set by each
		// protocol's constructor; the POST body comes from that protocol's coder.
		ConnInfo connInfo = ConnInfo.newConnectionInfoSockePost(SERVER_TOUGU, protocol.subFunUrl);
		// tipHangup false and the six-argument constructor's default leave autoRefresh false, so
		// YTNetReceiveListener reports these messages with display mode 0.
		NetMsg msg = new NetMsg(msgFlag, EMsgLevel.normal, protocol, connInfo, false, listener);
		NetMsgSenderProxy.getInstance().send(msg);
		return msg;
	}
}
